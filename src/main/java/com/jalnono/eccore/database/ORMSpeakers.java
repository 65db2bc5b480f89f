/*
 * Reads the speaker table through one shared instance, giving either a row count or a single
 * speaker matched by speaker id and event id. getInstance builds the helper that both methods open
 * the database from, and each call replaces it. Each method closes the database and its cursor in
 * finally, and turns a logged database error into 0 or null.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Ponent;

/**
 * Funciones de SQL para Speakers
 */


public class ORMSpeakers extends ORMbase {

    // Privates

    private static SQLiteDatabase cidatabase = null;
    /**
     * Replaced on each getInstance call; both methods open the database through it.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper = null;

    //Singleton

    private static ORMSpeakers ourInstance = new ORMSpeakers();

    /**
     * Always returns the same eagerly created instance, after rebuilding the helper from this
     * context.
     */
    public static ORMSpeakers getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    /**
     * Private so that ourInstance stays the only instance.
     */
    private ORMSpeakers() {
    }

    /**
     * Get the count of speakers
     */
    public int getSpeakersCount() {
        Cursor cur = null;
        int count = 0;

        try {
            cidatabase = dbHelper.getReadableDatabase();

            String query = "SELECT COUNT  (*)  FROM ponentsTable";
            cur = cidatabase.rawQuery(query, null);


            // A count always yields one row, so 0 is returned for an empty table as well as on
            // error.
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
     * This function return a speaker object complete
     * @param idSpeaker Id of speaker
     * @param idEvent   Id of event
     * @return the speaker object
     */
    public Ponent getSpeakerByIdEventId(String idSpeaker, String idEvent) {
        Cursor cur = null;
        Ponent ponent = null;

        try {
            cidatabase = dbHelper.getReadableDatabase();

            // Both ids must match, so the same speaker id under another event is not found.
            String query =  "  SELECT "+
                    " DISTINCT "+
                    "* " +
                    "FROM ponentsTable" +
                    " WHERE (id = ? AND eventId = ?)";

            // A null id is bound as the text "null".
            cur = cidatabase.rawQuery(query, new String[]{String.valueOf(idSpeaker), String.valueOf(idEvent)});


            // If several rows match, only the last is kept.
            if (cur != null && cur.moveToFirst() && cur.getCount() > 0) {
                do {
                    // The sixteen columns are passed by position, so the column order of
                    // ponentsTable must match the Ponent constructor.
                    ponent = new Ponent(
                            cur.getString(0), cur.getString(1), cur.getString(2),
                            cur.getString(3), cur.getString(4), cur.getString(5),
                            cur.getString(6), cur.getString(7), cur.getString(8),
                            cur.getString(9), cur.getString(10), cur.getString(11),
                            cur.getString(12), cur.getString(13), cur.getString(14),
                            cur.getString(15));

                } while (cur.moveToNext());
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
        // Null when no row matches or a database error was logged.
        return ponent;
    }


}
