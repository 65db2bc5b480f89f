/*
 * A profile parsed by Gson: first and last name, headline, a list of picture URLs, one single
 * picture URL and a positions block. Name and headline getters turn null into "". The picture
 * getters return values as stored, possibly null. The constructor does not take positions, which
 * is filled from the JSON key "positions".
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class LinkeditData {

    @SerializedName("firstName")
    String firstName;

    @SerializedName("lastName")
    String LastName;

    @SerializedName("headline")
    String headline;

    /**
     * The key "pictureUrls" holds a list object, while "pictureUrl" below holds a single string.
     */
    @SerializedName("pictureUrls")
    LinkedItDataPictures pictureUrl;

    @SerializedName("positions")
    LinkedItDataPosition positions;

    @SerializedName("pictureUrl")
    String singlePictureUrl;

    public LinkeditData(String firstName, String lastName, String headline, LinkedItDataPictures pictureUrl,  String singlePictureUrl) {
        this.firstName = firstName;
        LastName = lastName;
        this.headline = headline;
        this.pictureUrl = pictureUrl;
        this.singlePictureUrl = singlePictureUrl;
    }

    public String getFirstName() {
        // Returns "" instead of null, as the last-name and headline getters also do.
        return (firstName != null)?firstName:"";
    }

    public String getSinglePictureUrl() {
        return singlePictureUrl;
    }

    public void setSinglePictureUrl(String singlePictureUrl) {
        this.singlePictureUrl = singlePictureUrl;
    }


    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return (LastName != null)?LastName:"";
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getHeadline() {
        return (headline != null)?headline:"";
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public LinkedItDataPictures getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(LinkedItDataPictures pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    // Returns the name of the last company marked as the current position
    public String getActualCompany(){
        // Stays "" when there are no positions or no company list.
        String actual = "";
        if (positions!=null && positions.getCompanies()!=null) {
            for (LinkedItDataValues item : positions.getCompanies()) {
                // Matches only the exact string "true". Each match overwrites the result, so with
                // entries A "true", B "false", C "true" the name of C is returned.
                if (item.getIsCurrent().equals("true")) actual = item.companies.getName();
            }
        }
        return actual;
    }


}
