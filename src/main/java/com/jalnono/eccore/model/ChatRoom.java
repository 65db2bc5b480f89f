/*
 * Models a chat room kept with Firebase, holding its participants, its type and its latest
 * message. getLastCorrectMessage looks up the logged user's attendee record through ORMAttendee.
 * It then asks ChatMessage.addMessageToAdapter whether that message may be shown, and falls back
 * to an empty placeholder message when it may not.
 */
package com.jalnono.eccore.model;

import android.content.Context;

import com.jalnono.eccore.database.ORMAttendee;
import com.google.firebase.database.Exclude;

import java.util.Date;

/**
 * Class that represent a chat conversation room
 */
public class ChatRoom {
    String id, sender, receiver, type;
    ChatMessage lastMessage;

    public ChatRoom(String id, String sender, String receiver, ChatMessage lastMessage, String type) {
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
        this.lastMessage = lastMessage;
        this.type = type;
    }

    public ChatRoom() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Never returns null: with no stored message it builds a blank, unread placeholder from the
     * receiver, stamped with the current time.
     */
    public ChatMessage getLastMessage() {
        if (lastMessage == null){
            return new ChatMessage(receiver,"",new Date().getTime(),false,"","");
        }else
        return lastMessage;
    }
    /**
     * Builds the same placeholder as getLastMessage, and also uses it when the attendee filter
     * rejects the stored message. A null loggedUser passes a null attendee, so only messages with
     * an empty, event or public_event topic survive.
     */
    public ChatMessage getLastCorrectMessage(User loggedUser, Context c) {
        if (lastMessage == null){
            return new ChatMessage(receiver,"",new Date().getTime(),false,"","");
        }else{
            Attendee attendee=null;
            if (loggedUser==null)
                attendee=null;
            else
                attendee=ORMAttendee.getInstance(c).getAttendeeInfo(loggedUser.getId());
            if (lastMessage.addMessageToAdapter(attendee))
                return lastMessage;
            else{
                return new ChatMessage(receiver,"",new Date().getTime(),false,"","");
            }
        }
    }
    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSender() {
        return sender == null ? "" : sender;
    }

    public void setSender(String cliente) {
        this.sender = cliente;
    }

    public String getReceiver() {
        return receiver == null ? "" : receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * Exclude keeps these derived flags out of what Firebase reads and writes for the room.
     */
    @Exclude
    public boolean isGroupRoom() {
        return getType().equals("group");
    }

    @Exclude
    public boolean isOrganizerRoom() {
        return getId().equals("00000000");
    }
}
