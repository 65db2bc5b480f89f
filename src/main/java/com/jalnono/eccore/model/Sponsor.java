/*
 * Entry of the sponsor list: either a real sponsor or a category header. Real sponsors come from
 * Gson using the JSON keys, or from the nine-argument constructor reading a sponsorTable row.
 * Headers come from the two-argument constructor with isSection true. Every getter except
 * getDescription and isSection passes its field through Utils.checkForNull, and categoryId ties a
 * sponsor to its category.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * A sponsor, or (isSection) a category header row of the sponsor list.
 */
public class Sponsor {
    @SerializedName("event_id")
    String eventId;
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("priority")
    String priority;
    @SerializedName("link")
    String link;
    @SerializedName("image")
    String image;
    @SerializedName("priority_type")
    String priorityType;
    @SerializedName("category_id")
    String categoryId;
    /**
     * Has no SerializedName, and the nine-argument constructor never sets it, so sponsors built
     * from a table row keep the Java default of false.
     */
    boolean isSection;

    /**
     * Builds a list header: only title and isSection are set and every other field stays null, so
     * getDescription() on a header returns null.
     */
    public Sponsor(String title, boolean isSection) {
        this.title = title;
        this.isSection = isSection;
    }

    /**
     * Arguments follow the sponsorTable column order: eventId, ig (the id), title, description,
     * priority, link, image, priorityType, categoryId.
     */
    public Sponsor(String eventId, String id, String title, String description, String priority, String link, String image, String priorityType, String categoryId) {
        this.eventId = eventId;
        this.id = id;
        this.title = title;
        this.description = description;
        this.priority = priority;
        this.link = link;
        this.image = image;
        this.priorityType = priorityType;
        this.categoryId = categoryId;
    }

    public String getEventId() {
        return Utils.checkForNull(eventId);
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getTitle() {
        return Utils.checkForNull(title);
    }

    /**
     * HTML, or null.
     */
    public String getDescription() {
        return description;
    }

    public String getPriority() {
        return Utils.checkForNull(priority);
    }

    public String getLink() {
        return Utils.checkForNull(link);
    }

    /**
     * A path relative to the image host.
     */
    public String getImage() {
        return Utils.checkForNull(image);
    }

    public String getPriorityType() {
        return Utils.checkForNull(priorityType);
    }

    public String getCategoryId() {
        return Utils.checkForNull(categoryId);
    }

    public boolean isSection() {
        return isSection;
    }
}
