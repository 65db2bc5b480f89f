/*
 * Reads and replaces rows of bannerTable in a local SQLite database and maps each row's six
 * columns into Banner objects. getInstance returns one shared instance and also stores the
 * database helper in a static field, so it must run before any query or insert. Every method opens
 * the database itself, binds its arguments as query parameters and closes both the cursor and the
 * database in a finally block. Lookups return null when nothing matches, and also after a logged
 * SQL error in getBannerList; the count returns zero in both cases. insertBannerList swaps an
 * event's banners inside one transaction.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Banner;

import java.util.ArrayList;
import java.util.List;

import static android.content.ContentValues.TAG;

public class ORMBanner extends ORMbase {
    /**
     *  0 )eventId
     *  1 )id
     *  2 )timePreview
     *  3 )timeRotation
     *  4 )imagePath
     *  5 )type
     */
    private static DatabaseHandler.DatabaseHelper dbHelper ;
    /**
     * Every method shares this field. Each call assigns it a freshly opened database and closes it
     * before returning, so it holds no usable connection between calls, and overlapping calls
     * would share the same handle.
     */
    private static SQLiteDatabase cidatabase;
    /**
     * Created once when the class loads; the private constructor keeps this the only instance.
     */
    private static ORMBanner ourInstance = new ORMBanner();

    /**
     * Each call replaces the static helper with one built from the given context, so later queries
     * use the latest caller's context. The returned object is always the same instance.
     */
    public static ORMBanner getInstance(Context context) {
        DatabaseHandler dbh = new DatabaseHandler(context);
        dbHelper = dbh.getData();
        return ourInstance;
    }

    private ORMBanner() {
    }


    /**********************************************************************************************
     *													getBannerList
     **********************************************************************************************/
    public ArrayList<Banner> getBannerList(String EventId) {
        ArrayList<Banner> banners = new ArrayList<Banner>();
        String selectQuery = "SELECT  *  FROM bannerTable WHERE eventId = ?";
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = 		this.cidatabase.rawQuery(selectQuery,
                    new String[] { EventId });

            // moveToFirst already fails on an empty result, so an event without banners takes the
            // else branch and yields null rather than an empty list.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 )
            {
                // Columns are read by position, so this depends on bannerTable keeping the column
                // order listed above; one Banner is added per row.
                do {

                    String eventId = cursor.getString (0);
                    String id = cursor.getString (1);
                    String timePreview = cursor.getString (2);
                    String timeRotation = cursor.getString (3);
                    String imagePath = cursor.getString (4);
                    String type = cursor.getString (5);

                    Banner banner = new Banner(eventId, id, timePreview, timeRotation, imagePath, type);

                    banners.add(banner);

                } while (cursor.moveToNext());

            }
            else
            {
                System.out.println(" Cursor is null or empty");
                // The finally block still closes the database and the cursor before this null
                // reaches the caller.
                return null;

            }



        } catch (SQLiteException e) {
            // Both catch branches also return null, so callers cannot tell an error apart from an
            // event that has no banners.
            Log.e(TAG, "Could not open events in database");
            return null;
        } catch (SQLException e) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + e.getMessage());
            return null;
        } finally {
            // The database is closed before the cursor; the cursor is null-checked because an
            // exception can occur before it is assigned.
            if (cidatabase != null) {
                this.cidatabase.close();

            }

            if (cursor != null) {
                cursor.close();
            }

        }
        return banners;
    }
    /**********************************************************************************************
     *												END				getBannerList
     **********************************************************************************************/

    /**********************************************************************************************
     *													getRandomBanner
     **********************************************************************************************/
    public Banner getRandomBanner(String eventId ,String type) {
        Banner recieved=null;
        String selectQuery = "SELECT  *  FROM bannerTable WHERE eventId = "+ eventId;
        // RANDOM() shuffles the rows that match both the event and the type, and LIMIT 1 keeps one
        // of them, so repeated calls may return different banners.
        String selectQueryRandom = "SELECT * FROM bannerTable WHERE (eventId = ?"
                +" AND type = ?)"+" ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = 		this.cidatabase.rawQuery(selectQueryRandom , new String[] { eventId, type });

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 )
            {
                // Because of LIMIT 1 the loop body runs at most once.
                do {

                    String eventIdRecieved = cursor.getString (0);
                    String idRecieved = cursor.getString (1);
                    String timePreviewRecieved = cursor.getString (2);
                    String timeRotationRecieved = cursor.getString (3);
                    String imagePathRecieved = cursor.getString (4);
                    String typeRecieved = cursor.getString (5);

                    recieved  = new Banner(eventIdRecieved , idRecieved , timePreviewRecieved , timeRotationRecieved , typeRecieved , imagePathRecieved );


                } while (cursor.moveToNext());

            }
            else
            {
                System.out.println(" Cursor is null or empty");
                return null;

            }

        } catch (SQLiteException e) {
            // Errors are only logged here. The method then falls through to return recieved, which
            // is still null unless a row was already read.
            Log.e(TAG, "Could not open events in database");
        } catch (SQLException e) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                this.cidatabase.close();

            }

            if (cursor != null) {
                cursor.close();
            }

        }
        return recieved;
    }
    /**********************************************************************************************
     *												END				getRandomBanner
     **********************************************************************************************/
    /**********************************************************************************************
     *											getRandomBannerAsBanner
     **********************************************************************************************/
    public Banner getRandomBannerAsBanner(String eventId ,String type) {
        Banner recieved=null;
        String selectQuery = "SELECT  *  FROM bannerTable WHERE eventId = "+ eventId;
        String selectQueryRandom = "SELECT * FROM bannerTable WHERE (eventId = ?"
                +" AND type = ?)"+" ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // This uses the same random single-row query and the same mapping as getRandomBanner,
            // so both methods behave alike for the same arguments.
            cursor = 		this.cidatabase.rawQuery(selectQueryRandom , new String[] { eventId, type });

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 )
            {
                do {

                    String eventIdRecieved = cursor.getString (0);
                    String idRecieved = cursor.getString (1);
                    String timePreviewRecieved = cursor.getString (2);
                    String timeRotationRecieved = cursor.getString (3);
                    String imagePathRecieved = cursor.getString (4);
                    String typeRecieved = cursor.getString (5);

                    recieved  = new Banner(eventIdRecieved , idRecieved , timePreviewRecieved , timeRotationRecieved , typeRecieved , imagePathRecieved );

                } while (cursor.moveToNext());

            }
            else
            {
                System.out.println(" Cursor is null or empty");
                return null;

            }

        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open events in database");
        } catch (SQLException e) {
            // This branch logs without the exception message, unlike the other methods.
            Log.e(TAG, "Could not getCategoryName data");

        } finally {
            if (cidatabase != null) {
                this.cidatabase.close();

            }

            if (cursor != null) {
                cursor.close();
            }

        }
        return recieved;
    }
    /**********************************************************************************************
     *												END				getRandomBannerAsBanner
     **********************************************************************************************/

    /**********************************************************************************************
     *												getCountBannerWithType
     **********************************************************************************************/
    public int getCountBannerWithType(String eventId ,String type) {
        int recieved=0;
        String selectQuery = "SELECT  *  FROM bannerTable WHERE eventId = "+ eventId;
        // A successful COUNT(*) query always yields exactly one row, so the else branch is not
        // reached; when no banners match, that row holds 0.
        String selectQueryCount = "SELECT COUNT  (*)  FROM bannerTable WHERE (eventId = ?"
                +" AND type = ?) ";
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = 		this.cidatabase.rawQuery(selectQueryCount , new String[] { eventId, type });

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 )
            {
                do {
                    // The count is read as text and parsed; for example, three matching banners
                    // give "3" and therefore 3.
                    recieved = Integer.parseInt( cursor.getString (0));

                } while (cursor.moveToNext());

            }
            else
            {
                System.out.println(" Cursor is null or empty");

            }

        } catch (SQLiteException e) {
            // On error the count stays at its initial 0, the same value that is returned when no
            // banners match.
            Log.e(TAG, "Could not open events in database");

        } catch (SQLException e) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + e.getMessage());

        } finally {
            if (cidatabase != null) {
                this.cidatabase.close();

            }

            if (cursor != null) {
                cursor.close();
            }

        }
        return recieved;
    }
    /**********************************************************************************************
     *												END getCountBannerWithType
     **********************************************************************************************/

    /**********************************************************************************************
     *													getBannerById
     **********************************************************************************************/
    public Banner getBannerById(String id ) {
        Banner recieved=null;
        String selectQuery = "SELECT * FROM bannerTable WHERE id = ?";
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // If more than one row has this id, the loop overwrites recieved on each pass and
            // returns the last row read.
            cursor = 		this.cidatabase.rawQuery(selectQuery , new String[] { id });

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 )
            {
                do {

                    String eventIdRecieved = cursor.getString (0);
                    String idRecieved = cursor.getString (1);
                    String timePreviewRecieved = cursor.getString (2);
                    String timeRotationRecieved = cursor.getString (3);
                    String imagePathRecieved = cursor.getString (4);
                    String typeRecieved = cursor.getString (5);

                    recieved  = new Banner(eventIdRecieved , idRecieved , timePreviewRecieved , timeRotationRecieved , typeRecieved , imagePathRecieved );


                } while (cursor.moveToNext());

            }
            else
            {
                System.out.println(" Cursor is null or empty");
                return null;

            }

        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open events in database");
        } catch (SQLException e) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                this.cidatabase.close();

            }

            if (cursor != null) {
                cursor.close();
            }

        }
        return recieved;
    }
    /**********************************************************************************************
     *												END				getBannerById
     **********************************************************************************************/


    //insert Banner(s)
    /**********************************************************************************************
     *													Insert Methods
     **********************************************************************************************/
    /* insert bannerList   */
    public boolean insertBannerList(List<Banner> bannerList, String eventId   ) {
        // Replaces all stored banners of eventId with the given list. A null list changes nothing
        // and returns false; an empty list deletes the event's banners and returns false.
        // Otherwise it returns true, or false when an insert fails and the old banners are kept.
        boolean result = true;
        // The handle is opened before the list checks, so every outcome has it; the else branch
        // closes it even when nothing was written.
        cidatabase = dbHelper.getReadableDatabase();

        if (bannerList != null && bannerList.size() == 0) {
            // With no replacement banners the delete runs on its own.
            cidatabase.delete( "bannerTable", "eventId = ?", new String[] { eventId });

        }

        if (bannerList != null && bannerList.size() > 0) {
            try {
                // Grouping the delete and inserts in one transaction avoids a separate commit per
                // row and keeps the old banners if any insert fails.
                cidatabase.beginTransaction();
                // The delete is keyed by the eventId parameter, but each inserted row takes its
                // eventId from its own Banner, so a banner carrying another event id is stored
                // under that id.
                cidatabase.delete( "bannerTable", "eventId = ?", new String[] { eventId });
                for (Banner banner : bannerList) {


                    ContentValues values = new ContentValues();
                    values.put("eventId", banner.getEventId());
                    values.put("id" , banner.getId());
                    values.put("timePreview",banner.getTimePreview());
                    values.put("timeRotation",banner.getTimeRotation());
                    values.put("imagePath",banner.getImagePath());
                    values.put("type",banner.getType());
                    // insertOrThrow raises a SQLException when an insert fails. That skips
                    // setTransactionSuccessful and lands in the catch, which sets result to false.
                    long id = cidatabase.insertOrThrow("bannerTable", null, values);
                    int insertResult = id < 0 ? -1 : (id == 0 ? 0 : 1);

                }
                // This is reached only after every insert has succeeded; endTransaction then
                // commits the delete and all inserts together.
                cidatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
                result = false;
            } finally {
                // Without a successful mark the delete and all inserts are rolled back.
                cidatabase.endTransaction();

                if (cidatabase != null) {
                    // Closing comes after endTransaction, which needs the database still open to
                    // commit or roll back.
                    this.cidatabase.close();
                }
            }
        } else {
            // This branch is reached for a null or an empty list. For an empty list, the delete
            // above has already been applied on its own, outside any transaction.
            this.cidatabase.close();
            result = false;
        }
        return result;
    }
    /* END insert bannerList  */


}
