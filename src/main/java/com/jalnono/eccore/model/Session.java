package com.jalnono.eccore.model;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An agenda session (or a one-to-one meeting stored as one, id "MT..."). Travels in Intents
 * ("client") with its Stream, hence Serializable. time is epoch seconds; opening and closing are
 * the start and end times as shown. The JSON gives the stream's id (stream); the Stream object is
 * set from the database.
 */
public class Session implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("stream")
    String streamId;
    @SerializedName("event_day_id")
    String event_day_id;
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("rate")
    String rate;
    @SerializedName("time")
    String time;
    @SerializedName("short_description")
    String shortDescription;
    @SerializedName("translation")
    String translation;
    @SerializedName("room")
    String room;
    @SerializedName("numspeakers")
    String numspeakers;
    @SerializedName("sorder")
    String order;
    @SerializedName("opening")
    String opening;
    @SerializedName("closing")
    String closing;
    boolean isMeeting;
    Stream streamObject;

    /**
     * Arguments follow the sessionTable column order (id, eventid, stream, eventday, title,
     * description, rate, time, shortdesc, translation, room, numspeakers, sorder, opening,
     * closing, isMeeting), which the readers pass by position.
     */
    public Session(String id, String eventId, String streamId, String event_day_id, String title, String description, String rate, String time, String shortDescription, String translation, String room, String numspeakers, String order, String opening, String closing, boolean isMeeting) {
        this.id = id;
        this.eventId = eventId;
        this.streamId = streamId;
        this.event_day_id = event_day_id;
        this.title = title;
        this.description = description;
        this.rate = rate;
        this.time = time;
        this.shortDescription = shortDescription;
        this.translation = translation;
        this.room = room;
        this.numspeakers = numspeakers;
        this.order = order;
        this.opening = opening;
        this.closing = closing;
        this.isMeeting = isMeeting;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getEventId() {
        return Utils.checkForNull(eventId);
    }

    public String getStreamId() {
        return Utils.checkForNull(streamId);
    }

    public String getEvent_day_id() {
        return Utils.checkForNull(event_day_id);
    }

    public String getTitle() {
        return Utils.checkForNull(title);
    }

    /**
     * HTML.
     */
    public String getDescription() {
        return Utils.checkForNull(description);
    }

    public String getRate() {
        return Utils.checkForNull(rate);
    }

    public String getTime() {
        return Utils.checkForNull(time);
    }

    public String getShortDescription() {
        return Utils.checkForNull(shortDescription);
    }

    public String getTranslation() {
        return Utils.checkForNull(translation);
    }

    /**
     * A room id, or for meetings the table.
     */
    public String getRoom() {
        return Utils.checkForNull(room);
    }

    public String getNumspeakers() {
        return Utils.checkForNull(numspeakers);
    }

    public String getOrder() {
        return Utils.checkForNull(order);
    }

    public String getOpening() {
        return Utils.checkForNull(opening);
    }

    public String getClosing() {
        return Utils.checkForNull(closing);
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    /**
     * The note resource type of sessions.
     */
    public String getType() {
        return StaticResources.NOTES_TYPE_SESSION;
    }

    /**
     * The day of time, e.g. "Mon Jun 03 2019"; "" without a time.
     */
    public String getFormattedDate() {
        return Utils.getFormattedDate(time);
    }

    /**
     * "opening - closing", or "" when the session has no opening time.
     */
    public String getFormattedOpeningCLose() {
        if (getOpening().equals("")) {
            return "";
        }
        return getClosing().equals("") ? getOpening() : getOpening() + " - " + getClosing();
    }

    /**
     * Never null: an empty Stream when none was set.
     */
    public Stream getStream() {
        return streamObject == null ? new Stream() : streamObject;
    }

    public void setStream(Stream stream) {
        this.streamObject = stream;
    }
}
