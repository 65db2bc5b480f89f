package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the photo upload: the new photo's path.
 */
public class photoUrl {
    @SerializedName("photo_url")
    String photo_url;

    public String getPhoto_url() {
        return photo_url == null ? "" : photo_url;
    }
}
