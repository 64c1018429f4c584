/*
 * Checks what happens on boot. boot() saves plug tracking as plugged 1 at time 0, sends
 * ACTION_BOOT_COMPLETED and reloads the settings. After boot, last plugged is back to -1, the time
 * is current, and BatteryService is started only when notifications are enabled.
 */
package net.lorlaro.android.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BatterySettings boot(boolean notificationEnabled) {
        BatterySettings settings = BatterySettingsStore.loadSettings(app);
        settings.setNotificationEnabled(notificationEnabled);
        settings.setLastPlugged(1);
        settings.setLastModified(0);
        BatterySettingsStore.saveSettings(app, settings);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast delivery waits on the main looper; without idling, the reload would still see
        // the values saved above.
        shadowOf(Looper.getMainLooper()).idle();
        return BatterySettingsStore.loadSettings(app);
    }

    @Test
    public void bootResetsThePlugTrackingAndStartsTheService() {
        long before = System.currentTimeMillis();
        BatterySettings settings = boot(true);

        assertEquals(-1, settings.getLastPlugged());
        assertTrue(settings.getLastModified() >= before);
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootStartsNoServiceWhenNotificationsAreOff() {
        assertEquals(-1, boot(false).getLastPlugged());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
