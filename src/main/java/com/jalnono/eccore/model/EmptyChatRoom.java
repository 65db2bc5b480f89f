package com.jalnono.eccore.model;

/**
 * A room node with no lastMessage, written to Firebase as the organiser's room placeholder.
 * Firebase serialises it through the getters (keys id, sender, receiver).
 */
public class EmptyChatRoom {
    String id, sender, receiver;

    public EmptyChatRoom() {
    }

    public EmptyChatRoom(String id, String sender, String receiver) {
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
    }

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }
}
