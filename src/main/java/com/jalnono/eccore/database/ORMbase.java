/*
 * A shared base for the ORM singletons, inheriting from StaticResources, with helpers that act on
 * a database handle the caller has already opened. Both helpers close that handle before
 * returning. A caller must therefore not use the handle afterwards and must reopen the database
 * through its own helper for any further work.
 */
package com.jalnono.eccore.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.User;

public class ORMbase extends StaticResources {
    /**
     * Commits and closes. The caller must already have called beginTransaction on db.
     * setTransactionSuccessful runs unconditionally before endTransaction, so everything done
     * since the transaction began is committed.
     */
    public void endTransaction(SQLiteDatabase db){
        db.setTransactionSuccessful();
        db.endTransaction();
        if (db != null) {
            db.close();
        }
    }

    /**
     * Works like the subclasses' getUser but on the caller's db. It builds a User from columns 0
     * to 29 by position and keeps the last row if there are several. It returns null for an empty
     * table or after a logged SQL error, and it closes db in finally, so the caller's handle is
     * closed afterwards.
     */
    public User getUser(SQLiteDatabase db)
    {
        Cursor userCursor = null;
        User user = null;
        try {
            userCursor = db.rawQuery("SELECT * FROM userTable", null);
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
            Log.e("ContentValues", "Could not open base in database");
        }catch (SQLException sqle) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:"+sqle.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return user;
    }


}
