package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * Group chat, read from the event's additional_tabs list.
 */
public class ChatGroup {
    @SerializedName("event_id")
    String eventId;
    @SerializedName("id")
    String id;
    @SerializedName("image_url")
    String imageUrl;
    @SerializedName("name")
    String name;
    String attendeeId;

    /**
     * Arguments follow the chatGrupalTable column order: eventId, id, imageurl, name, attendeeId.
     */
    public ChatGroup(String eventId, String id, String imageUrl, String name, String attendeeId) {
        this.eventId = eventId;
        this.id = id;
        this.imageUrl = imageUrl;
        this.name = name;
        this.attendeeId = attendeeId;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getImageUrl() {
        return Utils.checkForNull(imageUrl);
    }

    public String getName() {
        return Utils.checkForNull(name);
    }
}
