/*
 * Resets the stored charging state: last plugged becomes -1, a value no reading can have, and the
 * elapsed time restarts now; the service is started only if notifications are enabled.
 */
package net.lorlaro.android.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BatterySettings settings = BatterySettingsStore.loadSettings(context);

        settings.setLastPlugged(-1);
        settings.setLastModified(System.currentTimeMillis());
        BatterySettingsStore.saveSettings(context, settings);

        if (settings.getNotificationEnabled()) {
            context.startService(new Intent(context, BatteryService.class));
        }
    }
}
