/*
 * Reads and writes BatterySettings in the private "battery" SharedPreferences file, one key per
 * field. On first run the defaults are: notification on, Celsius, last plugged -1, and last
 * modified set to the current time.
 */
package net.lorlaro.android.battery;

import android.content.Context;
import android.content.SharedPreferences;

public class BatterySettingsStore {
    public static BatterySettings loadSettings(Context context) {
        BatterySettings settings = new BatterySettings();
        SharedPreferences preferences = context.getSharedPreferences("battery", Context.MODE_PRIVATE);

        settings.setNotificationEnabled(preferences.getBoolean("notification", true));
        settings.setTemperatureUnit(preferences.getInt("temperature_unit", 0));
        settings.setLastPlugged(preferences.getInt("last_plugged", -1));
        // When nothing is stored, each load uses its own current time, so the elapsed time counts
        // from that load.
        settings.setLastModified(preferences.getLong("last_modified_date", System.currentTimeMillis()));

        return settings;
    }

    public static void saveSettings(Context context, BatterySettings settings) {
        SharedPreferences preferences = context.getSharedPreferences("battery", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("notification", settings.getNotificationEnabled());
        editor.putInt("temperature_unit", settings.getTemperatureUnit());
        editor.putInt("last_plugged", settings.getLastPlugged());
        editor.putLong("last_modified_date", settings.getLastModified());

        // commit writes synchronously before returning, so a service started right after
        // saveSettings reloads the new values.
        editor.commit();
    }
}
