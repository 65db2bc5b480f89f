package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * A floor map image. The JSON carries the event id, since the maps are stored without one.
 */
public class Maps {
    @SerializedName("id")
    String id;
    @SerializedName("eventId")
    String eventId;
    @SerializedName("image")
    String image;

    /**
     * Arguments follow the mapsTable column order: id, eventId, image.
     */
    public Maps(String id, String eventId, String image) {
        this.id = id;
        this.eventId = eventId;
        this.image = image;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getEventId() {
        return Utils.checkForNull(eventId);
    }

    public String getImage() {
        return Utils.checkForNull(image);
    }
}
