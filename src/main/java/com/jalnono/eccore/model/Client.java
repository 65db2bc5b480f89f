/*
 * Carries a client's event settings and theme colours, filled either by Gson from JSON or through
 * the constructor. The constructor copies the five colours out of an EventStyle into flat fields
 * and does not keep the style. Gson fills style from the style key, and fills the flat colour
 * fields only from keys that match their names. The two paths therefore populate different fields,
 * so code reading colours depends on which path built the object.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class que representa el cliente de un evento específico
 */
public class Client implements Serializable {
    /**
     * Left null by the constructor, which reads the colours from its style argument without
     * storing it.
     */
    @SerializedName("style")
    EventStyle style;
    @SerializedName("private_app")
    boolean privateApp;
    /**
     * code, msg and status have no SerializedName, so Gson reads them from keys with exactly these
     * names.
     */
    int code;
    String msg;
    String status;
    @SerializedName("event_options")
    ArrayList<EventConfig> eventsConfig;
    @SerializedName("has_event_categories")
    boolean hasCategories;// si el evento tiene categorias organizadas en su menu
    @SerializedName("defaultlanguage")
    String defaultlanguage;

    /**
     * These have no SerializedName, so Gson matches them only to JSON keys spelled exactly like
     * the field names, secundaryColor included.
     */
    String mainColor, secundaryColor, backColor, barTintColor, barColor;

    /**
     * style must be non-null, because each colour getter is called on it straight away.
     */
    public Client(EventStyle style, boolean isPrivate, int code, String msg, String status, boolean hasCategories, String defaultlanguage) {
        this.mainColor = style.getMainColor();
        this.secundaryColor = style.getSecondaryColor();
        this.backColor = style.getBackgroundColor();
        this.barTintColor = style.getBarTintColor();
        this.barColor = style.getBarColor();
        this.privateApp = isPrivate;
        this.code = code;
        this.msg = msg;
        this.status = status;
        this.hasCategories = hasCategories;
        this.defaultlanguage = defaultlanguage;
    }

    public String getDefaultlanguage() {
        return defaultlanguage;
    }

    public void setDefaultlanguage(String defaultlanguage) {
        this.defaultlanguage = defaultlanguage;
    }

    public EventStyle getStyle() {
        return style;
    }

    public void setStyle(EventStyle style) {
        this.style = style;
    }

    public boolean isHasCategories() {
        return hasCategories;
    }

    public void setHasCategories(boolean hasCategories) {
        this.hasCategories = hasCategories;
    }

    public ArrayList<EventConfig> getEventsConfig() {
        return eventsConfig;
    }

    public void setEventsConfig(ArrayList<EventConfig> eventsConfig) {
        this.eventsConfig = eventsConfig;
    }

    public boolean isPrivateApp() {
        return privateApp;
    }

    public void setPrivateApp(boolean privateApp) {
        this.privateApp = privateApp;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Despite its name, returns the raw status string, which may be null.
     */
    public String isStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getSecundaryColor() {
        return secundaryColor;
    }

    public void setSecundaryColor(String secundaryColor) {
        this.secundaryColor = secundaryColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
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
