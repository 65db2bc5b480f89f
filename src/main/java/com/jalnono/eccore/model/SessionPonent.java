package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * A session as listed on a speaker's (or exhibitor's) page, with its stream colour. time is
 * epoch seconds; opening and closing are the start and end times as shown.
 */
public class SessionPonent {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("room")
    String room;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("opening")
    String opening;
    @SerializedName("closing")
    String closing;
    @SerializedName("time")
    String time;
    @SerializedName("color")
    String session_color;

    /**
     * Arguments follow the order of these columns in sessionponentTable: id, title, room,
     * eventid, opening, closing, time, color.
     */
    public SessionPonent(String id, String title, String room, String eventId, String opening, String closing, String time, String session_color) {
        this.id = id;
        this.title = title;
        this.room = room;
        this.eventId = eventId;
        this.opening = opening;
        this.closing = closing;
        this.time = time;
        this.session_color = session_color;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getTitle() {
        return Utils.checkForNull(title);
    }

    public String getRoom() {
        return Utils.checkForNull(room);
    }

    public String getEventId() {
        return Utils.checkForNull(eventId);
    }

    public String getOpening() {
        return Utils.checkForNull(opening);
    }

    public String getClosing() {
        return Utils.checkForNull(closing);
    }

    public String getTime() {
        return Utils.checkForNull(time);
    }

    public String getSession_color() {
        return Utils.checkForNull(session_color);
    }

    public String getFormattedDate() {
        return Utils.getFormattedDate(time);
    }

    /**
     * "opening - closing", or "" when there is no opening time.
     */
    public String getFormattedOpeningCLose() {
        if (getOpening().equals("")) {
            return "";
        }
        return getClosing().equals("") ? getOpening() : getOpening() + " - " + getClosing();
    }

    public String getFormattedDayPlusOpeningCLose() {
        return (getFormattedDate() + " " + getFormattedOpeningCLose()).trim();
    }
}
