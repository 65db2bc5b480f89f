/*
 * Holds one chat message and decides, through addMessageToAdapter, whether a given attendee should
 * see it. The topic names the audience, and topicId holds the value that audience is matched on.
 * Both getters pass through the inherited checkforNull before any comparison. ChatRoom calls
 * addMessageToAdapter to choose which last message to show.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.base.BaseModel;

public class ChatMessage extends BaseModel {
    private String id;
    private String user;
    private String message;
    private long timeStamp;
    private boolean isRead;
    private String topic;
    /**
     * Together with topic, selects the attendee value the message is matched against: a category
     * id, a ticket id or an attendee id.
     */
    private String topicId;

    /**
     * These are the topic values compared in addMessageToAdapter; changing one stops messages that
     * already carry the old value from matching.
     */
    public static String TOPIC_EVENT = "event"; // tienen acceso all attendee de la app
    public static String TOPIC_PUBLIC_EVENT = "public_event"; //Tiene acceso all attendee de la app
    public static String TOPIC_ATTENDEE = "attendee"; //por el id interno de cada attendee en la app
    public static String TOPIC_CATEGORY = "category_id"; //por la categoria del attendee en la app
    public static String TOPIC_TICKETID = "ticket"; //por el ticket id del attendee en la app
    public static String TOPIC_DELEGATE = "delegateType"; //por la categoria del attendee en la app

    public ChatMessage() {
    }

    public ChatMessage(String user, String message, long timeStamp, boolean isRead, String topic, String topicId) {
        this.user = user;
        this.message = message;
        this.timeStamp = timeStamp;
        this.isRead = isRead;
        this.topic = topic;
        this.topicId = topicId;
    }

    public String getTopic() {
        return checkforNull(topic);
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopicId() {
        return checkforNull(topicId);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Walks the branches in order and returns on the first match. An empty topic, public_event or
     * event shows the message to everyone, even when attendee is null. The targeted topics need a
     * non-null attendee and compare topicId with one attendee field: delegateType and category_id
     * both use getCategory_id, ticket uses getTicket_id, and attendee uses getId. Example: topic
     * "ticket" with topicId "42" and an attendee whose ticket id is "42" returns true, while the
     * same message with a null attendee returns false. Any other topic returns false.
     */
    public boolean addMessageToAdapter(Attendee attendee) {
        if (getTopic().equals("")) {// para mensajes anteriores que no tenian topicId
            return true;
        } else if (getTopic().equals(TOPIC_PUBLIC_EVENT)) {
            return true;
        } else if (getTopic().equals(TOPIC_EVENT)) {
            return true;
        } else if (attendee!=null && getTopic().equals(TOPIC_EVENT)) {
            return true;
        } else if (attendee != null && getTopic().equals(TOPIC_DELEGATE) && (getTopicId().equals(attendee.getCategory_id()))) {
            return true;
        }else if (attendee != null && getTopic().equals(TOPIC_CATEGORY) && (getTopicId().equals(attendee.getCategory_id()))) {
            return true;
        } else if (attendee != null && getTopic().equals(TOPIC_TICKETID) && (getTopicId().equals(attendee.getTicket_id()))) {
            return true;
        } else if (attendee != null && getTopic().equals(TOPIC_ATTENDEE) && (getTopicId().equals(attendee.getId()))) {
            return true;
        } else {
            return false;
        }
    }
}
