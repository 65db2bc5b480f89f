package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * A lead: an attendee the user scanned, with the user's note and rate.
 */
public class Lead {
    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("user_id")
    String userId;
    @SerializedName("attendee_id")
    String attendeeId;
    @SerializedName("note")
    String note;
    @SerializedName("rate")
    String rate;

    /**
     * Arguments follow the leadsTable column order: id, eventId, userId, attendeeId, note, rate.
     */
    public Lead(String id, String eventId, String userId, String attendeeId, String note, String rate) {
        this.id = id;
        this.eventId = eventId;
        this.userId = userId;
        this.attendeeId = attendeeId;
        this.note = note;
        this.rate = rate;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getUserId() {
        return Utils.checkForNull(userId);
    }

    public String getAttendeeId() {
        return Utils.checkForNull(attendeeId);
    }

    public String getNote() {
        return Utils.checkForNull(note);
    }

    public String getRate() {
        return Utils.checkForNull(rate);
    }
}
