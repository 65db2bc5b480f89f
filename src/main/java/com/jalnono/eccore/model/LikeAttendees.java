/*
 * Pairs an attendee id, read and written by Gson under the key "user2_id", with an optional status
 * string. The one-argument constructor leaves status null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class LikeAttendees {
    /**
     * The JSON key differs from the field name; the getter and setter use the camel-case form.
     */
    @SerializedName("user2_id")
    String event_attendee_id;

    String status;

    public LikeAttendees(String event_attendee_id) {
        this.event_attendee_id = event_attendee_id;
    }

    public LikeAttendees(String event_attendee_id, String status) {
        this.event_attendee_id = event_attendee_id;
        this.status = status;
    }

    public String getEventAttendeeId() {
        return event_attendee_id;
    }

    public void setEventAttendeeId(String event_attendee_id) {
        this.event_attendee_id = event_attendee_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
