package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * An event language. id is the language code ("ES", "EN", "CN", ...). Two Languages are equal
 * when their ids are, so a list can be searched with a new Languages holding only an id.
 */
public class Languages {
    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("name")
    String name;

    public Languages() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Languages && id != null && id.equals(((Languages) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
