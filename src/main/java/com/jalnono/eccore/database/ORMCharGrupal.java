/*
 * Stores and queries group chats per event and attendee in chatGrupalTable, and checks whether a
 * chat room passes a type test. getInstance must run before any database method, because it sets
 * the shared helper that each of them uses to open the database into a static handle. Each of
 * those methods closes that handle in its finally block. insertChatsGroupList replaces one event's
 * rows inside a single transaction. The two list queries read those rows back by event and
 * attendee, either as ChatGroup objects or as ids only, and checkForValidRoom checks group rooms
 * against that id list.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.ChatGroup;
import com.jalnono.eccore.model.ChatRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Database access for group chats stored in chatGrupalTable.
 */
public class ORMCharGrupal extends ORMbase {

    private static SQLiteDatabase cidatabase;
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static Context mContext;

    private static ORMCharGrupal ourInstance = new ORMCharGrupal();

    /**
     * Every call overwrites the static helper and context, while the singleton itself is created
     * once, when the class loads.
     */
    public static ORMCharGrupal getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        mContext = context;
        return ourInstance;
    }

    private ORMCharGrupal() {
    }


    /**
     * Looks up a group by id and returns the last matching row as a ChatGroup, or null when
     * nothing matches or the query throws.
     */
    public ChatGroup getChatRoomById(String idChatRoom) {
        Cursor cursor = null;
        ChatGroup chatRoom = null;

        try {
            cidatabase = dbHelper.getReadableDatabase();
            String Sql = "SELECT  *  FROM chatGrupalTable WHERE (id = ?) ";
            cursor = cidatabase.rawQuery(Sql, new String[]{String.valueOf(idChatRoom)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                ChatGroup lastRoom;
                do {
                    // Columns are read by position 0 to 4, so this depends on the table's column
                    // order matching the parameter order of the ChatGroup constructor.
                    lastRoom = new ChatGroup(cursor.getString(0),cursor.getString(1),
                            cursor.getString(2),cursor.getString(3),cursor.getString(4));
                } while (cursor.moveToNext());
                chatRoom = lastRoom;

            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException sqliteException) {
            Log.e("ContentValues", "Could not open events in database");

        } catch (SQLException sqlException) {

            Log.e("ContentValues", "Could not getCategoryName data");
            String logMessage = sqlException.getMessage();
            Log.e("ContentValues", "Exception:" + logMessage);



        } finally {

            if(cidatabase!=null)
                cidatabase.close();

            if (cursor != null)
                cursor.close();
        }



        return chatRoom;
    }

    /**
     * Replaces every row for idEvent with the given groups and tags each one with idAttendant.
     * Rows for this event that belong to other attendees are deleted too, because the delete
     * filters only on eventId.
     */
    public void insertChatsGroupList(List<ChatGroup> chatGroups, String idEvent , String idAttendant) {

        cidatabase = dbHelper.getWritableDatabase();
        String TABLE_NAME = "chatGrupalTable";     //IMPORTANT: define the table name in here
        long result = 1;
        try {
            cidatabase.beginTransaction();
            // When chatGroups is null the delete is skipped, and the loop then throws a
            // NullPointerException, which the catch logs, so nothing is committed.
            if(chatGroups != null){
                String deleteSql = "DELETE FROM " + TABLE_NAME +" WHERE eventId = ?";
                cidatabase.execSQL(deleteSql, new Object[]{idEvent});
            }
             result = 1;

            // An empty list still commits the delete, which leaves the event with no groups.
            for (ChatGroup chat : chatGroups) {
                ContentValues ContentVals = new ContentValues();
                ContentVals.put("eventId", idEvent);
                ContentVals.put("id", chat.getId());
                ContentVals.put("imageurl", chat.getImageUrl());
                ContentVals.put("name", chat.getName());
                ContentVals.put("attendeeId", idAttendant);
                result = cidatabase.insertOrThrow(TABLE_NAME, null, ContentVals);
            }
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }finally {
            // Without a successful mark the delete and all inserts are rolled back.
            cidatabase.endTransaction();
            if(cidatabase!=null)
                cidatabase.close();
        }
    }

    /**
     * Returns every group row that matches both the event and the attendee. It returns an empty
     * list, never null, when nothing matches or a SQLite error occurs.
     */
    public ArrayList<ChatGroup> getChatGroupByAttendeeIdEventId(String idAttendant,
                                                                   String idEvent) {
        Cursor cursor = null;
        ArrayList<ChatGroup> chatRoomList = new ArrayList<>();

        try {
            cidatabase = dbHelper.getReadableDatabase();
            String Sql = "SELECT  *  FROM chatGrupalTable WHERE (eventId = ? AND attendeeId = ?) ";
            // Parameters bind in SQL order, event first and then attendee, which is the reverse of
            // the method's argument order.
            cursor = cidatabase.rawQuery(Sql, new String[]{String.valueOf(idEvent), String.valueOf(idAttendant)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    chatRoomList.add(new ChatGroup(cursor.getString(0),cursor.getString(1),
                            cursor.getString(2),cursor.getString(3),cursor.getString(4)));
                } while (cursor.moveToNext());

            } else {
                System.out.println(" Cursor is null or empty");
                // This early return still runs the finally block, so the database and the cursor
                // are closed.
                return new ArrayList<>();
            }
        } catch (SQLiteException sqliteException) {
            Log.e("ContentValues", "Could not open events in database");
            return new ArrayList<>();
        } catch (SQLException sqlException) {

            Log.e("ContentValues", "Could not getCategoryName data");
            String logMessage = sqlException.getMessage();
            Log.e("ContentValues", "Exception:" + logMessage);
            return new ArrayList<>();

        } finally {
            if(cidatabase!=null)
                cidatabase.close();


            if (cursor != null) {
                cursor.close();
            }
        }
        return chatRoomList;
    }

    /**
     * Uses the same filter as the query above but reads only the id column, which gives the list
     * that checkForValidRoom takes.
     */
    public ArrayList<String> getChatIdsGroupByAttendeeIdEventId(String idAttendant,
                                                                String idEvent) {
        Cursor cursor = null;
        ArrayList<String> chatRoomList = new ArrayList<>();

        try {
            cidatabase = dbHelper.getReadableDatabase();
            String Sql = "SELECT  id  FROM chatGrupalTable WHERE (eventId = ? AND attendeeId = ?) ";
            cursor = cidatabase.rawQuery(Sql, new String[]{String.valueOf(idEvent), String.valueOf(idAttendant)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    chatRoomList.add(cursor.getString(0));
                } while (cursor.moveToNext());

            } else {
                System.out.println(" Cursor is null or empty");
                return new ArrayList<>();
            }
        } catch (SQLiteException sqliteException) {
            Log.e("ContentValues", "Could not open events in database");
            return new ArrayList<>();
        } catch (SQLException sqlException) {

            Log.e("ContentValues", "Could not getCategoryName data");
            String logMessage = sqlException.getMessage();
            Log.e("ContentValues", "Exception:" + logMessage);
            return new ArrayList<>();

        } finally {
            if(cidatabase!=null)
                cidatabase.close();


            if (cursor != null) {
                cursor.close();
            }
        }
        return chatRoomList;
    }

    /**
     * Rooms of type "", "dialog" or "organizer" pass without any check. Because && binds tighter
     * than ||, a "group" room passes only when its id is in listaGrupos: a "group" room with id
     * "7" fails against ["3","5"] and passes against ["7"]. Any other type fails.
     */
    public static boolean checkForValidRoom(ChatRoom currentChatRoom, ArrayList<String> listaGrupos) {
        return currentChatRoom.getType().equals("") ||
                currentChatRoom.getType().equals("dialog") ||
                currentChatRoom.getType().equals("organizer") ||
                currentChatRoom.getType().equals("group") && listaGrupos.contains(currentChatRoom.getId());
    }

}
