/*
 * Room read from JSON by Gson through the id and name keys; both getters pass their field through
 * Utils.checkForNull.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

public class Room {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getName() {
        return Utils.checkForNull(name);
    }
}
