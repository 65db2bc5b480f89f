package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * Sponsor banner. type is "full" (splash/interstitial) or "small" (rotating strip); times are in
 * milliseconds. The JSON carries the banner's own event id, which ORMBanner stores.
 */
public class Banner {
    @SerializedName("eventId")
    String eventId;
    @SerializedName("id")
    String id;
    @SerializedName("timePreview")
    String timePreview;
    @SerializedName("timeRotation")
    String timeRotation;
    @SerializedName("imagePath")
    String imagePath;
    @SerializedName("type")
    String type;

    /**
     * Argument order of the by-id and random readers in ORMBanner: type comes before imagePath.
     */
    public Banner(String eventId, String id, String timePreview, String timeRotation, String type, String imagePath) {
        this.eventId = eventId;
        this.id = id;
        this.timePreview = timePreview;
        this.timeRotation = timeRotation;
        this.type = type;
        this.imagePath = imagePath;
    }

    public String getEventId() {
        return Utils.checkForNull(eventId);
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getTimePreview() {
        return Utils.checkForNull(timePreview);
    }

    /**
     * timePreview as a number of milliseconds; 0 when missing or not a number.
     */
    public long getTimePreviewLong() {
        try {
            return Long.parseLong(getTimePreview().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getTimeRotation() {
        return Utils.checkForNull(timeRotation);
    }

    public String getImagePath() {
        return Utils.checkForNull(imagePath);
    }

    public String getType() {
        return Utils.checkForNull(type);
    }
}
