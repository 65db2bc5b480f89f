package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An agenda stream (track) with its colour ("#RRGGBB"). Serializable because a Session carries it.
 */
public class Stream implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("translationof")
    String translationOf;
    @SerializedName("color")
    String color;
    @SerializedName("name")
    String name;
    @SerializedName("languaje")
    String language;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("sorder")
    String order;

    public Stream() {
    }

    /**
     * Colour third and event id sixth, as PonentsDetailActivity builds one. ORMSchedule reads a
     * joined stream from positions 16, 15, 17, 18, 19, 20, 21, so streamTable's columns go in the
     * order id, color, name, language, eventId, order, translationOf for it to line up.
     */
    public Stream(String id, String translationOf, String color, String name, String language, String eventId, String order) {
        this.id = id;
        this.translationOf = translationOf;
        this.color = color;
        this.name = name;
        this.language = language;
        this.eventId = eventId;
        this.order = order;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getTranslationOf() {
        return Utils.checkForNull(translationOf);
    }

    public String getColor() {
        return Utils.checkForNull(color);
    }

    public String getName() {
        return Utils.checkForNull(name);
    }

    public String getLanguage() {
        return Utils.checkForNull(language);
    }

    public String getEventId() {
        return Utils.checkForNull(eventId);
    }

    public String getOrder() {
        return Utils.checkForNull(order);
    }
}
