/*
 * Sponsor category holding its event, id, name and translateOf link. Gson fills it from the JSON
 * keys, or the constructor fills it from a sponsorCatTable row. The getters expose id, name and
 * translateOf through Utils.checkForNull; the event id has no getter.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

public class SponsorCategory {
    @SerializedName("event_id")
    String eventId;
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("translateof")
    String translateOf;

    /**
     * Arguments follow the sponsorCatTable column order: event_id, id, ame (the name),
     * translateof.
     */
    public SponsorCategory(String eventId, String id, String name, String translateOf) {
        this.eventId = eventId;
        this.id = id;
        this.name = name;
        this.translateOf = translateOf;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getName() {
        return Utils.checkForNull(name);
    }

    public String getTranslateOf() {
        return Utils.checkForNull(translateOf);
    }
}
