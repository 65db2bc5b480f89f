package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The company of a LinkedIn position (positions.values[].company).
 */
public class LinkedItDataCompany {
    @SerializedName("name")
    String name;

    public String getName() {
        return name == null ? "" : name;
    }
}
