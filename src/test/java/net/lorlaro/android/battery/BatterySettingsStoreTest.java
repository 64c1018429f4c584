/*
 * Checks the store's defaults and a full save and load round trip. A fresh load has notifications
 * on, Celsius, last plugged -1 and a last-modified time no older than the test's start. Every
 * changed field comes back exactly as it was saved.
 */
package net.lorlaro.android.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatterySettingsStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsThenSaveAndLoad() {
        long before = System.currentTimeMillis();
        BatterySettings settings = BatterySettingsStore.loadSettings(app);
        assertTrue(settings.getNotificationEnabled());
        assertEquals(BatteryFormatter.CELSIUS, settings.getTemperatureUnit());
        assertEquals(-1, settings.getLastPlugged());
        // The default time is taken during loadSettings, so it is at least the time read just
        // before the call.
        assertTrue(settings.getLastModified() >= before);

        settings.setNotificationEnabled(false);
        settings.setTemperatureUnit(BatteryFormatter.FAHRENHEIT);
        settings.setLastPlugged(2);
        // 2 and 1234 differ from the defaults, so a field that failed to save would show up in the
        // asserts.
        settings.setLastModified(1234);
        BatterySettingsStore.saveSettings(app, settings);
        settings = BatterySettingsStore.loadSettings(app);
        assertFalse(settings.getNotificationEnabled());
        assertEquals(BatteryFormatter.FAHRENHEIT, settings.getTemperatureUnit());
        assertEquals(2, settings.getLastPlugged());
        assertEquals(1234, settings.getLastModified());
    }
}
