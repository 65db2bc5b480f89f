/*
 * Holds the logged-in user's profile, both as Gson parses it from the login answer and as the ORM
 * readers rebuild it from stored columns. Each @SerializedName matches a JSON key, so Gson fills
 * the fields by name and does not go through the positional constructor. The constructor instead
 * takes all thirty values in column order. Every getter passes its field through
 * Utils.checkForNull before handing it out. The only setter is setEventLoggedIn; any other change
 * means building a new User.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user, as the login answers it and as userTable stores it. eventLoggedIn (column
 * eventid) is the event the user entered; it is set locally, not by the server.
 */
public class User {
    /**
     * Every server field is a String, even flags and coordinates: Gson turns JSON numbers and
     * booleans into their text, and callers parse numbers themselves.
     */
    @SerializedName("active")
    String active;
    @SerializedName("created_on")
    String created_on;
    @SerializedName("email")
    String email;
    @SerializedName("facebook_url")
    String facebook_url;
    @SerializedName("forgotten_password_time")
    String forgotten_password_time;
    @SerializedName("googleplus_url")
    String googleplus_url;
    /**
     * The value UserService and MainFeedActivity pass on as the user's key, for the attendee
     * lookups and as the author of a feed post.
     */
    @SerializedName("id")
    String id;
    @SerializedName("last_login")
    String last_login;
    @SerializedName("linkedin_id")
    String linkedin_id;
    @SerializedName("linkedin_url")
    String linkedin_url;
    @SerializedName("twitter_id")
    String twitter_id;
    @SerializedName("twitter_user")
    String twitter_user;
    @SerializedName("username")
    String username;
    @SerializedName("user_token")
    String user_token;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("user_alias")
    String user_alias;
    /**
     * Kept as text, although the profile update sends latitude and longitude as Double values.
     */
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("phone")
    String phone;
    @SerializedName("motto")
    String motto;
    @SerializedName("moderate")
    String moderate;
    @SerializedName("user_qr")
    String user_qr;
    @SerializedName("public_account")
    String public_account;
    @SerializedName("site_url")
    String site_url;
    @SerializedName("company")
    String company;
    @SerializedName("role")
    String role;
    @SerializedName("long_bio")
    String long_bio;
    String eventLoggedIn;

    /**
     * Arguments follow the userTable column order (active, created_on, email, facebook_url,
     * forgotten_password_time, googleplus_url, id, last_login, linkedin_id, linkedin_url,
     * twitter_id, twitter_user, username, user_token, first_name, last_name, photo_url,
     * user_alias, latitude, longitude, phone, motto, moderate, user_qr, public_account, site_url,
     * company, role, long_bio, eventid), which the ORM readers pass by position.
     */
    public User(String active, String created_on, String email, String facebook_url, String forgotten_password_time, String googleplus_url, String id, String last_login, String linkedin_id, String linkedin_url, String twitter_id, String twitter_user, String username, String user_token, String first_name, String last_name, String photo_url, String user_alias, String latitude, String longitude, String phone, String motto, String moderate, String user_qr, String public_account, String site_url, String company, String role, String long_bio, String eventLoggedIn) {
        // A plain copy field by field. Every parameter is a String, so two swapped arguments still
        // compile, and a caller that reorders the columns silently mixes up fields.
        this.active = active;
        this.created_on = created_on;
        this.email = email;
        this.facebook_url = facebook_url;
        this.forgotten_password_time = forgotten_password_time;
        this.googleplus_url = googleplus_url;
        this.id = id;
        this.last_login = last_login;
        this.linkedin_id = linkedin_id;
        this.linkedin_url = linkedin_url;
        this.twitter_id = twitter_id;
        this.twitter_user = twitter_user;
        this.username = username;
        this.user_token = user_token;
        this.first_name = first_name;
        this.last_name = last_name;
        this.photo_url = photo_url;
        this.user_alias = user_alias;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.motto = motto;
        this.moderate = moderate;
        this.user_qr = user_qr;
        this.public_account = public_account;
        this.site_url = site_url;
        this.company = company;
        this.role = role;
        this.long_bio = long_bio;
        this.eventLoggedIn = eventLoggedIn;
    }

    /**
     * Like every getter below, this reads through Utils.checkForNull, so a caller's test for an
     * unset value must match what that helper returns for null.
     */
    public String getActive() {
        return Utils.checkForNull(active);
    }

    public String getCreated_on() {
        return Utils.checkForNull(created_on);
    }

    public String getEmail() {
        return Utils.checkForNull(email);
    }

    public String getFacebook_url() {
        return Utils.checkForNull(facebook_url);
    }

    public String getForgotten_password_time() {
        return Utils.checkForNull(forgotten_password_time);
    }

    public String getGoogleplus_url() {
        return Utils.checkForNull(googleplus_url);
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getLast_login() {
        return Utils.checkForNull(last_login);
    }

    public String getLinkedin_id() {
        return Utils.checkForNull(linkedin_id);
    }

    public String getLinkedin_url() {
        return Utils.checkForNull(linkedin_url);
    }

    public String getTwitter_id() {
        return Utils.checkForNull(twitter_id);
    }

    public String getTwitter_user() {
        return Utils.checkForNull(twitter_user);
    }

    public String getUsername() {
        return Utils.checkForNull(username);
    }

    public String getUser_token() {
        return Utils.checkForNull(user_token);
    }

    public String getFirst_name() {
        return Utils.checkForNull(first_name);
    }

    public String getLast_name() {
        return Utils.checkForNull(last_name);
    }

    public String getPhoto_url() {
        return Utils.checkForNull(photo_url);
    }

    public String getUser_alias() {
        return Utils.checkForNull(user_alias);
    }

    public String getLatitude() {
        return Utils.checkForNull(latitude);
    }

    public String getLongitude() {
        return Utils.checkForNull(longitude);
    }

    public String getPhone() {
        return Utils.checkForNull(phone);
    }

    public String getMotto() {
        return Utils.checkForNull(motto);
    }

    public String getModerate() {
        return Utils.checkForNull(moderate);
    }

    /**
     * Named getQr, not getUser_qr, although it reads user_qr.
     */
    public String getQr() {
        return Utils.checkForNull(user_qr);
    }

    public String getPublic_account() {
        return Utils.checkForNull(public_account);
    }

    public String getSite_url() {
        return Utils.checkForNull(site_url);
    }

    public String getCompany() {
        return Utils.checkForNull(company);
    }

    public String getRole() {
        return Utils.checkForNull(role);
    }

    public String getLong_bio() {
        return Utils.checkForNull(long_bio);
    }

    /**
     * Read through the same helper as the server fields, so a user whose event has not been set
     * gets that helper's answer for null.
     */
    public String getEventLoggedIn() {
        return Utils.checkForNull(eventLoggedIn);
    }

    /**
     * Only changes this object. The stored row in userTable changes only if the caller stores the
     * user again.
     */
    public void setEventLoggedIn(String eventLoggedIn) {
        this.eventLoggedIn = eventLoggedIn;
    }
}
