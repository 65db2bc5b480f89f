package com.jalnono.eccore.model;

/**
 * Written to Firebase under users/{id}; Firebase serialises it through the getters.
 */
public class DataFirebaseUser {
    String id;
    long created;

    public DataFirebaseUser() {
    }

    public DataFirebaseUser(String id, long created) {
        this.id = id;
        this.created = created;
    }

    public String getId() {
        return id;
    }

    public long getCreated() {
        return created;
    }
}
