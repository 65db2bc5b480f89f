/*
 * Holds the API access token that Gson reads from the access_token key; the getter returns it
 * unchanged, possibly null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app's API access token.
 */
public class Token {
    @SerializedName("access_token")
    String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
