package com.jalnono.eccore.custom;

import android.os.Handler;

/**
 * Handler that remembers the id of the banner it shows last.
 */
public class CustomBannerHandler extends Handler {

    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
