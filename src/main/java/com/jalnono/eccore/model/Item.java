/*
 * Holds one menu-style entry read from JSON by Gson: colors, title, icon, width, action, target
 * object, a privacy flag and a sort number. Most getters return stored values as they are. The
 * title color, icon, width and action getters substitute defaults so callers get a usable string.
 * The Tabs reference is not passed to the constructor and is attached afterwards through
 * setTabInfo.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item  implements Serializable {

    @SerializedName("color")
    String titleColor;

    /**
     * The JSON key must read exactly "backgorund_color"; a payload spelled any other way leaves
     * this field null.
     */
    @SerializedName("backgorund_color")
    String backgorundColor;

    @SerializedName("title")
    String title;

    @SerializedName("icon_image")
    String icon;

    private Tabs tab;

    /**
     * Width is kept as a string; getWidth reports "0" when it is absent.
     */
    @SerializedName("width")
    String width;

    @SerializedName("action")
    private String action;

    @SerializedName("object")
    String object;

    @SerializedName("is_private")
    boolean isPrivate;

    @SerializedName("order")
    int order;

    /**
     * Not annotated, so Gson fills it only from a key named "configColor"; getTitleColor uses it
     * as the fallback.
     */
    String configColor;

    public Item(String titleColor, String backgorundColor, String title, String icon, String width, String action,
                String object, boolean isPrivate, int order, String configColor) {
        this.titleColor = titleColor;
        this.backgorundColor = backgorundColor;
        this.title = title;
        this.icon = icon;
        this.width = width;
        this.action = action;
        this.object = object;
        this.isPrivate = isPrivate;
        this.order = order;
        this.configColor = configColor;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getTitleColor() {
        // Falls back to the configured color when no title color is set
        String title = titleColor;
        // An empty string counts as unset just like null, so titleColor "" with configColor "#FFF"
        // yields "#FFF"; if configColor is also null, null is returned.
        if(this.titleColor == null || this.titleColor.equals(""))
            title = configColor;
        return title;
    }

    public String getConfigColor() {
        return configColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBackgorundColor() {
        return backgorundColor;
    }

    public void setBackgorundColor(String backgorundColor) {
        this.backgorundColor = backgorundColor;
    }

    public void setTabInfo(Tabs tab) {
        this.tab = tab;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        // Writes "" back into the field, so after the first call the stored icon is no longer
        // null.
        if(icon == null) {
            icon = "";
        }
        return icon;
    }

    public Tabs getTab() {
        return tab;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWidth() {
        // Unlike getIcon, this leaves the field null and only returns the default.
        if(width == null){
            return "0";
        }
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getAction() {
        // Returns "" for a missing action without storing it.
        if (action != null){
            return  action;
        } else {
            return "";
        }
    }

    public void setAction(String action) {
        this.action = action;
    }
}
