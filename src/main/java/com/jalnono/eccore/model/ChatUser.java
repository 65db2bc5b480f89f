package com.jalnono.eccore.model;

/**
 * A chat participant as the chat screens see it; built locally, never parsed.
 */
public class ChatUser {
    String name;
    String photoUrl;
    String userId;
    String token;

    public ChatUser(String name, String photoUrl, String userId, String token) {
        this.name = name;
        this.photoUrl = photoUrl;
        this.userId = userId;
        this.token = token;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }
}
