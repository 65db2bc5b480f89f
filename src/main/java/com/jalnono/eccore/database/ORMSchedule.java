/*
 * Reads and writes the schedule tables of the app's SQLite database through one shared instance.
 * It counts rows in the stream and session tables, imports a meeting list by replacing all earlier
 * meetings with session, member and like rows, and looks up one session joined with its stream or
 * the member stored for one meeting. getInstance has to be called before any other method, because
 * it builds the database helper that every method opens the database from. Each method keeps the
 * open database in a static field shared by all methods and closes it, with its cursor, before
 * returning. Database errors are logged and turned into 0 or null rather than thrown.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Meeting;
import com.jalnono.eccore.model.MeetingMember;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Stream;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Funciones de SQL para Schedule
 */

public class ORMSchedule extends ORMbase {

    // Privates

    private static SQLiteDatabase cidatabase = null;
    /**
     * Set again by every getInstance call, so it always belongs to the context passed most
     * recently; every method opens the database through it.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper = null;

    //Singleton

    private static ORMSchedule ourInstance = new ORMSchedule();

    /**
     * Always returns the same eagerly created instance; the context is used only to rebuild the
     * helper through DatabaseHandler.getData.
     */
    public static ORMSchedule getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    /**
     * Private so that ourInstance stays the only instance.
     */
    private ORMSchedule() {
    }

    /**
     * Get the count of schedule categories
     */
    public int getCountScheduleCategories() {
        Cursor cur = null;
        int count = 0;

        try {
            cidatabase = dbHelper.getReadableDatabase();

            // A COUNT(*) with no GROUP BY yields exactly one row even for an empty table, so an
            // empty stream table gives 0 through the normal path.
            String query = "SELECT COUNT  (*)  FROM streamTable";
            cur = cidatabase.rawQuery(query, null);


            // Because a count always has one row, the else branch is reached only when the cursor
            // is null, and the count stays 0.
            if (cur != null && cur.moveToFirst() && cur.getCount() > 0) {
                // The count is read as text and parsed, so "12" becomes 12.
                count = Integer.parseInt(cur.getString(0));
            } else
                System.out.println(" Cursor is null or empty");

        } catch (SQLiteException exsql) {
            Log.e("ContentValues", "Could not open events in database");

        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            // Runs on success and on a caught error alike, so neither the database nor the cursor
            // stays open.
            if (cidatabase != null)
                cidatabase.close();

            if (cur != null)
                cur.close();
        }
        // Both an empty table and a database error give 0, so callers cannot tell them apart.
        return count;
    }

