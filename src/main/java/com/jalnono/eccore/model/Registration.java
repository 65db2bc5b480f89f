/*
 * One attendee's answer to a registration question. Gson fills it from the JSON keys, or the
 * constructor fills it from a registrationTable row. The getters return id, type, language,
 * question and response, each through Utils.checkForNull.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * One registration question of an attendee with its answer.
 */
public class Registration {
    @SerializedName("id")
    String id;
    /**
     * Links the answer to its attendee. It is set by Gson or the constructor, but this class gives
     * it no getter.
     */
    @SerializedName("attendee_id")
    String attendeeId;
    @SerializedName("type")
    String type;
    @SerializedName("language")
    String language;
    @SerializedName("question")
    String question;
    @SerializedName("response")
    String response;

    /**
     * Arguments follow the registrationTable column order: id, attendeId, type, language,
     * question, response.
     */
    public Registration(String id, String attendeeId, String type, String language, String question, String response) {
        this.id = id;
        this.attendeeId = attendeeId;
        this.type = type;
        this.language = language;
        this.question = question;
        this.response = response;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getType() {
        return Utils.checkForNull(type);
    }

    public String getLanguage() {
        return Utils.checkForNull(language);
    }

    public String getQuestion() {
        return Utils.checkForNull(question);
    }

    public String getResponse() {
        return Utils.checkForNull(response);
    }
}
