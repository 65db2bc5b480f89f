package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * One LinkedIn position (positions.values[]).
 */
public class LinkedItDataValues {
    @SerializedName("isCurrent")
    String isCurrent;
    @SerializedName("company")
    LinkedItDataCompany companies;

    /**
     * "true" for a current position; "" when the key is absent.
     */
    public String getIsCurrent() {
        return isCurrent == null ? "" : isCurrent;
    }
}
