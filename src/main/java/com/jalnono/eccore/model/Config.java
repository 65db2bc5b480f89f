/*
 * Describes display settings, mapped by Gson from JSON keys such as header_image and color. Its
 * only logic is a fallback background colour.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Config implements Serializable{
    @SerializedName("header_image")
    String headerImage;
    @SerializedName("spacing")
    String spacing;
    @SerializedName("color")
    String tintColor;
    @SerializedName("background_color")
    String backgorundColor;
    @SerializedName("background_image")
    String backgroundImage;

    public Config() {

    }

    /**
     * Parameter order differs from field order: background colour comes before tint colour, and
     * both are plain strings, so swapped arguments still compile.
     */
    public Config(String headerImage, String spacing, String backgorundColor,String tintColor,String backgroundImage) {
        this.headerImage = headerImage;
        this.spacing = spacing;
        this.backgorundColor = backgorundColor;
        this.backgroundImage=backgroundImage;
        this.tintColor=tintColor;
    }

    public String getTintColor() {
        return tintColor;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getSpacing() {
        return spacing;
    }

    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    /**
     * When the field is null, writes the fixed #ff000000 default into it, so later reads and
     * serialization see that value instead of null; an empty string is returned unchanged.
     */
    public String getBackgorundColor() {
        if (backgorundColor == null)
            backgorundColor = "#ff000000";

        return backgorundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBackgorundColor(String backgorundColor) {
        this.backgorundColor = backgorundColor;
    }
}
