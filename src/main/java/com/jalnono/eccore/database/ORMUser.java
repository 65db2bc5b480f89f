/*
 * Keeps the locally stored user row in userTable and decides, from that row and the attendees
 * cached for an event, whether the user counts as an attendee. As in ORMToken, this is a singleton
 * whose static helper is replaced by each getInstance call, and whose static database handle is
 * opened and closed by each method itself. The status methods combine getUser with ORMAttendee
 * counts and lookups. When no attendees of the event are cached locally, the online check falls
 * back to a request queued through VolleyConnector and AttendeesService. Results reach an
 * IRefreshIsUserAttendeeBack listener or come back as an int code. The update methods write
 * profile fields or single columns to the row whose id matches a given user id.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.IRefreshIsUserAttendeeBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;

import org.json.JSONObject;

import java.util.Iterator;

public class ORMUser extends ORMbase {

    private static ORMUser ourInstance = new ORMUser();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    private ORMUser() {
    }

    public static ORMUser getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    /**
     * Removes every row without a transaction. After this, getUser returns null, and the status
     * methods treat that as having no stored user.
     */
    public void deleteUser() {
        cidatabase = dbHelper.getReadableDatabase();
        cidatabase.execSQL("DELETE FROM userTable");
        if (cidatabase != null) {
            cidatabase.close();
        }
    }

    /**
     * Reports through mListener, passing from and obj back unchanged. When offline, it reports
     * attendee (true) without any check. When online, there are three cases. With no stored user
     * it calls onRefreshRequestIsNotUser(0). With no cached attendees for eventId it queues an
     * asynchronous request and forwards that request's Boolean result. Otherwise the cached lookup
     * decides: true gives onRefreshRequest(true) and false gives onRefreshRequestIsNotUser(1).
     */
    public void statusOfUserForThisEvent(boolean isOnline, String eventId, final Context context, final IRefreshIsUserAttendeeBack mListener,final int from,final Object obj) {
        if (!isOnline) {
            mListener.onRefreshRequest(true,from,obj);
        }else
        {
            // Calling getInstance here also swaps the static helper for one built from this
            // context before the user row is read.
            User user=getInstance(context).getUser();
            if(user==null)
            {
                mListener.onRefreshRequestIsNotUser(0,context);

            }else
            {
                if(ORMAttendee.getInstance(context).getAttendeeCount(eventId)==0) {//ne postoje attendree u local bazi
                    VolleyConnector.getInstance(context).getRequestQueue().add(
                    AttendeesService.getUserIdsRequest(context, new VolleyResponseListener() {

                        @Override
                        public void onError(String message) {
                            mListener.onRefreshErrorRequest();
                        }

                        @Override
                        public void onResponse(Object data,int requestCode) {
                            // data must be a Boolean for this cast. A null data reaches the
                            // listener as null.
                            Boolean isUserAttendee=(Boolean)data;
                            mListener.onRefreshRequest(isUserAttendee,from,obj);
                        }
                    },eventId));
                }else
                {
                    // On the else path, isUserAttendee is queried a second time. If it returns
                    // neither TRUE nor FALSE, for example null, neither branch matches and no
                    // callback fires.
                    if(Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(user.getId(), eventId) ) )//user je attendee
                    {
                        mListener.onRefreshRequest(true,from,obj);

                    }else
                    if(Boolean.FALSE.equals(ORMAttendee.getInstance(context).isUserAttendee(user.getId(), eventId) ) )
                    {
                        mListener.onRefreshRequestIsNotUser(1,context);
                    }
                }
            }
        }
    }
    /**
     * Makes the same decision as the online branch above but never touches the network. With no
     * cached attendees for eventId, it returns without calling the listener. Any lookup result
     * other than TRUE, null included, is reported as not an attendee with code 1.
     */
    public void offlineStatusOfUserForThisEvent(String eventId, final Context context, final IRefreshIsUserAttendeeBack mListener,final int from,final Object obj) {

            User user=getInstance(context).getUser();
            if(user==null)
            {
                mListener.onRefreshRequestIsNotUser(0,context);
            }else
            {
                if(ORMAttendee.getInstance(context).getAttendeeCount(eventId)==0) {//ne postoje attendree u local bazi
                    return;
                }else
                {
                    if(Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(user.getId(), eventId) ) )//user je attendee
                    {
                        mListener.onRefreshRequest(true,from,obj);

                    }else{
                        mListener.onRefreshRequestIsNotUser(1,context);
                    }
                }
            }
    }

    /**
     * A synchronous form of the same check. It returns 0 when there is no stored user, 1 when
     * there are no cached attendees or the user is not one, and 2 when the cached list marks the
     * user as an attendee. Example: a stored user with three cached attendees for the event and a
     * TRUE lookup gives 2, while the same user with zero cached attendees gives 1.
     */
    public int statusOfUserForThisEvent(String eventId, final Context context) {

        User user=getInstance(context).getUser();
        if(user==null)
        {
            return 0;
        }else
        {
            if(ORMAttendee.getInstance(context).getAttendeeCount(eventId)==0) {//ne postoje attendree u local bazi
                return 1;
            }else
            {
                if(Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(user.getId(), eventId) ) )//user je attendee
                {
                   return 2;
                }else{
                    return 1;
                }
            }
        }
    }

    /**
     * Returns an empty string rather than null when no user row exists, so callers must test for
     * an empty id.
     */
    public String getUserId(final Context context) {

        User user=getInstance(context).getUser();
        if(user!=null)
        {
            return user.getId();
        }else return "";
    }
    /**
     * Runs the same query as ORMToken.getUser but through this class's own helper. The last row
     * read wins, columns 0 to 29 map to the User constructor by position, and a logged SQL error
     * leaves the result null.
     */
    public User getUser()
    {
        Cursor userCursor = null;
        User user = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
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
            Log.e("ContentValues", "Could not open user in database");
        }catch (SQLException sqle) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:"+sqle.getMessage());
        } finally {
            // The finally runs even after an error, so each call leaves the static handle closed
            // for the next method to reopen.
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return user;
    }
    //---------------------------UPdate user things------------------------------------------

    /** Stores the profile fields that a save sent, each in its column of the same name; an empty one was not given. */
    public void updateSavedProfile(JSONObject fields, String userid) {
        ContentValues values = new ContentValues();
        // Each JSON key is used directly as a column name in the update.
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Skips the user-id key, so it is not written as a column, and skips any key whose
            // value reads as an empty string. Example: {PARAM_UPDATE_USER_ID:"7", a:"x", b:""}
            // puts only a=x, then updates the row whose id equals userid.
            if (!key.equals(StaticResources.PARAM_UPDATE_USER_ID) && !fields.optString(key).isEmpty()) {
                values.put(key, fields.optString(key));
            }
        }
        DatabaseHandler.updateRows(dbHelper, "userTable", values, "id=?", userid);
    }


    /**
     * First stores eventid under the key "eventId" in private preferences with a synchronous
     * commit, so the preference is set even if the database update later fails. It returns true
     * whenever it returns, because update errors are only printed and the number of matched rows
     * is not checked.
     */
    public boolean updateEventLogged(String eventid, String userid, Context context) {
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("eventId", eventid);
        spe.commit();
        cidatabase = dbHelper.getReadableDatabase();
        // Start the transaction.
        cidatabase.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("eventid", eventid);
            cidatabase.update("userTable", values, "id=?", new String[]{userid});
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            // Ending without a guard works here because beginTransaction ran before the try. If
            // the update threw, setTransactionSuccessful was skipped, so the change is rolled
            // back.
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
        return true;
    }
    /**
     * Returns false when dbHelper or the opened database is null, or when the update throws. Otherwise it returns true
     * regardless of how many rows the update touched. dbHelper stays null until getInstance has
     * run once.
     */
    public boolean updatePictureUser(String photoUrl, String userid){
        if(dbHelper!=null){
            cidatabase = dbHelper.getReadableDatabase();
            if(cidatabase!=null){
                // Start the transaction.
                cidatabase.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("photo_url", photoUrl);
                    cidatabase.update("userTable", values, "id=?", new String[]{userid});
                    cidatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(e);
                    return false;
                } finally {
                    // Runs before close, including after the catch has returned false, so a failed
                    // update is rolled back instead of being committed.
                    cidatabase.endTransaction();
                    if (cidatabase != null) {
                        cidatabase.close();
                    }
                }
                return true;
            }else System.out.println("SSSS-  cidatabase NULL");
        }else System.out.println("SSSS-  dbhelper NULL");

        return false;
    }




}
