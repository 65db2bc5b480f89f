package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An additional tab of the event menu: a header and an HTML content. Travels in Intents ("sss")
 * and inside Item/Menu, hence Serializable.
 */
public class Tabs implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("header")
    String header;
    @SerializedName("content")
    String content;
    @SerializedName("event_id")
    String eventId;

    /**
     * Arguments follow the tabsTable column order: id, name, header, content, eventId.
     */
    public Tabs(String id, String name, String header, String content, String eventId) {
        this.id = id;
        this.name = name;
        this.header = header;
        this.content = content;
        this.eventId = eventId;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getName() {
        return Utils.checkForNull(name);
    }

    public String getHeader() {
        return Utils.checkForNull(header);
    }

    public String getContent() {
        return Utils.checkForNull(content);
    }

    public String getEventId() {
        return Utils.checkForNull(eventId);
    }
}
