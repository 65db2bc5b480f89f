/*
 * Keeps chat rooms per event, one row per room with its last message flattened into columns, plus
 * a queue of pushes waiting to be sent. Every query goes through the static helper that
 * getInstance sets, so getInstance comes before any other call. chatValues and readChat are the
 * two halves of the row mapping and must change together. Unread state is decided in SQL by
 * NOT_READ, which both the per-event check and the global count use.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;

import java.util.ArrayList;

/**
 * Chat rooms with their last message (chatTable) and pushes waiting for a connection
 * (chatToSendTable).
 */
public class ORMChat extends ORMbase {

    private static ORMChat ourInstance = new ORMChat();
    /**
     * Reassigned on every getInstance call, so all callers share the helper from the latest
     * context.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;

    // a room is unread when its last message is a real one not yet read
    private static final String NOT_READ = B_CHAT_LM_READ + " = 'false' AND " + B_CHAT_LM_MESSAGE + " != ''";

    public static ORMChat getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMChat() {
    }

    /**
     * The read flag and the timestamp are stored as text through String.valueOf. That is why
     * NOT_READ compares with 'false' and the room list casts the timestamp back to a number.
     */
    private static ContentValues chatValues(ChatRoom room, String eventId) {
        ChatMessage message = room.getLastMessage();
        return DatabaseHandler.values(B_CHAT_TYPE, room.getType(), B_CHAT_ID, room.getId(),
                B_CHAT_SENDER, room.getSender(), B_CHAT_RECEIVER, room.getReceiver(),
                B_CHAT_LM_TOPIC_ID, message.getTopicId(), B_CHAT_LM_TIMESTAMP, String.valueOf(message.getTimeStamp()),
                B_CHAT_LM_MESSAGE, message.getMessage(), B_CHAT_LM_READ, String.valueOf(message.isRead()),
                B_CHAT_LM_TOPIC, message.getTopic(), B_CHAT_LM_USER, message.getUser(), B_CHAT_EVENTID, eventId);
    }

    /**
     * Indexes follow the table's column order from SELECT *. Long.parseLong throws on a null or
     * non-numeric timestamp, and Boolean.parseBoolean yields false for anything but "true".
     */
    private static ChatRoom readChat(Cursor c) {
        ChatMessage message = new ChatMessage(c.getString(9), c.getString(6), Long.parseLong(c.getString(5)),
                Boolean.parseBoolean(c.getString(7)), c.getString(8), c.getString(4));
        return new ChatRoom(c.getString(1), c.getString(2), c.getString(3), message, c.getString(0));
    }

    /** Replaces the event's rooms. */
    public void insertChatList(ArrayList<ChatRoom> rooms, String eventId, String userId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (ChatRoom room : rooms) {
            rows.add(chatValues(room, eventId));
        }
        DatabaseHandler.replaceRows(dbHelper, B_CHAT_TABLE, B_CHAT_EVENTID + " = ?", new String[]{eventId}, rows);
    }

    /** Stores one room, replacing the stored one with the same id. */
    public void insertChat(ChatRoom room, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        rows.add(chatValues(room, eventId));
        // Scoped by room id and event, so the same id under another event stays.
        DatabaseHandler.replaceRows(dbHelper, B_CHAT_TABLE, B_CHAT_ID + " = ? AND " + B_CHAT_EVENTID + " = ?",
                new String[]{room.getId(), eventId}, rows);
    }

    /** The event's rooms, newest message first. */
    public ArrayList<ChatRoom> getAllChatRooms(String eventId) {
        // The cast sorts numerically; as text, "900" would come before "1000" in descending order.
        return DatabaseHandler.readList(dbHelper, "SELECT * FROM " + B_CHAT_TABLE + " WHERE " + B_CHAT_EVENTID
                + " = ? ORDER BY CAST(" + B_CHAT_LM_TIMESTAMP + " AS INTEGER) DESC", new String[]{eventId},
                ORMChat::readChat);
    }

    public ChatRoom getChatRoomById(String roomId) {
        // There is no event filter, so an id stored under several events matches several rows.
        return DatabaseHandler.readOne(dbHelper, "SELECT * FROM " + B_CHAT_TABLE + " WHERE " + B_CHAT_ID + " = ?",
                new String[]{roomId}, ORMChat::readChat);
    }

    public ChatRoom getRoomById(String roomId) {
        return getChatRoomById(roomId);
    }

    public boolean isAnyChatNotRead(String eventId) {
        // A NULL last message fails the != '' test in SQL, so such rooms never count as unread.
        return DatabaseHandler.exists(dbHelper, "SELECT " + B_CHAT_ID + " FROM " + B_CHAT_TABLE + " WHERE "
                + B_CHAT_EVENTID + " = ? AND " + NOT_READ, eventId);
    }

    /** Number of unread rooms. */
    public int getCountChatNotRead() {
        // Covers every event, and counts by fetching the matching ids and taking the list size.
        return DatabaseHandler.readStrings(dbHelper, "SELECT " + B_CHAT_ID + " FROM " + B_CHAT_TABLE + " WHERE "
                + NOT_READ).size();
    }

    /** Keeps a push (topic and JSON body) to send when back online. */
    public void insertChatTOSEND(String topic, String body, String eventId) {
        DatabaseHandler.insertRow(dbHelper, B_TOSEND_CHAT_TABLE, DatabaseHandler.values(B_TOSEND_CHAT_EVENTID,
                eventId, B_TOSEND_CHAT_BODY, body, B_TOSEND_CHAT_TOPIC, topic));
    }

    /** The kept pushes, each as {eventId, body, topic, rowid}. */
    public ArrayList<String[]> getChatTOSEND() {
        // Slot 3 is SQLite's implicit rowid; pass it to deleteChatTOSEND once the push has gone
        // out.
        return DatabaseHandler.readList(dbHelper, "SELECT " + B_TOSEND_CHAT_EVENTID + ", " + B_TOSEND_CHAT_BODY + ", "
                + B_TOSEND_CHAT_TOPIC + ", rowid FROM " + B_TOSEND_CHAT_TABLE, null,
                c -> new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
    }

    public void deleteChatTOSEND(String rowId) {
        DatabaseHandler.deleteRows(dbHelper, B_TOSEND_CHAT_TABLE, "rowid = ?", rowId);
    }
}
