/*
 * Background service that keeps an ongoing notification with charge percent, temperature, voltage
 * and the time since the plug state last changed. onCreate registers a receiver for battery
 * changes and screen on/off. status stays null until a reading is stored, and updateNotification
 * does nothing until then. Each start reloads settings written by the activity or
 * BatteryBroadcastReceiver, refreshes or cancels the notification, and stops the service when
 * notifications are disabled. The plug state and its change time are persisted through settings,
 * so the elapsed time survives restarts.
 */
package net.lorlaro.android.battery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class BatteryService extends Service {
    BatterySettings settings;
    BatteryStatus status = null;
    /**
     * The receiver lives as long as the service: it is registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver receiver = new ServiceStatusReceiver(this);
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        this.notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        this.settings = BatterySettingsStore.loadSettings(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.unregisterReceiver(this.receiver);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        this.settings = BatterySettingsStore.loadSettings(this);

        if (intent != null) {
            // No status exists yet when the service was just created
            if (intent.getBooleanExtra(EXTRA_UPDATE_TEMPERATURE_UNIT, false) && this.status != null) {
                BatteryFormatter.formatTemperature(this.status, this.settings);
            }
        }

        // This runs before stopSelf, so disabling notifications cancels the notification before
        // the service stops.
        this.updateNotification();
        if (!this.settings.getNotificationEnabled()) {
            this.stopSelf();
        }
    }

    /**
     * Set by BatteryActivity after the user changes the temperature unit.
     */
    public static final String EXTRA_UPDATE_TEMPERATURE_UNIT = "extra_update_temperature_unit";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound.
        return null;
    }

    final void updateNotification() {
        if (this.status != null) {
            if (this.settings.getNotificationEnabled()) {
                // On a plug change, such as unplugging (code 0), the new code and the current time
                // are saved, so the title restarts at 0 minutes.
                if (this.status.getPlugged() != this.settings.getLastPlugged()) {
                    this.settings.setLastPlugged(this.status.getPlugged());
                    this.settings.setLastModified(System.currentTimeMillis());
                    BatterySettingsStore.saveSettings(this, settings);
                }
                
                Context context = this.getApplicationContext();
                // The icon array is indexed directly by percent, so it needs an entry for every
                // percent that parseStatus can produce.
                int iconRes = NotificationIcons.notificationIcons[this.status.getPercent()];
                long when = System.currentTimeMillis();
                // The title combines the time elapsed since the stored plug change with the
                // current plug text.
                String title = this.getString(R.string.battery_duration,
                       BatteryFormatter.formatDuration(this, when - this.settings.getLastModified()),
                       this.status.getPluggedText());
                String text = this.status.getPercent()
                          + "% | "
                          + this.status.getTemperatureText()
                          + " | "
                          + this.status.getVoltageText();

                Intent notificationIntent = new Intent(this, BatteryActivity.class);
                // CLEAR_TOP brings back an existing BatteryActivity by clearing the activities
                // above it instead of stacking a new copy.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

                Notification notification = new Notification(iconRes, null, when);
                notification.setLatestEventInfo(context, title, text, contentIntent);
                // An ongoing notification cannot be swiped away by the user.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;

                // R.string.app_name is used as the notification id here and in cancel, so each
                // update replaces the same notification.
                this.notificationManager.notify(R.string.app_name, notification);

                
            }
            else {
                this.notificationManager.cancel(R.string.app_name);
            }
        }
    }
}
