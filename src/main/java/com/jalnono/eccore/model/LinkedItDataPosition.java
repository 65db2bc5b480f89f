/*
 * Wraps the JSON "values" array as LinkedItDataValues entries, which LinkeditData.getActualCompany
 * walks.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LinkedItDataPosition {

    @SerializedName("values")
    ArrayList<LinkedItDataValues> companies;

    public LinkedItDataPosition(ArrayList<LinkedItDataValues> companies) {
        this.companies = companies;
    }

    /**
     * Returns the stored list itself, possibly null.
     */
    public ArrayList<LinkedItDataValues> getCompanies() {
        return companies;
    }

    public void setCompanies(ArrayList<LinkedItDataValues> companies) {
        this.companies = companies;
    }
}
