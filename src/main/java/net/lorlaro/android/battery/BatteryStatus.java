/*
 * Holds one battery reading: percent, raw temperature in tenths of a degree and the plug code,
 * plus display strings prepared by BatteryFormatter. The activity and the service each hold their
 * own instance. When the unit changes, formatTemperature rewrites temperatureText from
 * temperature; the other strings stay as they were parsed.
 */
package net.lorlaro.android.battery;

public class BatteryStatus {
    /**
     * Truncated to a whole percent; it also indexes the notification icon array.
     */
    private int percent;
    /**
     * Tenths of a degree Celsius, as sent by the platform.
     */
    private int temperature;
    /**
     * The raw plug code, compared with the settings' lastPlugged to detect a change.
     */
    private int plugged;
    private String levelText;
    private String statusText;
    private String healthText;
    private String pluggedText;
    private String voltageText;
    private String temperatureText;
    /**
     * Null if the broadcast carried no technology extra.
     */
    private String technology;

    public int getPercent() {
        return this.percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public int getTemperature() {
        return this.temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getPlugged() {
        return this.plugged;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public void setHealthText(String healthText) {
        this.healthText = healthText;
    }

    public String getLevelText() {
        return this.levelText;
    }

    public void setPluggedText(String pluggedText) {
        this.pluggedText = pluggedText;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public void setVoltageText(String voltageText) {
        this.voltageText = voltageText;
    }

    public String getHealthText() {
        return this.healthText;
    }

    public void setTemperatureText(String temperatureText) {
        this.temperatureText = temperatureText;
    }

    public String getPluggedText() {
        return this.pluggedText;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public String getVoltageText() {
        return this.voltageText;
    }

    public String getTemperatureText() {
        return this.temperatureText;
    }

    public String getTechnology() {
        return this.technology;
    }

}
