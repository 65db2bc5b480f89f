package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sponsor the user liked; the id comes from (and is sent as) the sponsor_id key.
 */
public class LikeSponsor {
    @SerializedName("sponsor_id")
    String id;

    public LikeSponsor(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
