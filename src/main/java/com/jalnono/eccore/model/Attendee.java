/*
 * Model for an event attendee that Gson fills from JSON using the keys in the @SerializedName
 * annotations, or that the ORM readers build positionally through the constructor. Each getter
 * shown returns its field passed through Utils.checkForNull rather than the raw value. A few
 * getters also trim, and getFullName joins the first and last names.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Event attendee. Travels between screens in Intents ("attendee"), hence Serializable.
 */
public class Attendee implements Serializable {
    /**
     * Gson sets these package-visible fields by reflection when parsing JSON, without calling the
     * constructor.
     */
    @SerializedName("event_id")
    String eventId;
    @SerializedName("guest_of")
    String guest_of;
    @SerializedName("ticket_id")
    String ticket_id;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("role")
    String role;
    @SerializedName("company")
    String company;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("email")
    String email;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("id")
    String id;
    @SerializedName("confirmed")
    String confirmed;
    @SerializedName("updated")
    String updated;
    @SerializedName("qr_code")
    String qr_code;
    @SerializedName("category_id")
    String category_id;
    @SerializedName("public_account")
    String public_account;
    @SerializedName("motto")
    String motto;
    @SerializedName("long_bio")
    String long_bio;

    /**
     * Arguments follow the attendeesTable column order (eventId, guest_of, ticket_id, first_name,
     * last_name, role, company, photo_url, email, user_id, id, confirmed, updated, qr_code,
     * category_id, public_profile, motto, longbio), which the ORM readers pass by position.
     */
    public Attendee(String eventId, String guest_of, String ticket_id, String first_name, String last_name, String role, String company, String photo_url, String email, String user_id, String id, String confirmed, String updated, String qr_code, String category_id, String public_account, String motto, String long_bio) {
        // Assignments are one to one with no checks, so a mismatched column order silently swaps
        // fields.
        this.eventId = eventId;
        this.guest_of = guest_of;
        this.ticket_id = ticket_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.role = role;
        this.company = company;
        this.photo_url = photo_url;
        this.email = email;
        this.user_id = user_id;
        this.id = id;
        this.confirmed = confirmed;
        this.updated = updated;
        this.qr_code = qr_code;
        this.category_id = category_id;
        this.public_account = public_account;
        this.motto = motto;
        this.long_bio = long_bio;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getUser_id() {
        return Utils.checkForNull(user_id);
    }

    public String getFirst_name() {
        return Utils.checkForNull(first_name);
    }

    public String getLast_name() {
        return Utils.checkForNull(last_name);
    }

    /**
     * First and last name joined by a space, trimmed; "" when both are missing.
     */
    public String getFullName() {
        // Uses the raw fields rather than the getters, then trims the joined result, so a missing
        // first name leaves no leading space.
        return Utils.getNameString(first_name, last_name).trim();
    }

    public String getRole() {
        return Utils.checkForNull(role);
    }

    public String getRoleString() {
        // Same as getRole, but with surrounding whitespace removed for display.
        return Utils.checkForNull(role).trim();
    }

    public String getCompany() {
        return Utils.checkForNull(company);
    }

    public String getCompanyString() {
        // Trimmed variant of getCompany for display.
        return Utils.checkForNull(company).trim();
    }

    public String getEmail() {
        return Utils.checkForNull(email);
    }

    public String getPhoto_url() {
        return Utils.checkForNull(photo_url);
    }

    public String getQr_code() {
        return Utils.checkForNull(qr_code);
    }

    public String getTicket_id() {
        return Utils.checkForNull(ticket_id);
    }

    public String getCategory_id() {
        return Utils.checkForNull(category_id);
    }

    public String getGuest_of() {
        return Utils.checkForNull(guest_of);
    }

    public String getConfirmed() {
        return Utils.checkForNull(confirmed);
    }

    public String getUpdated() {
        return Utils.checkForNull(updated);
    }

    public String getPublic_account() {
        return Utils.checkForNull(public_account);
    }

    public String getMotto() {
        return Utils.checkForNull(motto);
    }

    public String getLong_bio() {
        return Utils.checkForNull(long_bio);
    }
}
