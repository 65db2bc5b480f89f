/*
 * Speaker record shared with Exhibitor, which subclasses it and maps its own column order onto
 * this constructor. Gson fills it from the snake_case JSON keys, or the sixteen-argument
 * constructor fills it from a ponentsTable row. It is Serializable so an Intent can carry it, and
 * every field is a String, so the whole object serializes. Each getter passes its field through
 * Utils.checkForNull, and getFullName joins the two name parts through Utils.getNameString.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A speaker. Travels in Intents ("attendee"), hence Serializable. type is "speaker" (or
 * "exhibitor") and is also the note resource type.
 */
public class Ponent implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String event_id;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("email")
    String email;
    @SerializedName("role")
    String role;
    @SerializedName("company")
    String company;
    @SerializedName("link")
    String link;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("type")
    String type;
    @SerializedName("translation_of")
    String translation_of;
    @SerializedName("language")
    String language;
    /**
     * rate, numsession and porder are kept as text, exactly as the JSON or table gives them, so
     * any numeric comparison or sort must parse them first.
     */
    @SerializedName("rate")
    String rate;
    @SerializedName("numsession")
    String numsession;
    @SerializedName("description")
    String description;
    @SerializedName("porder")
    String porder;

    /**
     * Arguments follow the ponentsTable column order (id, eventId, first_name, last_name, email,
     * role, company, link, photo_url, type, translation_of, language, rate, numsession,
     * description, porder), which ORMSpeakers reads by position.
     */
    public Ponent(String id, String event_id, String first_name, String last_name, String email, String role, String company, String link, String photo_url, String type, String translation_of, String language, String rate, String numsession, String description, String porder) {
        this.id = id;
        this.event_id = event_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.role = role;
        this.company = company;
        // Exhibitor passes null here because its table keeps no link, so getLink on an exhibitor
        // yields Utils.checkForNull of null.
        this.link = link;
        this.photo_url = photo_url;
        this.type = type;
        this.translation_of = translation_of;
        this.language = language;
        this.rate = rate;
        this.numsession = numsession;
        this.description = description;
        this.porder = porder;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getEvent_id() {
        return Utils.checkForNull(event_id);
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
        return Utils.getNameString(first_name, last_name).trim();
    }

    public String getEmail() {
        return Utils.checkForNull(email);
    }

    /**
     * The role getter is named getRoleString; this class has no getRole.
     */
    public String getRoleString() {
        return Utils.checkForNull(role);
    }

    /**
     * Returns the same value as getCompanyString below; the two getters can be used
     * interchangeably.
     */
    public String getCompany() {
        return Utils.checkForNull(company);
    }

    public String getCompanyString() {
        return Utils.checkForNull(company);
    }

    public String getLink() {
        return Utils.checkForNull(link);
    }

    public String getPhoto_url() {
        return Utils.checkForNull(photo_url);
    }

    public String getType() {
        return Utils.checkForNull(type);
    }

    public String getTranslation_of() {
        return Utils.checkForNull(translation_of);
    }

    public String getLanguage() {
        return Utils.checkForNull(language);
    }

    public String getRate() {
        return Utils.checkForNull(rate);
    }

    public String getNumsession() {
        return Utils.checkForNull(numsession);
    }

    /**
     * HTML.
     */
    public String getDescription() {
        return Utils.checkForNull(description);
    }

    public String getPorder() {
        return Utils.checkForNull(porder);
    }
}
