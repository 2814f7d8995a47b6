/*
 * Mutable holder for one clock entry, storing a code, a city and country label, a 24-hour flag, a
 * text color and a position string. All of them are read and written through plain getters and
 * setters with no validation or copying.
 */
package net.talrozo.worldclockfullscreen.model;

public class ClockModel {
    /**
     * No constructor sets this field, so it stays null until setPosition is called.
     */
    private String position;
    private String code;
    private String cityCountry;
    private boolean use24Format;
    private int textColor;

    /**
     * Every field keeps its Java default: null strings, false and 0.
     */
    public ClockModel() {
    }

    /**
     * Leaves use24Format false, textColor 0 and position null.
     */
    public ClockModel(String code, String cityCountry) {
        this.code = code;
        this.cityCountry = cityCountry;
    }

    public ClockModel(String code, String cityCountry, boolean use24Format, int textColor) {
        this.code = code;
        this.cityCountry = cityCountry;
        this.use24Format = use24Format;
        this.textColor = textColor;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCityCountry() {
        return cityCountry;
    }

    public void setCityCountry(String cityCountry) {
        this.cityCountry = cityCountry;
    }

    public boolean isUse24Format() {
        return use24Format;
    }

    public void setUse24Format(boolean use24Format) {
        this.use24Format = use24Format;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
