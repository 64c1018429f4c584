/*
 * Tests BatteryService on its own. The test battery broadcast is sent, the service is built and
 * given one start command, and the main looper is idled before the posted notification is read.
 * The battery and notification helpers are shared with the other tests, so their values fix the
 * expected strings there as well.
 */
package net.lorlaro.android.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The battery broadcast as the system sends it: 45 of 50, 4.123 V, 31.2 °C. */
    static Intent battery(int plugged) {
        // Only the plug type varies, so a test can change the plug state while every other reading
        // stays the same.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 45)
            .putExtra(BatteryManager.EXTRA_SCALE, 50)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
            .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    static Notification notification(Application app) {
        // Looks the notification up by id R.string.app_name; it is null when nothing is posted
        // under that id, which the notification-off test relies on.
        return shadowOf((NotificationManager)app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(R.string.app_name);
    }

    private void startService() {
        // Each call builds a new service with one start command; the idle lets its receivers and
        // notification posting run before the asserts.
        Robolectric.buildService(BatteryService.class, new Intent(app, BatteryService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsTheOngoingNotification() {
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_AC));
        startService();

        Notification notification = notification(app);
        // The icon follows the percent: 90% maps to the resource named stat_battery_90.
        assertEquals("stat_battery_90", app.getResources().getResourceEntryName(notification.icon));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The title is the time since the plug state last changed, then the plug type; a new plug
        // state starts at 0 minutes.
        assertEquals("0 minutes on AC", shadowOf(notification).getContentTitle());
        assertEquals("90% | 31.2°C | 4.123V", shadowOf(notification).getContentText());
        // Tapping the notification opens BatteryActivity.
        assertEquals(BatteryActivity.class.getName(),
            shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void resetsTheClockOnlyWhenThePlugStateChanges() {
        BatterySettings settings = BatterySettingsStore.loadSettings(app);
        settings.setLastPlugged(BatteryManager.BATTERY_PLUGGED_AC);
        // AC was saved two hours back, so the broadcast shows no change in plug state and the old
        // time must be kept.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 3600000;
        settings.setLastModified(twoHoursAgo);
        BatterySettingsStore.saveSettings(app, settings);
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_AC));
        startService();
        assertEquals("2 hours 0 minutes on AC", shadowOf(notification(app)).getContentTitle());
        // The stored time is unchanged, because an unchanged plug state does not reset the clock.
        assertEquals(twoHoursAgo, BatterySettingsStore.loadSettings(app).getLastModified());

        // A plain broadcast reaches the running service's receiver; switching to USB resets the
        // clock to zero minutes and saves the new plug type.
        app.sendBroadcast(battery(BatteryManager.BATTERY_PLUGGED_USB));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 minutes on USB", shadowOf(notification(app)).getContentTitle());
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, BatterySettingsStore.loadSettings(app).getLastPlugged());
    }
}
