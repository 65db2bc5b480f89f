/*
 * Describes a single event, mapped field by field from JSON through Gson SerializedName keys.
 * Every value is kept as a string, including coordinates, times and the private and closed flags,
 * so callers must parse them. The getters for id, title, description and venue address pass
 * through Utils.checkForNull, while the rest return the raw field, which may be null.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

public class Event {
    @SerializedName("id")
    String id;
    @SerializedName("owner_id")
    String owner_id;
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("image")
    String image;
    /**
     * start_time and end_time are stored as received, with no parsing or time zone applied here;
     * timezone is a separate string.
     */
    @SerializedName("start_time")
    String start_time;
    @SerializedName("end_time")
    String end_time;
    /**
     * Key strings must match the incoming JSON exactly, spelling included; if one is altered, Gson
     * stops filling that field and leaves it null.
     */
    @SerializedName("webisite")
    String webisite;
    @SerializedName("closed")
    String closed;
    @SerializedName("timezone")
    String timezone;
    @SerializedName("venue_addess")
    String venue_addess;
    @SerializedName("venue_name")
    String venue_name;
    /**
     * Coordinates arrive as strings, and nothing here checks that they parse as numbers.
     */
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    /**
     * Separate from Client.defaultlanguage, which is read from the defaultlanguage key.
     */
    @SerializedName("default_languaje")
    String default_languaje;
    @SerializedName("url")
    String url;
    /**
     * Raw private flag, not normalised: EventConfig.getIsprivate maps 0 and false to false, but
     * this getter returns whatever the JSON held.
     */
    @SerializedName("private_event")
    String isprivate;
    @SerializedName("category_id")
    String categoryId;
    /**
     * twitter_tag and category_id come last among the constructor's positional arguments.
     */
    @SerializedName("twitter_tag")
    String twitterTag;

    public String getTwitterTag() {
        return twitterTag;
    }

    public void setTwitterTag(String twitterTag) {
        this.twitterTag = twitterTag;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIsprivate() {
        return isprivate;
    }

    public void setIsprivate(String isprivate) {
        this.isprivate = isprivate;
    }

    /**
     * Takes nineteen strings by position in the field order above, so a swapped pair such as
     * latitude and longitude compiles and silently stores wrong data. There is no no-argument
     * constructor.
     */
    public Event(String id, String owner_id, String title, String description, String image, String start_time, String end_time, String webisite, String closed, String timezone, String venue_addess, String venue_name, String latitude, String longitude, String default_languaje, String url, String isprivate,String categoryId,String twitterTag) {
        this.id = id;
        this.owner_id = owner_id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.start_time = start_time;
        this.end_time = end_time;
        this.webisite = webisite;
        this.closed = closed;
        this.timezone = timezone;
        this.venue_addess = venue_addess;
        this.venue_name = venue_name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.default_languaje = default_languaje;
        this.url = url;
        this.isprivate=isprivate;
        this.categoryId=categoryId;
        this.twitterTag=twitterTag;
    }

    /**
     * Goes through Utils.checkForNull, so getId, getTitle, getDescription and getVenue_addess get
     * that helper's null handling, while getters such as getImage or getUrl can return null
     * directly.
     */
    public String getId() {
        return Utils.checkForNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getTitle() {
        return Utils.checkForNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return Utils.checkForNull(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWebisite() {
        return webisite;
    }

    public void setWebisite(String webisite) {
        this.webisite = webisite;
    }

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getVenue_addess() {
        return Utils.checkForNull(venue_addess);
    }

    public void setVenue_addess(String venue_addess) {
        this.venue_addess = venue_addess;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public void setVenue_name(String venue_name) {
        this.venue_name = venue_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDefault_languaje() {
        return default_languaje;
    }

    public void setDefault_languaje(String default_languaje) {
        this.default_languaje = default_languaje;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
