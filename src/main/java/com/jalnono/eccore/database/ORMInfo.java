/*
 * Keeps one current event id in the info table and reads it back. getInstance replaces the helper
 * shared by the single instance, so it must run before either method. inserEventActual clears the
 * table and writes the new id in one transaction. getEventActual returns the first column of the
 * stored row, or an empty string. Each method opens the database from the helper and closes it
 * before returning.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * Handling of table info for accessing the database
 */
public class ORMInfo extends ORMbase {

    /**
     * Created eagerly; the private constructor stops any other instance from being made.
     */
    private static ORMInfo ourInstance = new ORMInfo();
    /**
     * Static and reassigned by every method call, then closed in that method's finally block.
     */
    private static SQLiteDatabase database;
    private static DatabaseHandler.DatabaseHelper dbHelper;


    public static ORMInfo getInstance(Context context) {
        // The helper is rebuilt from the given context on every call, and the last caller's
        // context wins.
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMInfo() {
    }

    public void inserEventActual(String eventId) {

        database = dbHelper.getWritableDatabase();
        // The delete runs in the same transaction as the insert, so a failed insert keeps the
        // previous row; after a successful call the table holds exactly one row.
        try {
            database.beginTransaction();
            database.execSQL("DELETE FROM info");
            ContentValues values = new ContentValues();
            values.put("eventId",eventId);
            // insertOrThrow reports failure by throwing a SQLException rather than returning -1,
            // so a failure jumps to the catch with the transaction not marked successful.
            long rowId = database.insertOrThrow("info", null,
                    values);

            int affected = (rowId < 0 ? -1 : (rowId == 0 ? 0 : 1));
            // Without this line, endTransaction would roll back both the delete and the insert.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller cannot tell whether the id was
            // stored.
            e.printStackTrace();
            System.out.println(e);
        } finally {
            database.endTransaction();
            if (database != null)
                database.close();
        }
    }
    public String getEventActual(){
        Cursor cursor = null;

        String list = "";

        try {
            database = dbHelper.getWritableDatabase();
            String query = "SELECT   * FROM info";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                // Each pass overwrites list, so with several rows the last one read is returned.
                do{
                    list = cursor.getString(0);

                }while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
                list = "";
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
            list = "";
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues","Exception:"+ e.getMessage());
            list = "";
        } finally {
            // The database is closed before the cursor that was read from it.
            if (database != null)
                database.close();
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

}
