/*
 * Records and reads per-id, per-event timestamps in cacheTable through one shared instance.
 * getInstance must be called first, because it builds the helper that every other method opens the
 * database from. Each method opens the database into a static handle shared by all callers and
 * closes it before returning. inserTimestampActual writes the current time in milliseconds as
 * text, getTimestampActual parses the matching row back into a Long, and doRefreshTable runs that
 * read.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.Date;

public class ORMCache extends ORMbase {

    private static SQLiteDatabase cidatabase;
    private static DatabaseHandler.DatabaseHelper dbHelper;

    private static ORMCache ourInstance = new ORMCache();

    /**
     * Each call replaces the static helper with one built from the given context, so later calls
     * on the shared instance use the context passed most recently.
     */
    public static ORMCache getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMCache() {
    }

    public void inserTimestampActual(String id, String eventid){
        cidatabase = dbHelper.getWritableDatabase();
        String TABLE_NAME = "cacheTable";     //IMPORTANT: define the table name in here
        // Removing any earlier row for this id and event first leaves one timestamp row per id and event written here.
        cidatabase.execSQL("DELETE FROM " + TABLE_NAME + " WHERE id = ? AND eventId = ?", new Object[]{id, eventid});
        Date date = new Date();
        // The epoch milliseconds are stored as decimal text, so a time of 1500 ms becomes "1500",
        // which getTimestampActual turns back into a number with Long.parseLong.
        String dateS = date.getTime()+"";

        long result = 1;
        try {
            cidatabase.beginTransaction();
            ContentValues ContentVals = new ContentValues();
                ContentVals.put("id", id);
                ContentVals.put("timestamp", dateS);
                ContentVals.put("eventId",eventid);
            result = cidatabase.insertOrThrow(TABLE_NAME, null, ContentVals);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase!=null)
                cidatabase.close();
        }
    }

    public Long getTimestampActual(String id, String eventId){
        // This value is returned when no row matches or when a SQLite or SQL exception is caught.
        Long timestamp = 299000L;
        Cursor cursor = null;
        String sql = "";
        try {

            cidatabase = dbHelper.getWritableDatabase();
            sql = "SELECT   timestamp FROM cacheTable WHERE (id = ? AND eventId = ?)";
            // String.valueOf keeps a null id from failing the bind
            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(id), String.valueOf(eventId)});



            String actualString = "";
            if (cursor != null
                    && cursor.moveToFirst() && cursor.getCount() > 0) {
                // When several rows match, each one overwrites the previous value, so the last row
                // read decides the result.
                do {
                    actualString = cursor.getString(0);
                } while (cursor.moveToNext());

            } else {
                System.out.println(" Cursor is null or empty");
            }
            // A missing row leaves the string empty and yields the default; a stored value that is
            // not a number makes Long.parseLong throw NumberFormatException.
            return actualString.equals("") ? timestamp : Long.parseLong(actualString);

        } catch (SQLiteException sqliteException) {
            Log.e("ContentValues", "Could not open events in database");
            return timestamp;
        } catch (SQLException sqlException) {

            Log.e("ContentValues", "Could not getCategoryName data");

            String logMessage = sqlException.getMessage();
            Log.e("ContentValues", "Exception:" + logMessage);

            return timestamp;

        } finally {
            if(cidatabase!=null)
                cidatabase.close();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up the timestamp for the id and event and returns true whatever that lookup finds.
     */
    public boolean doRefreshTable(String id, String idEvent){
        Long actual = new Date().getTime();

        getTimestampActual(id, idEvent);

        return true;
    }
}
