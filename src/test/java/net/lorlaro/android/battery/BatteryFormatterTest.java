/*
 * Tests BatteryFormatter's conversions on the test broadcast. Millisecond durations become day,
 * hour and minute text, and a parsed status gives its percent, voltage, plug and temperature text.
 */
package net.lorlaro.android.battery;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryFormatterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void formatDurationCountsAUnitOnceItIsReached() {
        // Once a higher unit is reached, every lower unit is shown too, even at zero: 3600000 ms
        // is one hour and reads 1 hours 0 minutes.
        assertEquals("1 minutes", BatteryFormatter.formatDuration(app, 60000));
        assertEquals("1 hours 0 minutes", BatteryFormatter.formatDuration(app, 3600000));
        assertEquals("1 days 0 hours 0 minutes", BatteryFormatter.formatDuration(app, 86400000));
    }

    @Test
    public void parseStatusGivesPercentVoltageAndBothTemperatureUnits() {
        BatterySettings settings = new BatterySettings();
        BatteryStatus status = BatteryFormatter.parseStatus(app, BatteryServiceTest.battery(BatteryManager.BATTERY_PLUGGED_WIRELESS), settings);
        assertEquals(90, status.getPercent());
        assertEquals("4.123V", status.getVoltageText());
        assertEquals("wireless", status.getPluggedText());
        assertEquals("31.2°C", status.getTemperatureText());

        settings.setTemperatureUnit(BatteryFormatter.FAHRENHEIT);
        // The temperature text is rebuilt from the same status with the new unit: 31.2°C becomes
        // 88.16, shown as 88.2°F.
        BatteryFormatter.formatTemperature(status, settings);
        assertEquals("88.2°F", status.getTemperatureText());
    }
}