    /**
     * Get the count of sessions
     */
    public int getSessionsCount() {

        Cursor cur = null;
        int count = 0;

        try {
            cidatabase = dbHelper.getReadableDatabase();

            // Counts every session of every event, including meetings written by
            // insertMeetingList.
            String query = "SELECT COUNT  (*)  FROM sessionTable";
            cur = cidatabase.rawQuery(query, null);


            if (cur != null && cur.moveToFirst() && cur.getCount() > 0) {
                count = Integer.parseInt(cur.getString(0));
            } else
                System.out.println(" Cursor is null or empty");

        } catch (SQLiteException exsql) {
            Log.e("ContentValues", "Could not open events in database");

        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null)
                cidatabase.close();

            if (cur != null)
                cur.close();
        }
        return count;
    }


    /**
     * Get the count of sessions of an event
     */
    public int getSessionsCount(String eventId) {

        Cursor cur = null;
        int count = 0;

        try {
            cidatabase = dbHelper.getReadableDatabase();

            // String.valueOf on a null eventId gives the text "null", which is then matched as an
            // ordinary value.
            String query = "SELECT COUNT  (*)  FROM sessionTable WHERE eventid = ?";
            cur = cidatabase.rawQuery(query, new String[]{String.valueOf(eventId)});


            // Meetings imported by insertMeetingList carry the event id passed there, so they are
            // counted under that event.
            if (cur != null && cur.moveToFirst() && cur.getCount() > 0) {
                count = Integer.parseInt(cur.getString(0));
            } else
                System.out.println(" Cursor is null or empty");

        } catch (SQLiteException exsql) {
            Log.e("ContentValues", "Could not open events in database");

        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null)
                cidatabase.close();

            if (cur != null)
                cur.close();
        }
        return count;
    }

    /**
     * Replaces the stored meetings with the given list, saving them as sessions
     */

    public void insertMeetingList(ArrayList<Meeting> MeetingList, String EventId, HashMap<String, String> timesId){
        // Opened outside the try, so an error while opening reaches the caller instead of being
        // caught below.
        cidatabase = dbHelper.getReadableDatabase();
        try {
            // All deletes and inserts run in one transaction so SQLite writes them together instead
            // of committing row by row; the first failing insert ends the loop and the whole import
            // is rolled back.
            cidatabase.beginTransaction();
            // Meetings are the rows whose id starts with "MT" (SQLite LIKE ignores ASCII case);
            // clearing them in every table lets the new list replace the previous one.
            if (MeetingList!=null){
                String query = "DELETE FROM sessionLikeTable WHERE id LIKE 'MT%'";
                cidatabase.execSQL(query);
                query = "DELETE FROM sessionTable WHERE id LIKE 'MT%'";
                cidatabase.execSQL(query);
                query = "DELETE FROM memberTable WHERE meetingId LIKE 'MT%'";
                cidatabase.execSQL(query);
            }
            // Each meeting writes up to three rows that share its id: a member row if it has
            // members, a session row and a like row.
            for (Meeting session : MeetingList) {
                ContentValues values = new ContentValues();
                // These stay empty when the meeting has no members, which gives the title "Meeting
                // -  " below.
                String firstName= "";
                String lastName = "";

                // Only the first member is stored; any further members of the meeting are not
                // written.
                if (session.getMembers().size()>0){
                    firstName = session.getMembers().get(0).getFirstName();
                    lastName = session.getMembers().get(0).getLastName();
                    String company = session.getMembers().get(0).getCompany();
                    String role = session.getMembers().get(0).getRole();
                    String photo = session.getMembers().get(0).getPhoto();


                    values.put("meetingId", session.getId());
                    values.put("firstName", firstName);
                    values.put("lastName", lastName);
                    values.put("userIs", session.getMembers().get(0).getRealUserId());
                    values.put("company", company);
                    values.put("role", role);
                    values.put("photo", photo);
                    cidatabase.insertOrThrow("memberTable", null, values);

                }

                values= new ContentValues();
                values.put("id", session.getId());
                values.put("eventid", EventId);
                // The day is looked up in timesId by the meeting's timestamp; a timestamp missing
                // from the map stores NULL.
                values.put("eventday", timesId.get(session.getTimeStamp()));
                values.put("time", session.getTimeStamp());
                values.put("opening", session.getTimeStart());
                // The table id goes into both description and room.
                values.put("description", session.getTableId());
                values.put("shortdesc", "");
                values.put("room", session.getTableId());
                // A first member named First Last gives the title "Meeting - First Last".
                values.put("title", "Meeting - "+firstName+ " " + lastName);
                values.put("sorder", "");
                values.put("stream", "");
                values.put("closing" ,session.getTimeEnd());
                values.put("rate",  "");
                values.put("numspeakers",  "0");
                values.put("translation","");
                // ContentValues stores a boolean as 1, which getSessionById reads back as true
                // through its "1" check.
                values.put("isMeeting",true);
                cidatabase.insertOrThrow("sessionTable", null, values);

                values= new ContentValues();
                values.put("id", session.getId());
                // Each imported meeting starts with status "0"; this is the row the LIKE 'MT%'
                // delete clears on the next import.
                values.put("status", "0");
                cidatabase.insertOrThrow("sessionLikeTable",null,values);


            }
            // Reached only after every insert succeeded; endTransaction rolls back anything not
            // marked successful.
            cidatabase.setTransactionSuccessful();
        }catch (Exception e){
            // Any exception is printed and swallowed here, so the caller gets no sign that the
            // import was rolled back.
            e.printStackTrace();
            System.out.println(e);
        }finally {
            cidatabase.endTransaction();
            if (cidatabase != null)
                cidatabase.close();
        }
    }

    /**
     * Returns the session with this id, its stream attached, or null when no row matches or a
     * database error occurs.
     */
    public Session getSessionById(String sessionid){
        Cursor cur = null;
        Session session= null;

        try {
            cidatabase = dbHelper.getReadableDatabase();

            // The LEFT JOIN keeps sessions with no matching stream, for example imported meetings
            // whose stream is "", and their stream columns then read as null.
            String query = " " +
                    " SELECT " +
                    " DISTINCT "+
                    "* " +
                    "FROM " +
                    "sessionTable" +
                    " LEFT JOIN streamTable"+
                    " ON sessionTable.stream=streamTable.id"+

                    " WHERE (sessionTable.id = ?) "+
                    " ORDER BY time";

            cur = cidatabase.rawQuery(query, new String[]{String.valueOf(sessionid)});


            // If several rows match, the loop keeps only the last one.
            if (cur != null && cur.moveToFirst() && cur.getCount() > 0) {
                do {
                    // Columns are read by position, so the order of sessionTable's columns
                    // followed by streamTable's must match the Session and Stream constructors;
                    // adding a column to sessionTable shifts every later index. The last flag is
                    // true for "1" or "true", and false for null.
                    session = new Session(
                            cur.getString(0),
                            cur.getString(1),
                            cur.getString(2),
                            cur.getString(3),
                            cur.getString(4),
                            cur.getString(5),
                            cur.getString(6),
                            cur.getString(7),
                            cur.getString(8),
                            cur.getString(9),
                            cur.getString(10),
                            cur.getString(11),
                            cur.getString(12),
                            cur.getString(13),
                            cur.getString(14),
                            "1".equals(cur.getString(15)) || Boolean.parseBoolean(cur.getString(15)));

                    Stream stream = new Stream(
                            cur.getString(16),
                            cur.getString(15),
                            cur.getString(17),
                            cur.getString(18),
                            cur.getString(19),
                            cur.getString(20),
                            cur.getString(21)
                    );

                    session.setStream(stream);
                } while (cur.moveToNext());
            } else
                System.out.println(" Cursor is null or empty");

        } catch (SQLiteException exsql) {
            // The finally block still closes the cursor and the database before this null is
            // returned.
            Log.e("ContentValues", "getSessionById error database");
            return null;

        } catch (SQLException e) {
            Log.e("ContentValues", "getSessionById error database");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            return null;
        } finally {
            if (cidatabase != null)
                cidatabase.close();

            if (cur != null)
                cur.close();
        }

        return session;
    }

    /**
     * The argument is compared with memberTable.meetingId, so it has to be a meeting's id such as
     * the one used at import.
     */
    public MeetingMember getMemberMeetingById(String userId){
        Cursor cur = null;
        MeetingMember session= null;
        try {
            cidatabase = dbHelper.getReadableDatabase();

            String query = "" +
                    " " +
                    "  SELECT "+
                    "* " +
                    "FROM " +
                    "memberTable" +
                    "  WHERE meetingId = ?";

            cur = cidatabase.rawQuery(query, new String[]{String.valueOf(userId)});

            // Only the first row is read; the import writes at most one member row per meeting.
            if (cur != null && cur.moveToFirst() && cur.getCount() > 0) {
                    // The first six columns are passed by position, so they must stay in the
                    // constructor's order.
                    session = new MeetingMember(
                            cur.getString(0),
                            cur.getString(1),
                            cur.getString(2),
                            cur.getString(3),
                            cur.getString(4),
                            cur.getString(5)

                    );

            } else
                System.out.println(" Cursor is null or empty");

        } catch (SQLiteException exsql) {
            Log.e("ContentValues", "getSessionById error database");

        } catch (SQLException e) {
            Log.e("ContentValues", "getSessionById error database");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null)
                cidatabase.close();

            if (cur != null)
                cur.close();
        }

        // Null when the meeting was imported without members, when nothing matches, or when a
        // database error occurs.
        return session;
    }



}
