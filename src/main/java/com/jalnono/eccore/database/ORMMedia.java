/*
 * Stores and reads the files attached to a media item in mediaTable, keyed by mediaId and
 * mediaType. insertMediaList replaces a media item's files in one transaction.
 * getMediaFromResource rebuilds Files objects from the same key. The event id is written with each
 * row but plays no part in deleting or reading. A single static helper, set by getInstance before
 * any call, backs both methods, and each method opens and closes the database itself.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Files;

import java.util.ArrayList;

/**
 * Handling of table mediaTable for accessing the database
 */
public class ORMMedia extends ORMbase {
    private static ORMMedia ourInstance = new ORMMedia();
    private static SQLiteDatabase database;
    private static DatabaseHandler.DatabaseHelper dbHelper;

    /**
     * Rebuilds the shared helper from the given context on each call and returns the one instance.
     */
    public static ORMMedia getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMMedia() {
    }

    /**
     * Every file becomes one row carrying the event id, media id and type. A failure on any file
     * leaves the table as it was before the call.
     */
    public void insertMediaList(ArrayList<Files> files, String mediaId, int mediaType, String mEventId) {
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            // Old rows are matched by mediaId and mediaType only, not by event, and removed only
            // when new files arrive; a null or empty list keeps the stored ones.
            if (files != null && files.size() > 0) {
                //delete old records
                database.execSQL("DELETE FROM mediaTable WHERE mediaId= ? AND mediaType=?",
                        new Object[] { mediaId, mediaType });
            }

            // A throw stops the loop and rolls back the whole list.
            for (Files mfiles : files) {
                ContentValues values = new ContentValues();
                values.put("mediaeventId", mEventId);
                values.put("mediaId", mediaId);
                // The type is stored as text. The read query binds it as text too, so type 2 is
                // written and matched as "2".
                values.put("mediaType", String.valueOf(mediaType));
                values.put("mediafileId", mfiles.getId());
                values.put("mediafileTitle", mfiles.getTitle());
                values.put("mediafileurl", mfiles.getUrl());
                values.put("mediafileMime", mfiles.getMime());

                // A rejected row throws, skips setTransactionSuccessful, and rolls back the delete
                // along with the rows written before it.
                long rowId = database.insertOrThrow("mediaTable", null,
                        values);

                int affected = (rowId < 0 ? -1 : (rowId == 0 ? 0 : 1));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are only printed, so the caller cannot tell a failed replace from a
            // successful one.
            e.printStackTrace();
            System.out.println(e);
        } finally {
            database.endTransaction();
            if (database != null)
                database.close();
        }
    }
    /**
     * Always returns a list, which is empty when nothing matches the type and id or when the query
     * fails.
     */
    public ArrayList<Files> getMediaFromResource(int mediaType, String mediaId){
        Cursor cursor = null;
        ArrayList<Files> mfList = new ArrayList<>();

        try {
            database = dbHelper.getWritableDatabase();
            String query = "SELECT  *  FROM mediaTable WHERE mediaType = ? AND mediaId=?";
            cursor = database.rawQuery(query, new String[] { String.valueOf(mediaType), mediaId });
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                mfList = new ArrayList<>();
                do{
                    // Columns 0 to 2 are skipped. Columns 3 to 6 go to the Files constructor by
                    // position, so the table's column order must line up with its parameters.
                    Files _mfiles = new Files(cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6));

                    mfList.add(_mfiles);

                }while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
                mfList = new ArrayList<>();
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
            mfList = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues","Exception:"+ e.getMessage());
            mfList = new ArrayList<>();
        } finally {
            // Closes the database before the cursor; both closes run even after an exception.
            if (database != null)
                database.close();
            if (cursor != null)
                cursor.close();
        }
        return mfList;
    }
}
