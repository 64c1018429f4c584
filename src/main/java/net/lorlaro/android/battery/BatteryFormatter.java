/*
 * Turns raw ACTION_BATTERY_CHANGED extras into a BatteryStatus with display strings, and formats
 * elapsed times. parseStatus fills every field and hands the temperature to formatTemperature.
 * Callers also call formatTemperature on its own to re-render a cached reading after the unit
 * setting changes.
 */
package net.lorlaro.android.battery;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;

import java.util.Formatter;

public class BatteryFormatter {
    /**
     * These are the stored unit codes; they match the item order of the unit dialog.
     */
    public static final int CELSIUS = 0;
    public static final int FAHRENHEIT = 1;

    /**
     * duration is in milliseconds and is split by repeated division. For example, 93,780,000 ms is
     * 93,780 s: 1 day (86,400) leaves 7,380; 2 hours leaves 180; 3 minutes leaves 0; so the days
     * format gets 1, 2, 3.
     */
    public static String formatDuration(Context context, double duration) {
        int values[] = new int[4];

        int remains;
        int value;

        // A negative duration gives a negative remainder that skips every branch, so it is shown
        // as 0 minutes.
        remains = (int)Math.floor(duration / 1000.0); // seconds

        value = 24 * 60 * 60;
        if (remains >= value) {
            values[0] = remains / value;
            remains -= values[0] * value;
        }

        value = 60 * 60;
        if (remains >= value) {
            values[1] = remains / value;
            remains -= values[1] * value;
        }

        value = 60;
        if (remains >= value) {
            values[2] = remains / value;
            remains -= values[2] * value;
        }
        values[3] = remains;

        // The largest non-zero unit picks the format; seconds are never shown, so anything under a
        // minute reads as 0 minutes.
        if (values[0] > 0) {
            return context.getString(R.string.battery_duration_days, values[0], values[1], values[2]);
        }
        else if (values[1] > 0) {
            return context.getString(R.string.battery_duration_hours, values[1], values[2]);
        }
        else {
            return context.getString(R.string.battery_duration_minutes, values[2]);
        }
    }

    public static BatteryStatus parseStatus(Context context, Intent intent, BatterySettings settings) {
        Resources resources = context.getResources();
        BatteryStatus status = new BatteryStatus();

        // Each missing integer extra reads as 0.
        int statusInt = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int healthInt = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int levelInt = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scaleInt = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int pluggedInt = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int voltageInt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int temperatureInt = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

        // Integer division truncates: level 57 of 100 gives 57, and level 1 of 3 gives 33.
        status.setPercent(levelInt * 100 / scaleInt);
        status.setLevelText(levelInt + " / " + scaleInt);
        // The raw codes index the resource arrays directly, so each array needs an entry at every
        // code the platform can send.
        status.setStatusText(resources.getStringArray(R.array.battery_status)[statusInt]);
        status.setHealthText(resources.getStringArray(R.array.battery_health)[healthInt]);
        status.setPlugged(pluggedInt);
        status.setPluggedText(resources.getStringArray(R.array.battery_plugged)[pluggedInt]);
        status.setTechnology(technology);
        // The raw value in tenths of a degree is kept so formatTemperature can render it again
        // later.
        status.setTemperature(temperatureInt);

        BatteryFormatter.formatTemperature(status, settings);

        // Millivolts become volts: 4123 gives "4.123V".
        status.setVoltageText(voltageInt / 1000.0 + "V");

        return status;
    }

    public static void formatTemperature(BatteryStatus status, BatterySettings settings) {
        Formatter f = new Formatter();

        if (settings.getTemperatureUnit() == CELSIUS) {
            // A reading of 305 gives "30.5°C"; concatenation uses the Formatter's toString, which
            // returns the formatted text.
            status.setTemperatureText(f.format("%.1f", status.getTemperature() / 10.0) + "°C");
        }
        else if (settings.getTemperatureUnit() == FAHRENHEIT) {
            // A reading of 305 is 30.5 °C, and 30.5 × 9 / 5 + 32 gives "86.9°F". Any other unit
            // code leaves the earlier text unchanged.
            double fahrenheit = status.getTemperature() / 10.0 * 9 / 5 + 32;
            status.setTemperatureText(f.format("%.1f", fahrenheit) + "°F");
        }
    }


}
