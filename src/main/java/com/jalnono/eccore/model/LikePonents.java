/*
 * Same shape as LikeExhibitors: a speaker id under JSON "speaker_id", a user id, and a self-typed
 * "likes" list. Either constructor leaves the list null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LikePonents {

    @SerializedName("speaker_id")
    String event_speaker_id;

    String user_id;

    public LikePonents(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }

    public LikePonents(String event_speaker_id, String user_id) {
        this.event_speaker_id = event_speaker_id;
        this.user_id = user_id;
    }

    @SerializedName("likes")
    ArrayList<LikePonents> list;

    /**
     * Hands back the stored list reference, so changes made by the caller alter this object; it
     * may be null.
     */
    public  ArrayList<LikePonents> getList() {
        return this.list;
    }

    public void setList(ArrayList<LikePonents> list) {
        this.list = list;
    }

    public String getEventSpeakerId() {
        return event_speaker_id;
    }

    public void setEventSpeakerId(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
