/*
 * Wraps a list of picture URL strings read from the JSON key "values".
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LinkedItDataPictures {

    @SerializedName("values")
    ArrayList<String> urls;

    public LinkedItDataPictures(ArrayList<String> urls){
        this.urls = urls;
    }

    public ArrayList<String> getUrls() {
        // Builds a new list each call, empty when none are stored, so callers never get null and
        // cannot change the stored list.
        ArrayList<String> list = new ArrayList<>();
        if (urls != null) list.addAll(urls);
        return list;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }


}
