/*
 * Person met in a one-to-one meeting, one entry of a Meeting's members list. Gson fills it from
 * the camelCase JSON keys, or the six-argument constructor fills it from a memberTable row. Each
 * getter passes its field through Utils.checkForNull.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * The other person of a one-to-one meeting.
 */
public class MeetingMember {
    @SerializedName("firstName")
    String firstName;
    @SerializedName("lastName")
    String lastName;
    @SerializedName("company")
    String company;
    @SerializedName("role")
    String role;
    @SerializedName("photo")
    String photo;
    /**
     * Set by Gson from the realUserId key or by the constructor from the table's userIs column;
     * the meeting id column is not kept here.
     */
    @SerializedName("realUserId")
    String realUserId;

    /**
     * Arguments follow the memberTable column order: firstName, lastName, company, role, photo,
     * userIs (then meetingId, which is not read back).
     */
    public MeetingMember(String firstName, String lastName, String company, String role, String photo, String realUserId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.role = role;
        this.photo = photo;
        this.realUserId = realUserId;
    }

    public String getFirstName() {
        return Utils.checkForNull(firstName);
    }

    public String getLastName() {
        return Utils.checkForNull(lastName);
    }

    public String getFullName() {
        // Works like Ponent.getFullName: Utils.getNameString joins the raw name fields and trim
        // removes surrounding whitespace.
        return Utils.getNameString(firstName, lastName).trim();
    }

    public String getCompany() {
        return Utils.checkForNull(company);
    }

    public String getRole() {
        return Utils.checkForNull(role);
    }

    public String getPhoto() {
        return Utils.checkForNull(photo);
    }

    public String getRealUserId() {
        return Utils.checkForNull(realUserId);
    }
}
