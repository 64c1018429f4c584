/*
 * Holds the four stored preferences, loaded and saved as a whole by BatterySettingsStore. The
 * activity, the service and BatteryBroadcastReceiver each keep their own instance, so changes
 * reach the others only through storage.
 */
package net.lorlaro.android.battery;

public class BatterySettings {
    private boolean notificationEnabled;
    /**
     * Holds CELSIUS or FAHRENHEIT.
     */
    private int temperatureUnit;
    /**
     * -1 means no plug state is recorded; lastModified holds the time in epoch milliseconds when
     * the plug state last changed.
     */
    private int lastPlugged;
    private long lastModified;

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public boolean getNotificationEnabled() {
        return this.notificationEnabled;
    }

    public int getTemperatureUnit() {
        return this.temperatureUnit;
    }

    public void setLastPlugged(int lastPlugged) {
        this.lastPlugged = lastPlugged;
    }

    public int getLastPlugged() {
        return this.lastPlugged;
    }

    public long getLastModified() {
        return this.lastModified;
    }
}
