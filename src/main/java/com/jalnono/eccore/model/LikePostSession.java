package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A session like as sent in the "likes" form field of the sync requests.
 */
public class LikePostSession {
    @SerializedName("session_id")
    String id;

    public LikePostSession(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
