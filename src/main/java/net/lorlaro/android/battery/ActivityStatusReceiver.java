/*
 * Keeps BatteryActivity's status in step with battery broadcasts: each one is parsed with the
 * activity's settings into its status field, and then the views are redrawn from it.
 */
package net.lorlaro.android.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Parses each battery-changed broadcast into the activity's status and shows it.
 */
public class ActivityStatusReceiver extends BroadcastReceiver {
    private final BatteryActivity activity;

    public ActivityStatusReceiver(BatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.status = BatteryFormatter.parseStatus(context, intent, this.activity.settings);
        // This runs after the assignment, so the views read the new status.
        this.activity.updateViews();
    }
}
