/*
 * Represents one event day with opening and closing values and a day field holding epoch
 * milliseconds as text. getFormattedDayMMMDD turns that text into a readable date.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Days {
    @SerializedName("id")
    String id;
    @SerializedName("opening")
    String opening;
    @SerializedName("closing")
    String closing;
    @SerializedName("event_id")
    String event_id;
    @SerializedName("day")
    String day;

    public Days(String id, String opening, String closing, String event_id,String day) {
        this.id = id;
        this.opening = opening;
        this.closing = closing;
        this.event_id=event_id;
        this.day=day;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpening() {
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    public String getClosing() {
        return closing;
    }

    public void setClosing(String closing) {
        this.closing = closing;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
    /**
     * Returns an empty string when day is null or empty; otherwise Long.parseLong reads it as
     * milliseconds and throws NumberFormatException on non-numeric text. The output is weekday,
     * month, day and year in the default locale and time zone: "0" gives "Thu Jan 01 1970" with an
     * English locale in UTC.
     */
    public String getFormattedDayMMMDD(){
        SimpleDateFormat sdf=new SimpleDateFormat("EEE MMM dd yyyy");
        String date="";
        if (getDay()==null || getDay().equals("")){

        }else{
            Long millisec=Long.parseLong(getDay());
            Date d=new Date(millisec);
        date=  sdf.format(d);
        }
        return date;
    }
}
