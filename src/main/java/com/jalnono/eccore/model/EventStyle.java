/*
 * Holds five theme colours as strings, mapped by Gson from snake_case keys. EventConfig carries
 * one per event, and Client's constructor copies its values into flat fields.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class EventStyle {
    @SerializedName("main_color")
    String mainColor;
    @SerializedName("secondary_color")
    String secondaryColor;
    @SerializedName("background_color")
    String backgroundColor;
    /**
     * bar_tint_color and bar_color are separate keys, which Client stores as barTintColor and
     * barColor.
     */
    @SerializedName("bar_tint_color")
    String barTintColor;
    @SerializedName("bar_color")
    String barColor;

    /**
     * Stores the arguments unchanged with no format check, so any string, null included, reaches
     * whatever applies the colour. Gson fills the fields directly when deserialising rather than
     * calling this constructor.
     */
    public EventStyle(String mainColor, String secondaryColor, String backgroundColor, String barTintColor, String barColor) {
        this.mainColor = mainColor;
        this.secondaryColor = secondaryColor;
        this.backgroundColor = backgroundColor;
        this.barTintColor = barTintColor;
        this.barColor = barColor;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBarTintColor() {
        return barTintColor;
    }

    public void setBarTintColor(String barTintColor) {
        this.barTintColor = barTintColor;
    }

    public String getBarColor() {
        return barColor;
    }

    public void setBarColor(String barColor) {
        this.barColor = barColor;
    }


}
