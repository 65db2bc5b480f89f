/*
 * Holds per-event configuration, listed in both ConfigApp and Client: a privacy flag, menu
 * location and contents, a banner flag, style, privileges and a wl value. Most fields are
 * Gson-mapped from snake_case keys. getIsprivate normalises the privacy flag into the strings true
 * or false, which ConfigApp hands on to callers.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class EventConfig {

    @SerializedName("id")
    String eventId;
    @SerializedName("is_private")
    String isprivate;
    @SerializedName("menu_url")
    String menuurl;
    @SerializedName("style")
    EventStyle style;
    /**
     * jsonmenu, hasBanners and jsonmenuString have no SerializedName, so Gson fills them only from
     * keys spelled exactly like the fields; otherwise the constructor or setters set them.
     */
    String jsonmenu;
    String hasBanners;// tiene banners en su menu?
    String jsonmenuString;
    @SerializedName("privileges")
    EventPrivileges privileges;//privilegios del evento como notas, favoritos y rate
    @SerializedName("wl")
    String wl;


    /**
     * Argument order differs from field order: isprivate and style come before eventId, so
     * positional callers must follow this signature.
     */
    public EventConfig(String isprivate, EventStyle style, String eventId, String menuurl,String jsonmenu,String hasBanners,String jsonmenuString,EventPrivileges privileges,String wl) {
        this.eventId=eventId;
        this.isprivate = isprivate;
        this.menuurl = menuurl;
        this.style = style;
        this.jsonmenu=jsonmenu;
        this.hasBanners=hasBanners;
        this.jsonmenuString=jsonmenuString;
        this.privileges=privileges;
        this.wl=wl;
    }

    public String getWl() {
        return wl;
    }

    public void setWl(String wl) {
        this.wl = wl;
    }

    public String getJsonmenuString() {
        return jsonmenuString;
    }

    public void setJsonmenuString(String jsonmenuString) {
        this.jsonmenuString = jsonmenuString;
    }

    public EventPrivileges getPrivileges() {
        return privileges;
    }

    public void setPrivileges(EventPrivileges privileges) {
        this.privileges = privileges;
    }

    public String getHasBanners() {
        return hasBanners;
    }

    public void setHasBanners(String hasBanners) {
        this.hasBanners = hasBanners;
    }

    public String getJsonmenu() {
        return jsonmenu;
    }

    public void setJsonmenu(String jsonmenu) {
        this.jsonmenu = jsonmenu;
    }

    public String getEventId() {

        return eventId;
    }


    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Only 0 and false map to false; any other value, such as 1, true or an empty string, maps to
     * true. isprivate must be non-null, or equals is called on null and throws
     * NullPointerException.
     */
    public String getIsprivate() {
        if (isprivate.equals("0") || isprivate.equals("false")){
            return "false";
        }else
        return "true";
    }

    public void setIsprivate(String isprivate) {
        this.isprivate = isprivate;
    }

    public String getMenuurl() {
        return menuurl;
    }

    public void setMenuurl(String menuurl) {
        this.menuurl = menuurl;
    }

    public EventStyle getStyle() {
        return style;
    }

    public void setStyle(EventStyle style) {
        this.style = style;
    }

    public void setMultilanguage(String multilanguage) {
    }




}
