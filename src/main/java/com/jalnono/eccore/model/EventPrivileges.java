/*
 * Holds per-event feature switches for favourites, ratings, notes and a LinkedIn flag, tied to an
 * event id.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class EventPrivileges {
   @SerializedName("favs")
    boolean favs;
    @SerializedName("rate")
    boolean rate;
    @SerializedName("note")
    boolean note;
    /**
     * These have no SerializedName, so Gson reads them from the keys hasLinkendin and eventId;
     * when the favs, rate or note keys are missing, those booleans stay false.
     */
    boolean hasLinkendin;
    String eventId;


    /**
     * The constructor argument hasLinkedin is stored in the field hasLinkendin, whose getter is
     * gethasLinkendin.
     */
    public EventPrivileges(boolean favs, boolean rate, boolean note, boolean hasLinkedin,String eventId) {
        this.favs = favs;
        this.rate = rate;
        this.note = note;
        this.eventId=eventId;
        this.hasLinkendin=hasLinkedin;
    }

    public boolean gethasLinkendin() {
        return hasLinkendin;
    }

    public void setHasLinkendin(boolean hasLinkendin) {
        this.hasLinkendin = hasLinkendin;
    }

    public String getEventId() {

        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean getFavs() {
        return favs;
    }

    public void setFavs(boolean isFavs) {
        this.favs = isFavs;
    }

    public boolean getRate() {
        return rate;
    }

    public void setRate(boolean rate) {
        this.rate = rate;
    }

    public boolean getNote() {
        return note;
    }

    public void setNote(boolean note) {
        this.note = note;
    }





}
