package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A session the user liked; the id comes from the session_id key.
 */
public class LikeSession {
    @SerializedName("session_id")
    String id;

    public LikeSession(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
