/*
 * Stores and reads the languages offered for an event in multilanguageTable. insertLanguages
 * replaces an event's rows inside one transaction. getLanguagesFromEvent maps the rows back to
 * Languages objects by column position. Like the other table classes, it shares one static helper
 * set by getInstance, which must be called first. Each method opens and closes the database
 * itself.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Languages;
import com.jalnono.eccore.model.Media;

import java.util.ArrayList;

public class ORMLanguages extends ORMbase {
    private static ORMLanguages ourInstance = new ORMLanguages();
    private static SQLiteDatabase database;
    private static DatabaseHandler.DatabaseHelper dbHelper;

    /**
     * Replaces the shared helper with one built from this context and returns the single instance.
     */
    public static ORMLanguages getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMLanguages() {
    }

    /**
     * One row is written per language, and two for a language whose id is CN. For example, a list
     * [EN, CN] for event e1 writes (e1, EN), then (e1, ZH), then (e1, CN), all with the language's
     * own name.
     */
    public void insertLanguages(ArrayList<Languages> languages, String eventId) {
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            // Old rows for the event are removed only when new ones arrive, so a null or empty list
            // keeps the stored languages.
            if (languages != null && languages.size() > 0) {
                database.delete("multilanguageTable", "eventId = ?",
                        new String[] { eventId });
            }

            // An exception stops the loop at the failing item and rolls back the whole list.
            for (Languages mLanguages : languages) {
                ContentValues values = new ContentValues();
                values.put("eventId", eventId);
                values.put("id", mLanguages.getId());
                values.put("language", mLanguages.getName());

                // Chinese is stored under the ZH code as well
                if(mLanguages.getId().equals("CN")){
                    ContentValues values2 = new ContentValues();
                    values2.put("eventId", eventId);
                    values2.put("id", "ZH");
                    values2.put("language", mLanguages.getName());
                    database.insertOrThrow("multilanguageTable", null,
                            values2);
                }

                // insertOrThrow throws instead of returning -1, so a rejected row sends control to
                // the catch without a commit.
                long rowId = database.insertOrThrow("multilanguageTable", null,
                        values);

                int affected = (rowId < 0 ? -1 : (rowId == 0 ? 0 : 1));
            }
            // This is reached only when every insert succeeded; otherwise endTransaction undoes
            // the delete as well.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are printed, not rethrown, so the caller gets no signal that the old
            // languages are still in place.
            e.printStackTrace();
            System.out.println(e);
        } finally {
            database.endTransaction();
            if (database != null)
                database.close();
        }
    }
    /**
     * The result is never null. An empty list means either that no rows matched the event or that
     * the query failed.
     */
    public ArrayList<Languages> getLanguagesFromEvent(String eventId){
        Cursor cursor = null;
        Media media = new Media();
        ArrayList<Languages> languagesOfMEdia = new ArrayList<>();

        try {
            database = dbHelper.getWritableDatabase();
            String query = "SELECT  *  FROM multilanguageTable WHERE eventId = ?";
            cursor = database.rawQuery(query, new String[] { eventId });
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do{
                    Languages mLanguages = new Languages();
                    // Columns are read by index, so the table's column order must be id, eventId,
                    // language for the fields to land correctly.
                    mLanguages.setId(cursor.getString(0));
                    mLanguages.setEventId(cursor.getString(1));
                    mLanguages.setName(cursor.getString(2));
                    languagesOfMEdia.add(mLanguages);

                }while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
                languagesOfMEdia = new ArrayList<>();
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
            languagesOfMEdia = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues","Exception:"+ e.getMessage());
            languagesOfMEdia = new ArrayList<>();
        } finally {
            // The database is closed before the cursor, and both are closed even when the query
            // threw.
            if (database != null)
                database.close();
            if (cursor != null)
                cursor.close();
        }
        return languagesOfMEdia;
    }
}
