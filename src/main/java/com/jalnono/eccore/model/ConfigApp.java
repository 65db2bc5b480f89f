/*
 * Holds the app-wide configuration: the list of configured events plus the main colours and a
 * privacy flag. Lookup helpers find events either by list position or by event id, and pass
 * per-event values through EventConfig.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigApp {
    /**
     * Initialised to an empty list; the four-argument constructor replaces it with whatever it is
     * given, including null.
     */
    @SerializedName("events")
    ArrayList<EventConfig> event=new ArrayList<>();
    @SerializedName("color_main")
    String mainPrimaryColor;
    @SerializedName("color_secondary")
    String mainSecondColor;
    @SerializedName("private_app")
    String mainPrivateApp;

    public ConfigApp() {
        event=new ArrayList<>();
    }

    public ConfigApp(ArrayList<EventConfig> event, String mainPrimaryColor, String mainSecondColor, String mainPrivateApp) {
        this.event = event;
        this.mainPrimaryColor = mainPrimaryColor;
        this.mainSecondColor = mainSecondColor;
        this.mainPrivateApp = mainPrivateApp;
    }

    public ArrayList<EventConfig> getEvent() {
        return event;
    }

    /**
     * Returns one id per event in list order, keeping duplicates.
     */
    public ArrayList<String> getEventsIds(){
        ArrayList<String> eventsIds=new ArrayList<>();
        for (EventConfig i:event){
            eventsIds.add(i.getEventId());
        }
        return eventsIds;
    }

    public void setEvent(ArrayList<EventConfig> event) {
        this.event = event;
    }

    /**
     * eventIndex must lie between 0 and size minus one, or ArrayList throws
     * IndexOutOfBoundsException; the same holds for the other index-based getters.
     */
    public String getMenuURLatEvent(int eventIndex) {
        return getEvent().get(eventIndex).getMenuurl();
    }
    /**
     * Scans the whole list without stopping, so when ids repeat the last match wins; an unknown id
     * yields an empty string. Example: ids [a, b, a] with menus [m1, m2, m3] and eventId a returns
     * m3.
     */
    public String getMenuFromEvent(String eventId){
        String menu="";
        for (int i=0;i<event.size();i++){
            if(event.get(i).eventId.equals(eventId)){
                menu=event.get(i).getMenuurl();
            }
        }
        return menu;
    }

    /**
     * A null list or a single event counts as single-event; two or more events make it
     * multi-event.
     */
    public boolean isMultieventApp() {
        if (event == null)
            return false;
        else {
            return event.size() > 1;
        }
    }

    public String getEventId(int eventIndex) {
        return event.get(eventIndex).getEventId();
    }

    public String getEventIsPrivate(int eventIndex) {
        return event.get(eventIndex).getIsprivate();
    }

    /**
     * Linear search that expects the id to be present: an unknown id runs past the end and throws
     * IndexOutOfBoundsException. Returns the first match, turned into true or false by
     * EventConfig.
     */
    public String getEventIsPrivateEventId(String eventId){
        int index=0;
        while (!event.get(index).getEventId().equals(eventId)){
            index++;
        }
        return event.get(index).getIsprivate();
    }

    public String getMainPrimaryColor() {
        return mainPrimaryColor;
    }

    public void setMainPrimaryColor(String mainPrimaryColor) {
        this.mainPrimaryColor = mainPrimaryColor;
    }

    public String getMainSecondColor() {
        return mainSecondColor;
    }

    public void setMainSecondColor(String mainSecondColor) {
        this.mainSecondColor = mainSecondColor;
    }

    public String getMainPrivateApp() {
        return mainPrivateApp;
    }

    public void setMainPrivateApp(String mainPrivateApp) {
        this.mainPrivateApp = mainPrivateApp;
    }
}
