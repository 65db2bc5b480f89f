/*
 * Reads and updates the one user record kept in userTable, through a singleton whose static helper
 * and database handle are shared by both methods. getInstance must run first, because it builds
 * the DatabaseHandler helper that getUser and updatePictureUser open the database from. Each call
 * to getInstance replaces that helper. Both methods open the database themselves and close it
 * before they return, so no connection stays open between calls.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.User;

public class ORMToken extends ORMbase {

    /**
     * Created eagerly. getInstance only swaps the static helper and returns this same object each
     * time.
     */
    private static ORMToken ourInstance = new ORMToken();
    /**
     * Replaced on every getInstance call, so both methods use the helper built from the most
     * recent Context.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Static and reassigned by each method, which closes it before returning, so a handle left
     * here from an earlier call is not reusable.
     */
    private static SQLiteDatabase cidatabase;

    private ORMToken() {
    }
    public static ORMToken getInstance( Context context)
    {
        dbHelper=new DatabaseHandler(context).getData();
        return ourInstance;
    }

    public User getUser()
    {
        Cursor userCursor = null;
        User user = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // Reads every row, and the loop below overwrites user on each one, so with several
            // rows the last row wins. Columns 0 to 29 are passed by position, so the table's
            // column order must match the parameter order of the User constructor.
            userCursor = cidatabase.rawQuery("SELECT * FROM userTable", null);
            if (userCursor != null && userCursor.moveToFirst() && userCursor.getCount() > 0) {
                do {
                    user = new User(userCursor.getString(0),userCursor.getString(1),userCursor.getString(2),userCursor.getString(3),
                            userCursor.getString(4),userCursor.getString(5),userCursor.getString(6),userCursor.getString(7),
                            userCursor.getString(8),userCursor.getString(9),userCursor.getString(10),userCursor.getString(11),
                            userCursor.getString(12),userCursor.getString(13),userCursor.getString(14),userCursor.getString(15),
                            userCursor.getString(16),userCursor.getString(17),userCursor.getString(18),userCursor.getString(19),
                            userCursor.getString(20),userCursor.getString(21),userCursor.getString(22),userCursor.getString(23),
                            userCursor.getString(24),userCursor.getString(25),userCursor.getString(26),userCursor.getString(27),
                            userCursor.getString(28),userCursor.getString(29));
                } while (userCursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException sqe) {
            // Caught SQL errors are only logged and leave user null. A caller therefore sees the
            // same null as it would for an empty table.
            Log.e("ContentValues", "Could not open token in database");
        }catch (SQLException sqle) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:"+sqle.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return user;
    }

    /**
     * Sets photo_url on the row whose id equals userid. Returns true whether or not any row
     * matched, and false when the update throws.
     */
    public boolean updatePictureUser(String photoUrl, String userid){
        cidatabase = dbHelper.getReadableDatabase();
        try {
            // Start the transaction.
            long updatedRows= 0;
            // beginTransaction runs inside the try, so if it throws, the catch still returns false
            // after the finally has run.
            cidatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("photo_url", photoUrl);
            updatedRows = cidatabase.update("userTable", values, "id=?", new String[]{userid});
            System.out.println("Inserted details row id:......" + updatedRows);
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
            return false;
        } finally {
            // The inTransaction guard stops endTransaction from running when no transaction was
            // opened, since ending one that is not open raises an error. The finally also runs
            // after the catch has returned false, so a failed update is rolled back rather than
            // committed.
            if (cidatabase.inTransaction()) {
                cidatabase.endTransaction();
            }
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
        return true;
    }
}
