package net.lorlaro.android.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Parses each battery-changed broadcast into the service's status. After it, and after screen on
 * or off, the notification is brought up to date.
 */
public class ServiceStatusReceiver extends BroadcastReceiver {
    private final BatteryService service;

    public ServiceStatusReceiver(BatteryService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a battery-changed broadcast carries a reading. Screen on or off keeps the last
        // status but still refreshes the notification.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            this.service.status = BatteryFormatter.parseStatus(context, intent, this.service.settings);
        }
        this.service.updateNotification();
    }
}
