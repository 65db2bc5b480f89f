/*
 * Event category with id, name and status, filled either by Gson from the JSON keys of the same
 * names or by the constructor from a database row; each getter passes its field through
 * Utils.checkForNull.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

public class EventCategory {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("status")
    String status;

    /**
     * Arguments follow the eventsCategoryTable column order: id, name, status.
     */
    public EventCategory(String id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getName() {
        return Utils.checkForNull(name);
    }

    public String getStatus() {
        return Utils.checkForNull(status);
    }
}
