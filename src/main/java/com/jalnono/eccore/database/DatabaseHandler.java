/*
 * Keeps the app's local SQLite copy of users, agenda, speakers, sponsors and favourites. TABLES
 * drives schema creation and upgrade, and every public method works through static helpers that
 * open the database, run one query or one transaction, and close it again. All columns are TEXT
 * and rows are read back by position, so each column array, SELECT list and model constructor must
 * keep one order. Server lists replace the stored rows of one event, session or speaker in one
 * transaction. Favourites keep a per-id status that the ...ToSincro getters split by value.
 */
package com.jalnono.eccore.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Room;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.model.User;
import com.jalnono.ecstaticresources.BrandingResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gestor de la base de datos: crea las tablas y guarda token, usuario, agenda, ponentes,
 * sponsors y favoritos. Los singletons ORM* toman su helper de getData().
 */
public class DatabaseHandler extends ORMbase {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which drops every
     * table and recreates them empty.
     */
    private static final int DATABASE_VERSION = 1;

    // Column orders follow the model constructors that read them by position
    static final String[] USER_COLUMNS = {B_USER_ACTIVO, B_USER_CREATED, B_USER_EMAIL, B_USER_FACEBBOK_URL,
            B_USER_FORGOTTEN, B_USER_GOOGLE_PLUS, B_USER_ID, B_USER_LAST_LOGIN, B_USER_LINKEDIN, B_USER_LINKEDIN_URL,
            B_USER_TWITTER, B_USER_TWITTER_USER, B_USER_USERNAME, B_USER_USER_TOKEN, B_USER_FIRST_NAME,
            B_USER_LAST_NAME, B_USER_PHOTO_URL, B_USER_ALIAS, B_USER_LAT, B_USER_LON, B_USER_PHONE, B_USER_MOTTO,
            B_USER_MODERATE, B_USER_QR, B_USER_PUBLIC, B_USER_SITE_URL, B_USER_COMPANY, B_USER_ROLE,
            B_USER_LONG_BIO, B_USER_EVENTLOGGEDIN};
    /**
     * Eighteen columns, shared by the attendees table and its FTS copy, so a row has the same
     * positions in both.
     */
    static final String[] ATTENDEE_COLUMNS = {B_ATTENDEE_EVENT_ID, B_ATTENDEE_GUEST_OF, B_ATTENDEE_TICKET_ID,
            B_ATTENDEE_FIRST_NAME, B_ATTENDEE_LAST_NAME, B_ATTENDEE_ROLE, B_ATTENDEE_COMPANY, B_ATTENDEE_PHOTO_URL,
            B_ATTENDEE_EMAIL, B_ATTENDEE_USER_ID, B_ATTENDEE_ID, B_ATTENDEE_CONFIRMED, B_ATTENDEE_UPDATED,
            B_ATTENDEE_QR, B_ATTENDEE_CATEGORY_ID, B_ATTENDEE_PUBLIC_PROFILE, B_ATTENDEE_MOTTO, B_ATTENDEE_LONG_BIO};
    /**
     * Sixteen columns. readSession reads positions 0-15 with the meeting flag at 15, and the
     * joined stream starts at 16, so adding a column here moves that offset.
     */
    static final String[] SESSION_COLUMNS = {B_SESSION_ID, B_SESSION_EVENT_ID, B_SESSION_EVENT_STREAM_ID,
            B_SESSION_EVENT_DAY, B_SESSION_TITLE, B_SESSION_DESCRIPTION, B_SESSION_RATE, B_SESSION_TIME,
            B_SESSION_SHORT_DESC, B_SESSION_TRANSLATION, B_SESSION_ROOM, B_SESSION_NUM_SPEAKERS, B_SESSION_ORDER,
            B_SESSION_OPENING, B_SESSION_CLOSING, B_SESSION_ISMEETING};
    // translationof last: ORMSchedule.getSessionById reads the stream from 16, 15, 17..21, so only
    // the unused translationOf gets column 15
    static final String[] STREAM_COLUMNS = {B_STREAM_ID, B_STREAM_COLOR, B_STREAM_NAME, B_STREAM_LANGUAGE,
            B_STREAM_EVENT_ID, B_STREAM_ORDER, B_STREAM_TRANSLATION_OF};
    /**
     * Sixteen columns, read by readPonent at positions 0-15. ponentsessionTable repeats them and
     * adds sessionId at 16, which readPonent skips.
     */
    static final String[] PONENT_COLUMNS = {B_PONENTS_ID, B_PONENTS_EVENT_ID, B_PONENTS_FIRST_NAME,
            B_PONENTS_LAST_NAME, B_PONENTS_EMAIL, B_PONENTS_ROLE, B_PONENTS_COMPANY, B_PONENTS_LINK,
            B_PONENTS_PHOTO_URL, B_PONENTS_TYPE, B_PONENTS_TRANSLATION_OF, B_PONENTS_LANGUAGE, B_PONENTS_RATE,
            B_PONENTS_NUMSESSION, B_PONENTS_DESCRIPTION, B_PONENTS_ORDER};
    // SessionPonent constructor order, then the speaker
    static final String[] SESSIONPONENT_COLUMNS = {B_SESSIONPONENT_ID, B_SESSIONPONENT_SESSION_TITLE,
            B_SESSIONPONENT_SESSION_ROOM, B_SESSIONPONENT_SESSION_EVENTID, B_SESSIONPONENT_SESSION_OPENING,
            B_SESSIONPONENT_SESSION_CLOSING, B_SESSIONPONENT_TIME, B_SESSIONPONENT_SESSION_COLOR,
            B_SESSIONPONENT_SESSION_SPEAKERID};

    /**
     * Each entry is a table name followed by its columns. onCreate and onUpgrade walk this array,
     * so a table listed here is created and dropped with the rest; the FTS copy is handled
     * separately.
     */
    private static final String[][] TABLES = {
            cols(B_USER_TABLE, USER_COLUMNS),
            {B_TOKEN_TABLE, B_TOKEN_ACCESS_TOKEN},
            {B_INFO_TABLE, B_INFO_EVENT_ID},
            {B_CACHE_TABLE, B_CACHE_ID, B_CACHE_TIMESTAMP, B_CACHE_EVENT_ID},
            cols(B_ATTENDEES_TABLE, ATTENDEE_COLUMNS),
            {B_ATTENDEE_LIKE_TABLE, B_ATTENDEE_LIKE_ID, B_ATTENDEE_LIKE_STATUS},
            {B_SESSION_LIKE_TABLE, B_SESSION_LIKE_ID, B_SESSION_LIKE_STATUS},
            {B_SPEAKER_LIKE_TABLE, B_SPEAKER_LIKE_ID, B_SPEAKER_LIKE_STATUS},
            {B_SPONSOR_LIKE_TABLE, B_SPONSOR_LIKE_ID, B_SPONSOR_LIKE_STATUS},
            {B_EXHIBITOR_LIKE_TABLE, B_EXHIBITOR_LIKE_ID, B_EXHIBITOR_LIKE_STATUS},
            {B_BANNER_TABLE, B_BANNER_EVENTID, B_BANNER_ID, B_BANNER_TIME_PREVIEW, B_BANNER_TIME_ROTATION,
                    B_BANNER_IMAGE, B_BANNER_TYPE},
            cols(B_SESSION_TABLE, SESSION_COLUMNS),
            cols(B_STREAM_TABLE, STREAM_COLUMNS),
            // meetingId last: ORMSchedule reads the six member fields from positions 0-5
            {B_MEMBER_TABLE, B_MEMBER_FIRST_NAME, B_MEMBER_LAST_NAME, B_MEMBER_COMPANY, B_MEMBER_ROLE,
                    B_MEMBER_PHOTO, B_MEMBER_REAL_USER_ID, B_MEMBER_MEETING_ID},
            cols(B_PONENTS_TABLE, PONENT_COLUMNS),
            cols(B_PONENTSESSION_TABLE, PONENT_COLUMNS, B_PONENTS_SESSIONID),
            cols(B_SESSIONPONENT_TABLE, SESSIONPONENT_COLUMNS),
            {B_MEDIA_TABLE, B_MEDIA_EVENTID, B_MEDIA_ID, B_MEDIA_TYPE, B_MEDIA_FILE_ID, B_MEDIA_FILE_TITLE,
                    B_MEDIA_FILE_URL, B_MEDIA_FILE_MIME},
            {B_MULTILANGUAGE_TABLE, B_MULTILANGUAGE_ID, B_MULTILANGUAGE_EVENTID, B_MULTILANGUAGE_LANGUAGE},
            {B_CHATGROUP_TABLE, B_CHATGROUP_EVENT_ID, B_CHATGROUP_ID, B_CHATGROUP_IMAGEURL, B_CHATGROUP_NAME,
                    B_CHATGROUP_ATTENDEE_ID},
            {B_DAY_TABLE, B_DAY_EVENT_ID, B_DAY_DAY, B_DAY_OPENING, B_DAY_CLOSING, B_DAY_ID},
            {B_ROOM_TABLE, B_ROOM_ID, B_ROOM_EVENTID, B_ROOM_NAME},
            {B_SPONSOR_TABLE, B_SPONSOR_EVENTID, B_SPONSOR_ID, B_SPONSOR_TITLE, B_SPONSOR_DESCRIPTION,
                    B_SPONSOR_PRIORITY, B_SPONSOR_LINK, B_SPONSOR_IMAGE, B_SPONSOR_PRIORITY_TYPE, B_SPONSOR_CATEGORY_ID},
            {B_SPONSOR_CATEGORY_TABLE, B_SPONSOR_CATEGORY__EVENTID, B_SPONSOR_CATEGORY__ID,
                    B_SPONSOR_CATEGORY__NAME, B_SPONSOR_CATEGORY__TRANSLATEOF},
            {B_EVENTS_TABLE, B_EVENTS_ID, B_EVENTS_OWNER_ID, B_EVENTS_TITTLE, B_EVENTS_DESCRIPTION, B_EVENTS_IMAGE,
                    B_EVENTS_STARTTIME, B_EVENTS_ENDTIME, B_EVENTS_WEBSITE, B_EVENTS_CLOSED, B_EVENTS_TIMEZONE,
                    B_EVENTS_VENUEADDRESS, B_EVENTS_VENUENAME, B_EVENTS_LATITUDE, B_EVENTS_LONGITUDE,
                    B_EVENTS_LANGUAGE, B_EVENTS_URL, B_EVENTS_ISPRIVATE, B_EVENTS_CATEGORYID, B_EVENTS_TWITTER_TAG},
            {B_EVENTS_CATEGORY_TABLE, B_EVENTS_CATEGORY_ID, B_EVENTS_CATEGORY_NAME, B_EVENTS_CATEGORY_STATUS},
            {B_CONFIG_TABLE, B_CONFIG_EVENT_ID, B_CONFIG_COLOR_MAIN, B_CONFIG_COLOR_SECONDARY,
                    B_CONFIG_COLOR_BARTINT, B_CONFIG_COLOR_BACKGROUND, B_CONFIG_COLOR_BARCOLOR, B_CONFIG_JSONMENU,
                    B_CONFIG_JSONMENU_STRING, B_CONFIG_URLMENU, B_CONFIG_DEFAULTLANGUAGE, B_CONFIG_ISMULTILANGUAGE,
                    B_CONFIG_ISPRIVATE, B_CONFIG_HAS_BANNERS, B_CONFIG_WL},
            {B_PRIVS_TABLE, B_PRIVS_EVENTID, B_PRIVS_RATE, B_PRIVS_FAVS, B_PRIVS_NOTE, B_PRIVS_HASLINKEDIN},
            {B_SURVEYS_TABLE, B_SURVEYS_EVENT_ID, B_SURVEYS_SESSIONS, B_SURVEYS_SPEAKERS, B_SURVEYS_POST_EVENT,
                    B_SURVEYS_POST_EVENT_WEB},
            {B_MENU_TABLE, B_MENU_EVENT_ID, B_MENU_ISPRIVATE, B_MENU_ACTION, B_MENU_TITLE, B_MENU_ICON,
                    B_MENU_BGCOLOR, B_MENU_OBJECT, B_MENU_WIDTH, B_MENU_ORDER, B_MENU_COLOR_CONF},
            {B_MENU_CONF_TABLE, B_MENU_CONF_EVENT_ID, B_MENU_CONF_BGCOLOR, B_MENU_CONF_HEADER_IMAGE,
                    B_MENU_CONF_BACK_IMAGE, B_MENU_CONF_COLOR},
            {B_TABS_TABLE, B_TABS_ID, B_TABS_NAME, B_TABS_HEADER, B_TABS_CONTENT, B_TABS_EVENT_ID},
            {B_NOTES_TABLE, B_NOTES_ID, B_NOTES_NOTE, B_NOTES_RESOURCE_ID, B_NOTES_RESOURCE_TYPE, B_NOTES_STATUS,
                    B_NOTES_USER_ID},
            {B_LEADS_TABLE, B_LEADS_ID, B_LEADS_EVENTID, B_LEADS_USERID, B_LEADS_ATTENDEEID, B_LEADS_NOTE,
                    B_LEADS_RATE},
            {B_EXHIBITOR_TABLE, B_EXHIBITOR_EVENT_ID, B_EXHIBITOR_ID, B_EXHIBITOR_TYPE, B_EXHIBITOR_EMAIL,
                    B_EXHIBITOR_FIRST_NAME, B_EXHIBITOR_LAST_NAME, B_EXHIBITOR_PHOTO_URL, B_EXHIBITOR_COMPANY,
                    B_EXHIBITOR_ROLE, B_EXHIBITOR_TRANSLATION_OF, B_EXHIBITOR_LANGUAGE, B_EXHIBITOR_RATE,
                    B_EXHIBITOR_NUMSESSION, B_EXHIBITOR_ORDER, B_EXHIBITOR_DESCRIPTION},
            {B_MAPS_TABLE, B_MAPS_ID, B_MAPS_EVENT_ID, B_MAPS_IMAGE},
            {B_REGISTRATION_TABLE, B_REGISTRATION_ID, B_REGISTRATION_ATTENDEE, B_REGISTRATION_TYPE,
                    B_REGISTRATION_LANGUAJE, B_REGISTRATION_QUESTION, B_REGISTRATION_RESPONSE},
            {B_FIREBASE_SUBSCRIBED_TABLE, B_FIREBASE_SUBSCRIBED},
            {B_CHAT_TABLE, B_CHAT_TYPE, B_CHAT_ID, B_CHAT_SENDER, B_CHAT_RECEIVER, B_CHAT_LM_TOPIC_ID,
                    B_CHAT_LM_TIMESTAMP, B_CHAT_LM_MESSAGE, B_CHAT_LM_READ, B_CHAT_LM_TOPIC, B_CHAT_LM_USER,
                    B_CHAT_EVENTID},
            {B_TOSEND_CHAT_TABLE, B_TOSEND_CHAT_EVENTID, B_TOSEND_CHAT_BODY, B_TOSEND_CHAT_TOPIC}
    };

    /**
     * cols(B_PONENTSESSION_TABLE, PONENT_COLUMNS, B_PONENTS_SESSIONID) gives an 18-entry array:
     * the table name, the 16 speaker columns, then sessionId.
     */
    private static String[] cols(String table, String[] columns, String... more) {
        String[] all = new String[1 + columns.length + more.length];
        all[0] = table;
        System.arraycopy(columns, 0, all, 1, columns.length);
        System.arraycopy(more, 0, all, 1 + columns.length, more.length);
        return all;
    }

    /**
     * For {"t", "a", "b"} with from 1 this returns "a TEXT, b TEXT". A from of 0 suits arrays that
     * hold only column names.
     */
    private static String columnList(String[] columns, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < columns.length; i++) {
            sb.append(i > from ? ", " : "").append(columns[i]).append(" TEXT");
        }
        return sb.toString();
    }

    /**
     * SQLiteOpenHelper de la base de datos; crea todas las tablas (todas las columnas TEXT, asi
     * "status != 2" y los parametros enteros comparan como texto).
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // The database name comes from BrandingResources; null selects the default cursor
            // factory.
            super(context, BrandingResources.DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String[] table : TABLES) {
                // Tables get no primary key or unique constraint, so uniqueness only comes from
                // methods that delete matching rows before inserting.
                db.execSQL("CREATE TABLE " + table[0] + " (" + columnList(table, 1) + ")");
            }
            // Copias para las busquedas de texto completo, mismas columnas y orden
            db.execSQL("CREATE VIRTUAL TABLE " + B_ATTENDEES_TABLE_FTS + " USING fts4("
                    + columnList(ATTENDEE_COLUMNS, 0).replace(" TEXT", "") + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS lets the drop run even for a table that was never created. onCreate then
            // rebuilds the schema, so user, token and favourites are all lost.
            for (String[] table : TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + table[0]);
            }
            db.execSQL("DROP TABLE IF EXISTS " + B_ATTENDEES_TABLE_FTS);
            onCreate(db);
        }
    }

    /**
     * One helper per handler; BaseFragment.getDatabaseHandler builds a new handler, and so a new
     * helper, on every call.
     */
    private final DatabaseHelper dbHelper;

    public DatabaseHandler(Context context) {
        // No database is opened here; SQLiteOpenHelper opens or creates the file on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * The ORM singletons pass this helper to the static read and write helpers below, which open
     * and close its database on each call.
     */
    public DatabaseHelper getData() {
        return dbHelper;
    }

    // ---------------------------------------------------------------------------------------------
    // Shared helpers for this class and the ORM singletons. Each opens the database, runs one job
    // and closes it; errors are logged as in the other ORM classes.

    /** Builds a model (or value) from the current cursor row. */
    interface RowReader<T> {
        /**
         * Called once per row with the cursor already on that row. It must not move the cursor,
         * because readList does.
         */
        T read(Cursor cursor);
    }

    /**
     * Opens, queries and closes in one call, so the returned models never depend on an open
     * cursor.
     */
    static <T> ArrayList<T> readList(DatabaseHelper helper, String sql, String[] args, RowReader<T> reader) {
        ArrayList<T> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            // moveToNext starts from before the first row, so an empty result leaves the list
            // empty.
            while (cursor.moveToNext()) {
                list.add(reader.read(cursor));
            }
        } catch (SQLException e) {
            // On SQLException the list keeps the rows read before the failure, or is empty if the
            // query itself failed. Other exceptions, such as those from reader, still propagate
            // after the finally block runs.
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            // The cursor is closed before the database, on both the normal and the error path.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /** The last row read, or null when nothing matches. */
    static <T> T readOne(DatabaseHelper helper, String sql, String[] args, RowReader<T> reader) {
        ArrayList<T> list = readList(helper, sql, args, reader);
        // The reader runs for every matching row: with three matches, the third is returned and
        // the first two are built and dropped.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    static ArrayList<String> readStrings(DatabaseHelper helper, String sql, String... args) {
        // Column 0 of every row, as text.
        return readList(helper, sql, args, c -> c.getString(0));
    }

    static boolean exists(DatabaseHelper helper, String sql, String... args) {
        // True as soon as the query yields a row, even when that row's first column is null.
        return !readStrings(helper, sql, args).isEmpty();
    }

    /** Key/value pairs as ContentValues. */
    static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        // Pairs alternate key and value: values("id", "7", "status", "1") gives {id=7, status=1}.
        // An odd count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * In one transaction: deletes the rows matching where (none when where is null), then
     * inserts rows into table.
     */
    static void replaceRows(DatabaseHelper helper, String table, String where, String[] whereArgs, List<ContentValues> rows) {
        // Also the path for single inserts and plain deletes: insertRow passes no where, and
        // deleteRows passes no rows.
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // The delete and the inserts form one transaction, so they are kept or undone
            // together.
            db.beginTransaction();
            try {
                if (where != null) {
                    // A where of "1" is true for every row, so it empties the table. Other callers
                    // pass a column filter with whereArgs.
                    db.delete(table, where, whereArgs);
                }
                for (ContentValues row : rows) {
                    // insertOrThrow turns a failed row into an SQLException, which skips
                    // setTransactionSuccessful. Plain insert would return -1 and let the batch
                    // commit without that row.
                    db.insertOrThrow(table, null, row);
                }
                db.setTransactionSuccessful();
            } finally {
                // Commits only when marked successful. Otherwise the delete is rolled back too,
                // leaving the table as it was.
                db.endTransaction();
            }
        } catch (SQLException e) {
            // The failure is only logged; callers get no signal that the replace did not happen.
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    static void insertRow(DatabaseHelper helper, String table, ContentValues row) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        rows.add(row);
        // A null where skips the delete, so the row is added even if one for the same id already
        // exists.
        replaceRows(helper, table, null, null, rows);
    }

    static void deleteRows(DatabaseHelper helper, String table, String where, String... whereArgs) {
        // With an empty row list, the transaction holds only the delete.
        replaceRows(helper, table, where, whereArgs, new ArrayList<ContentValues>());
    }

    /** Returns the number of rows changed (0 on error). */
    static int updateRows(DatabaseHelper helper, String table, ContentValues values, String where, String... whereArgs) {
        SQLiteDatabase db = null;
        // Starts at 0, so a failure before update returns 0.
        int rows = 0;
        try {
            db = helper.getWritableDatabase();
            // update returns the matched row count, so 0 means either that no row matched or,
            // through the catch, that an error occurred.
            rows = db.update(table, values, where, whereArgs);
        } catch (SQLException e) {
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------------------------------------
    // Token and user

    public boolean isToken() {
        // True when the token table holds any row, even one whose token is null.
        return exists(dbHelper, "SELECT " + B_TOKEN_ACCESS_TOKEN + " FROM " + B_TOKEN_TABLE);
    }

    /** The stored API access token, or "" when none is stored. */
    public String getToken() {
        // readOne keeps the last row, so with several stored tokens the last one read wins.
        String token = readOne(dbHelper, "SELECT " + B_TOKEN_ACCESS_TOKEN + " FROM " + B_TOKEN_TABLE, null, c -> c.getString(0));
        // Maps both "no row" and a null token to "".
        return token == null ? "" : token;
    }

    /** Replaces the stored access token. */
    public void insertToken(String accessToken) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        rows.add(values(B_TOKEN_ACCESS_TOKEN, accessToken));
        // A where of "1" clears every earlier token, so after a successful call the table holds
        // only this one.
        replaceRows(dbHelper, B_TOKEN_TABLE, "1", null, rows);
    }

    /** The logged user, or null when nobody is logged in. */
    public User getUser() {
        // Delegates to the getUser(SQLiteDatabase) overload from ORMbase, passing a readable
        // database.
        return getUser(dbHelper.getReadableDatabase());
    }

    /** Replaces the stored user (the one logged in). */
    public void insertUser(User user) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        // Getters are listed in USER_COLUMNS order and the loop pairs them by index. An array
        // shorter than USER_COLUMNS throws, and a longer one drops its extra values.
        String[] fields = {user.getActive(), user.getCreated_on(), user.getEmail(), user.getFacebook_url(),
                user.getForgotten_password_time(), user.getGoogleplus_url(), user.getId(), user.getLast_login(),
                user.getLinkedin_id(), user.getLinkedin_url(), user.getTwitter_id(), user.getTwitter_user(),
                user.getUsername(), user.getUser_token(), user.getFirst_name(), user.getLast_name(),
                user.getPhoto_url(), user.getUser_alias(), user.getLatitude(), user.getLongitude(), user.getPhone(),
                user.getMotto(), user.getModerate(), user.getQr(), user.getPublic_account(), user.getSite_url(),
                user.getCompany(), user.getRole(), user.getLong_bio(), user.getEventLoggedIn()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < USER_COLUMNS.length; i++) {
            row.put(USER_COLUMNS[i], fields[i]);
        }
        rows.add(row);
        // A where of "1" deletes the previous user, so the table keeps one user at a time.
        replaceRows(dbHelper, B_USER_TABLE, "1", null, rows);
    }

    public void updateUserQR(String qrCode, String userId) {
        // Changes every user row with that id; an id that matches nothing updates nothing.
        updateRows(dbHelper, B_USER_TABLE, values(B_USER_QR, qrCode), B_USER_ID + " = ?", userId);
    }

    /**
     * Borra localmente el usuario y sus datos (favoritos, notas, leads, chats, registro,
     * reuniones). Token, configuracion y datos de eventos se conservan.
     */
    public void dologout(Activity activity, boolean isMultievent) {
        // Each table is emptied in its own transaction, so an error partway leaves the earlier
        // tables already cleared.
        String[] tables = {B_USER_TABLE, B_ATTENDEE_LIKE_TABLE, B_SESSION_LIKE_TABLE, B_SPEAKER_LIKE_TABLE,
                B_SPONSOR_LIKE_TABLE, B_EXHIBITOR_LIKE_TABLE, B_NOTES_TABLE, B_LEADS_TABLE, B_CHAT_TABLE,
                B_TOSEND_CHAT_TABLE, B_REGISTRATION_TABLE, B_CHATGROUP_TABLE, B_MEMBER_TABLE};
        for (String table : tables) {
            deleteRows(dbHelper, table, "1");
        }
        // Meetings live in sessionTable with ids starting "MT". Only those rows go, and the
        // event's regular sessions stay.
        deleteRows(dbHelper, B_SESSION_TABLE, B_SESSION_ID + " LIKE 'MT%'");
    }

    // ---------------------------------------------------------------------------------------------
    // Days, rooms, streams

    public void insertDaysList(ArrayList<Days> days, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        // Each day row takes eventId from the argument, not from the Days model.
        for (Days day : days) {
            rows.add(values(B_DAY_EVENT_ID, eventId, B_DAY_DAY, day.getDay(), B_DAY_OPENING, day.getOpening(),
                    B_DAY_CLOSING, day.getClosing(), B_DAY_ID, day.getId()));
        }
        // Only the given event's days are replaced, so other events' days stay stored.
        replaceRows(dbHelper, B_DAY_TABLE, B_DAY_EVENT_ID + " = ?", new String[]{eventId}, rows);
    }

    /**
     * The column order here is the order readDay passes to the Days constructor: id, opening,
     * closing, event id, day.
     */
    private static final String DAY_SELECT = "SELECT " + B_DAY_ID + ", " + B_DAY_OPENING + ", " + B_DAY_CLOSING
            + ", " + B_DAY_EVENT_ID + ", " + B_DAY_DAY + " FROM " + B_DAY_TABLE;

    private static Days readDay(Cursor c) {
        return new Days(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
    }

    /** Days of the event in date order (day holds epoch seconds). */
    public ArrayList<Days> getDaysbyEventId(String eventId) {
        // Days are stored as TEXT, so without the cast "1000" would sort before "999"; the cast
        // compares them as numbers.
        return readList(dbHelper, DAY_SELECT + " WHERE " + B_DAY_EVENT_ID + " = ? ORDER BY CAST(" + B_DAY_DAY
                + " AS INTEGER)", new String[]{eventId}, DatabaseHandler::readDay);
    }

    public Days getDaybyEventDay(String dayId) {
        // Looks up by the day's id column and returns null when nothing matches.
        return readOne(dbHelper, DAY_SELECT + " WHERE " + B_DAY_ID + " = ?", new String[]{dayId}, DatabaseHandler::readDay);
    }

    /** Day timestamp to day id. */
    public HashMap<String, String> getHashDaysbyEventId(String eventId) {
        HashMap<String, String> map = new HashMap<>();
        // The map is built from the date-ordered list, so a repeated timestamp keeps the id read
        // last.
        for (Days day : getDaysbyEventId(eventId)) {
            map.put(day.getDay(), day.getId());
        }
        return map;
    }

    public void insertRoomsList(ArrayList<Room> rooms, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Room room : rooms) {
            rows.add(values(B_ROOM_ID, room.getId(), B_ROOM_EVENTID, eventId, B_ROOM_NAME, room.getName()));
        }
        // Replaces the event's rooms; rooms of other events stay.
        replaceRows(dbHelper, B_ROOM_TABLE, B_ROOM_EVENTID + " = ?", new String[]{eventId}, rows);
    }

    /** The room's name, or "" when unknown. */
    public String getRoomName(String roomId, String eventId) {
        String name = readOne(dbHelper, "SELECT " + B_ROOM_NAME + " FROM " + B_ROOM_TABLE + " WHERE " + B_ROOM_ID
                + " = ? AND " + B_ROOM_EVENTID + " = ?", new String[]{roomId, eventId}, c -> c.getString(0));
        // Returns "" both when no room matches the id and event and when the stored name is null.
        return name == null ? "" : name;
    }

    public void insertStreamList(ArrayList<Stream> streams, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Stream stream : streams) {
            // eventId comes from the argument, so the rows are tied to the event whose list is
            // being replaced.
            rows.add(values(B_STREAM_ID, stream.getId(), B_STREAM_EVENT_ID, eventId,
                    B_STREAM_TRANSLATION_OF, stream.getTranslationOf(), B_STREAM_LANGUAGE, stream.getLanguage(),
                    B_STREAM_COLOR, stream.getColor(), B_STREAM_ORDER, stream.getOrder(), B_STREAM_NAME, stream.getName()));
        }
        replaceRows(dbHelper, B_STREAM_TABLE, B_STREAM_EVENT_ID + " = ?", new String[]{eventId}, rows);
    }

    /** A Stream from streamTable's seven columns starting at column from. */
    static Stream readStream(Cursor c, int from) {
        // Offsets follow STREAM_COLUMNS: id at from, then translationOf from the last column (from
        // + 6), then color, name, language, event id and order.
        return new Stream(c.getString(from), c.getString(from + 6), c.getString(from + 1), c.getString(from + 2),
                c.getString(from + 3), c.getString(from + 4), c.getString(from + 5));
    }

    public ArrayList<Stream> getStreamsbyEventId(String eventId) {
        // SELECT * relies on the table's column order matching STREAM_COLUMNS. order is compared
        // as a number, so "10" follows "9".
        return readList(dbHelper, "SELECT * FROM " + B_STREAM_TABLE + " WHERE " + B_STREAM_EVENT_ID
                + " = ? ORDER BY CAST(" + B_STREAM_ORDER + " AS INTEGER)", new String[]{eventId}, c -> readStream(c, 0));
    }

    public Stream getStreamsbyStreamId(String streamId) {
        // Returns null when no stream has that id; readOne keeps the last match.
        return readOne(dbHelper, "SELECT * FROM " + B_STREAM_TABLE + " WHERE " + B_STREAM_ID + " = ?",
                new String[]{streamId}, c -> readStream(c, 0));
    }

    // ---------------------------------------------------------------------------------------------
    // Sessions

    /** Replaces the event's sessions; the meetings ("MT" ids) stored by ORMSchedule stay. */
    public void insertSessionList(ArrayList<Session> sessions, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Session s : sessions) {
            // Server sessions are stored with the meeting flag "false", which readSession reads as
            // "not a meeting".
            rows.add(values(B_SESSION_ID, s.getId(), B_SESSION_EVENT_ID, eventId,
                    B_SESSION_EVENT_STREAM_ID, s.getStreamId(), B_SESSION_EVENT_DAY, s.getEvent_day_id(),
                    B_SESSION_TITLE, s.getTitle(), B_SESSION_DESCRIPTION, s.getDescription(),
                    B_SESSION_RATE, s.getRate(), B_SESSION_TIME, s.getTime(), B_SESSION_SHORT_DESC, s.getShortDescription(),
                    B_SESSION_TRANSLATION, s.getTranslation(), B_SESSION_ROOM, s.getRoom(),
                    B_SESSION_NUM_SPEAKERS, s.getNumspeakers(), B_SESSION_ORDER, s.getOrder(),
                    B_SESSION_OPENING, s.getOpening(), B_SESSION_CLOSING, s.getClosing(), B_SESSION_ISMEETING, "false"));
        }
        // NOT LIKE 'MT%' keeps the delete off meeting rows. SQLite LIKE ignores ASCII case, so
        // "mt" ids are kept too.
        replaceRows(dbHelper, B_SESSION_TABLE, B_SESSION_EVENT_ID + " = ? AND " + B_SESSION_ID + " NOT LIKE 'MT%'",
                new String[]{eventId}, rows);
    }

    // sessionTable's 16 columns, then streamTable's 7 (from 16)
    private static final String SESSION_SELECT = "SELECT " + B_SESSION_TABLE + ".*, " + B_STREAM_TABLE + ".* FROM "
            + B_SESSION_TABLE + " LEFT JOIN " + B_STREAM_TABLE + " ON " + B_SESSION_TABLE + "."
            + B_SESSION_EVENT_STREAM_ID + " = " + B_STREAM_TABLE + "." + B_STREAM_ID;
    /**
     * Inner join: only sessions with a like row whose status is not '2' remain. status is TEXT, so
     * the literal is quoted.
     */
    private static final String FAVS_JOIN = " JOIN " + B_SESSION_LIKE_TABLE + " ON " + B_SESSION_TABLE + "."
            + B_SESSION_ID + " = " + B_SESSION_LIKE_TABLE + "." + B_SESSION_LIKE_ID + " AND "
            + B_SESSION_LIKE_TABLE + "." + B_SESSION_LIKE_STATUS + " != '2'";
    /**
     * time is compared as a number, so "900" comes before "1000"; ties fall back to the opening
     * text.
     */
    private static final String SESSION_ORDER = " ORDER BY CAST(" + B_SESSION_TABLE + "." + B_SESSION_TIME
            + " AS INTEGER), " + B_SESSION_TABLE + "." + B_SESSION_OPENING;

    /**
     * Column positions 0-14 go to the Session constructor in SESSION_COLUMNS order, with the flag
     * last as a boolean.
     */
    private static Session readSession(Cursor c) {
        // The meeting flag accepts "1" or "true". Any other value, null included, reads as a
        // regular session.
        String meeting = c.getString(15);
        Session session = new Session(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                c.getString(11), c.getString(12), c.getString(13), c.getString(14),
                "1".equals(meeting) || "true".equals(meeting));
        // Stream columns start at 16. When no stream matches the LEFT JOIN they are NULL, and the
        // session still appears.
        session.setStream(readStream(c, 16));
        return session;
    }

    public Session getSessionsbyId(String sessionId) {
        // There is no meeting filter here, so a meeting id returns its row as well.
        return readOne(dbHelper, SESSION_SELECT + " WHERE " + B_SESSION_TABLE + "." + B_SESSION_ID + " = ?",
                new String[]{sessionId}, DatabaseHandler::readSession);
    }

    /** The day's sessions (meetings excluded) by time. */
    public ArrayList<Session> getSessionsbyEventDay(String dayId) {
        // An empty word becomes the pattern "%%", which matches any non-null title, and an empty
        // stream adds no stream condition.
        return getSessionsbyEventDayBySearchWordByStream("", dayId, "");
    }

    /** The day's sessions whose title contains word, of streamId ("" = any stream). */
    public ArrayList<Session> getSessionsbyEventDayBySearchWordByStream(String word, String dayId, String streamId) {
        // The extra clause drops meetings from the regular agenda.
        return querySessions(SESSION_SELECT, " AND " + B_SESSION_TABLE + "." + B_SESSION_ID + " NOT LIKE 'MT%'",
                word, dayId, streamId);
    }

    /** The day's favourite sessions and meetings (delete-pending ones left out). */
    public ArrayList<Session> getFavsSessionsbyEventDayBySearchWord(String word, String dayId) {
        // Passes "" as the stream, which querySessions treats as "no stream filter".
        return getFavsSessionsbyEventDayBySearchWordByStream(word, dayId, "");
    }

    public ArrayList<Session> getFavsSessionsbyEventDayBySearchWordByStream(String word, String dayId, String streamId) {
        // Passes no extra clause, so FAVS_JOIN alone decides which rows remain.
        return querySessions(SESSION_SELECT + FAVS_JOIN, "", word, dayId, streamId);
    }

    private ArrayList<Session> querySessions(String select, String extra, String word, String dayId, String streamId) {
        ArrayList<String> args = new ArrayList<>();
        args.add(dayId);
        // Argument order must follow the placeholders: day, then title pattern, then stream when
        // filtered. A word "key" becomes "%key%", a contains match.
        args.add("%" + word + "%");
        // The title condition is always present. With an empty word it still drops sessions whose
        // title is NULL, since NULL LIKE anything is not true.
        String where = " WHERE " + B_SESSION_TABLE + "." + B_SESSION_EVENT_DAY + " = ? AND " + B_SESSION_TABLE + "."
                + B_SESSION_TITLE + " LIKE ?" + extra;
        // A null or empty streamId adds no condition, so every stream of the day is returned.
        if (streamId != null && !streamId.equals("")) {
            where += " AND " + B_SESSION_TABLE + "." + B_SESSION_EVENT_STREAM_ID + " = ?";
            args.add(streamId);
        }
        // The list is converted to the String[] that rawQuery expects, in placeholder order.
        return readList(dbHelper, select + where + SESSION_ORDER, args.toArray(new String[0]), DatabaseHandler::readSession);
    }

    // ---------------------------------------------------------------------------------------------
    // Speakers

    static ContentValues ponentValues(Ponent p, String eventId) {
        // Keys and getters are paired here; the role is stored from getRoleString and the order
        // from getPorder.
        return values(B_PONENTS_ID, p.getId(), B_PONENTS_EVENT_ID, eventId, B_PONENTS_FIRST_NAME, p.getFirst_name(),
                B_PONENTS_LAST_NAME, p.getLast_name(), B_PONENTS_EMAIL, p.getEmail(), B_PONENTS_ROLE, p.getRoleString(),
                B_PONENTS_COMPANY, p.getCompany(), B_PONENTS_LINK, p.getLink(), B_PONENTS_PHOTO_URL, p.getPhoto_url(),
                B_PONENTS_TYPE, p.getType(), B_PONENTS_TRANSLATION_OF, p.getTranslation_of(),
                B_PONENTS_LANGUAGE, p.getLanguage(), B_PONENTS_RATE, p.getRate(), B_PONENTS_NUMSESSION, p.getNumsession(),
                B_PONENTS_DESCRIPTION, p.getDescription(), B_PONENTS_ORDER, p.getPorder());
    }

    static Ponent readPonent(Cursor c) {
        // Positions 0-15 in PONENT_COLUMNS order go straight to the Ponent constructor, so the two
        // must change together.
        return new Ponent(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15));
    }

    /**
     * Sorted by numeric order, then by last and first name ignoring ASCII case, so "9" precedes
     * "10" and "b" sorts with "B".
     */
    private static final String PONENT_ORDER = " ORDER BY CAST(" + B_PONENTS_ORDER + " AS INTEGER), "
            + B_PONENTS_LAST_NAME + " COLLATE NOCASE, " + B_PONENTS_FIRST_NAME + " COLLATE NOCASE";

    /** isFirst: first page, so the event's speakers are replaced rather than added to. */
    public void insertPonentsList(ArrayList<Ponent> ponents, boolean isFirst, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Ponent p : ponents) {
            rows.add(ponentValues(p, eventId));
        }
        // Later pages pass null, so nothing is deleted and their rows are appended to those of the
        // first page.
        replaceRows(dbHelper, B_PONENTS_TABLE, isFirst ? B_PONENTS_EVENT_ID + " = ?" : null,
                isFirst ? new String[]{eventId} : null, rows);
    }

    public ArrayList<Ponent> getPonentsList(String eventId) {
        // Every stored speaker of the event, in PONENT_ORDER.
        return readList(dbHelper, "SELECT * FROM " + B_PONENTS_TABLE + " WHERE " + B_PONENTS_EVENT_ID + " = ?"
                + PONENT_ORDER, new String[]{eventId}, DatabaseHandler::readPonent);
    }

    /** filter: 0 all, 1 name, 2 company, 3 role; prefix match as in the attendee search. */
    public ArrayList<Ponent> getPonentsListBySearchWord(String eventId, String word, int filter) {
        // Any filter other than 1, 2 or 3 searches all four columns.
        String[] columns = filter == 1 ? new String[]{B_PONENTS_FIRST_NAME, B_PONENTS_LAST_NAME}
                : filter == 2 ? new String[]{B_PONENTS_COMPANY}
                : filter == 3 ? new String[]{B_PONENTS_ROLE}
                : new String[]{B_PONENTS_FIRST_NAME, B_PONENTS_LAST_NAME, B_PONENTS_COMPANY, B_PONENTS_ROLE};
        // One slot for eventId plus one per searched column.
        String[] args = new String[columns.length + 1];
        args[0] = eventId;
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            where.append(i > 0 ? " OR " : "").append(columns[i]).append(" LIKE ?");
            // A prefix pattern: filter 1 with word "An" gives "first LIKE ? OR last LIKE ?" with
            // args [eventId, "An%", "An%"].
            args[i + 1] = word + "%";
        }
        // The ORs are parenthesised so the event condition applies to every alternative.
        return readList(dbHelper, "SELECT * FROM " + B_PONENTS_TABLE + " WHERE " + B_PONENTS_EVENT_ID + " = ? AND ("
                + where + ")" + PONENT_ORDER, args, DatabaseHandler::readPonent);
    }

    public void updatePonentRate(String rate, String speakerId) {
        // Updates the rate of every stored row for that speaker id, whatever its event.
        updateRows(dbHelper, B_PONENTS_TABLE, values(B_PONENTS_RATE, rate), B_PONENTS_ID + " = ?", speakerId);
    }

    /** Speakers of one session (ponentsessionTable: the speaker columns plus sessionId). */
    public void insertPonentsSessionsList(ArrayList<Ponent> ponents, String eventId, String sessionId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Ponent p : ponents) {
            // ponentValues fills the shared speaker columns, and the session id is added so
            // replaceRows can scope its delete to this session.
            ContentValues row = ponentValues(p, eventId);
            row.put(B_PONENTS_SESSIONID, sessionId);
            rows.add(row);
        }
        replaceRows(dbHelper, B_PONENTSESSION_TABLE, B_PONENTS_SESSIONID + " = ?", new String[]{sessionId}, rows);
    }

    public ArrayList<Ponent> getPonentsSessionList(String sessionId) {
        // Sorted like the event's speaker list; readPonent returns the speakers without the
        // session id.
        return readList(dbHelper, "SELECT * FROM " + B_PONENTSESSION_TABLE + " WHERE " + B_PONENTS_SESSIONID + " = ?"
                + PONENT_ORDER, new String[]{sessionId}, DatabaseHandler::readPonent);
    }

    /** Sessions of one speaker or exhibitor (sessionponentTable). */
    public void insertPonentsSessionList(ArrayList<SessionPonent> sessions, String eventId, String speakerId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (SessionPonent s : sessions) {
            rows.add(values(B_SESSIONPONENT_ID, s.getId(), B_SESSIONPONENT_SESSION_TITLE, s.getTitle(),
                    B_SESSIONPONENT_SESSION_ROOM, s.getRoom(), B_SESSIONPONENT_SESSION_EVENTID, eventId,
                    B_SESSIONPONENT_SESSION_OPENING, s.getOpening(), B_SESSIONPONENT_SESSION_CLOSING, s.getClosing(),
                    B_SESSIONPONENT_TIME, s.getTime(), B_SESSIONPONENT_SESSION_COLOR, s.getSession_color(),
                    B_SESSIONPONENT_SESSION_SPEAKERID, speakerId));
        }
        // Replaces this speaker's rows within this event only; the same speaker's rows in other
        // events stay.
        replaceRows(dbHelper, B_SESSIONPONENT_TABLE, B_SESSIONPONENT_SESSION_SPEAKERID + " = ? AND "
                + B_SESSIONPONENT_SESSION_EVENTID + " = ?", new String[]{speakerId, eventId}, rows);
    }

    /** The speaker's sessions by time; the first argument (always "") is not used. */
    public ArrayList<SessionPonent> getSessionBySpeaker(String unused, String speakerId) {
        // Reads the first eight columns, so the speaker id stored last is left out of
        // SessionPonent. Times sort as numbers.
        return readList(dbHelper, "SELECT * FROM " + B_SESSIONPONENT_TABLE + " WHERE "
                + B_SESSIONPONENT_SESSION_SPEAKERID + " = ? ORDER BY CAST(" + B_SESSIONPONENT_TIME + " AS INTEGER)",
                new String[]{speakerId}, c -> new SessionPonent(c.getString(0), c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
    }

    // ---------------------------------------------------------------------------------------------
    // Sponsors

    public void insertSponsorList(ArrayList<Sponsor> sponsors, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Sponsor s : sponsors) {
            // eventId comes from the argument; category and priority type are stored as given.
            rows.add(values(B_SPONSOR_EVENTID, eventId, B_SPONSOR_ID, s.getId(), B_SPONSOR_TITLE, s.getTitle(),
                    B_SPONSOR_DESCRIPTION, s.getDescription(), B_SPONSOR_PRIORITY, s.getPriority(),
                    B_SPONSOR_LINK, s.getLink(), B_SPONSOR_IMAGE, s.getImage(),
                    B_SPONSOR_PRIORITY_TYPE, s.getPriorityType(), B_SPONSOR_CATEGORY_ID, s.getCategoryId()));
        }
        // All of the event's sponsors are replaced in one transaction.
        replaceRows(dbHelper, B_SPONSOR_TABLE, B_SPONSOR_EVENTID + " = ?", new String[]{eventId}, rows);
    }

    public ArrayList<SponsorCategory> getCategoriesOfSponsorsByEventId(String eventId) {
        // Delegates to ORMsponsors with this handler's helper.
        return ORMsponsors.readCategories(dbHelper, eventId);
    }

    // ---------------------------------------------------------------------------------------------
    // Favourites: one (id, status) table per kind; status "0" confirmed, "1" add pending, "2"
    // delete pending.

    private void insertLike(String table, String id, String status) {
        // Columns are named literally "id" and "status" here and in the helpers below, so every
        // like table must use those names. A row is added even if the id is already stored.
        insertRow(dbHelper, table, values("id", id, "status", status));
    }

    private void updateLike(String table, String id, String status) {
        // Changes the status of every row for id; an id with no row stays absent.
        updateRows(dbHelper, table, values("status", status), "id = ?", id);
    }

    private void deleteLike(String table, String id) {
        // Removes the row outright, unlike setting status "2", which keeps the row marked for the
        // delete lists.
        deleteRows(dbHelper, table, "id = ?", id);
    }

    /** A row exists for id, whatever its status. */
    private boolean isLike(String table, String id) {
        // Delete-pending rows count too, so an id marked "2" still reads as present.
        return exists(dbHelper, "SELECT id FROM " + table + " WHERE id = ?", id);
    }

    /** Stores the server's likes as given; ids already stored keep their row. */
    private void insertLikeList(String table, List<String> ids, String status) {
        // With {a} stored and input [a, b, b], b is inserted once. Ids already stored, or seen
        // earlier in the input, are skipped, and existing rows keep their status.
        ArrayList<String> known = getLikeIds(table, null);
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (String id : ids) {
            if (!known.contains(id)) {
                known.add(id);
                rows.add(values("id", id, "status", status));
            }
        }
        // A null where deletes nothing, so the new ids are appended in one transaction.
        replaceRows(dbHelper, table, null, null, rows);
    }

    /** Ids with that status, or every id when status is null. */
    private ArrayList<String> getLikeIds(String table, String status) {
        // The status argument is bound, so "1" and "2" match the TEXT column exactly.
        return status == null ? readStrings(dbHelper, "SELECT id FROM " + table)
                : readStrings(dbHelper, "SELECT id FROM " + table + " WHERE status = ?", status);
    }

    private ArrayList<String> getPendingLikeIds(String table) {
        // Ids waiting in either direction: added ("1") or removed ("2").
        return readStrings(dbHelper, "SELECT id FROM " + table + " WHERE status IN ('1', '2')");
    }

    private boolean isAnyLikePending(String table) {
        // True when any row is waiting as "1" or "2".
        return !getPendingLikeIds(table).isEmpty();
    }

    // sessions
    public void insertSessionLike(LikeSession like, String status) {
        // The session like is keyed by LikeSession.getId().
        insertLike(B_SESSION_LIKE_TABLE, like.getId(), status);
    }

    public void updateSessionLike(String id, String status) {
        updateLike(B_SESSION_LIKE_TABLE, id, status);
    }

    public void deleteSessionLike(String id) {
        // Removes the session's row whatever its status.
        deleteLike(B_SESSION_LIKE_TABLE, id);
    }

    public boolean isSessionFavourite(String id) {
        return isLike(B_SESSION_LIKE_TABLE, id);
    }

    public void insertSessionLikeList(ArrayList<LikeSession> likes, String status) {
        ArrayList<String> ids = new ArrayList<>();
        for (LikeSession like : likes) {
            ids.add(like.getId());
        }
        insertLikeList(B_SESSION_LIKE_TABLE, ids, status);
    }

    public ArrayList<String> getMySessionsString() {
        // Every stored id, including ones marked for deletion.
        return getLikeIds(B_SESSION_LIKE_TABLE, null);
    }

    public ArrayList<String> getMySessionsStringToSincro() {
        // Pending additions and removals together, as plain ids.
        return getPendingLikeIds(B_SESSION_LIKE_TABLE);
    }

    public ArrayList<LikePostSession> getMySessionsPostStringToSincro() {
        ArrayList<LikePostSession> list = new ArrayList<>();
        // Status "1" ids, wrapped as LikePostSession.
        for (String id : getLikeIds(B_SESSION_LIKE_TABLE, "1")) {
            list.add(new LikePostSession(id));
        }
        return list;
    }

    public ArrayList<LikePostSession> getMySessionDeleteStringToSincro() {
        ArrayList<LikePostSession> list = new ArrayList<>();
        // Status "2" ids, in the same wrapper as the additions.
        for (String id : getLikeIds(B_SESSION_LIKE_TABLE, "2")) {
            list.add(new LikePostSession(id));
        }
        return list;
    }

    public boolean isAnyFavoriteSessionPending() {
        return isAnyLikePending(B_SESSION_LIKE_TABLE);
    }

    // speakers
    public void insertPonentLike(LikePonents like, String status) {
        // Speaker likes are keyed by getEventSpeakerId, the same id that ponentLikes wraps back
        // into LikePonents.
        insertLike(B_SPEAKER_LIKE_TABLE, like.getEventSpeakerId(), status);
    }

    public void updatePonentLike(String id, String status) {
        updateLike(B_SPEAKER_LIKE_TABLE, id, status);
    }

    public void deletePonentsLike(String id) {
        deleteLike(B_SPEAKER_LIKE_TABLE, id);
    }

    public boolean isPonentFavourite(String id) {
        // Any row counts, delete-pending included.
        return isLike(B_SPEAKER_LIKE_TABLE, id);
    }

    /** Same row check as isPonentFavourite, so the add path updates an existing row. */
    public boolean isPonentFavouriteForAddOfflineAndOnline(String id) {
        return isLike(B_SPEAKER_LIKE_TABLE, id);
    }

    public void insertPonentLikeList(ArrayList<LikePonents> likes, String status) {
        ArrayList<String> ids = new ArrayList<>();
        for (LikePonents like : likes) {
            ids.add(like.getEventSpeakerId());
        }
        insertLikeList(B_SPEAKER_LIKE_TABLE, ids, status);
    }

    public ArrayList<String> getMyPonentsString() {
        return getLikeIds(B_SPEAKER_LIKE_TABLE, null);
    }

    public ArrayList<LikePonents> getMyPonentsPostStringToSincro() {
        // Speaker ids with status "1", wrapped as LikePonents.
        return ponentLikes(B_SPEAKER_LIKE_TABLE, "1");
    }

    public ArrayList<LikePonents> getMyPonentsDeleteStringToSincro() {
        // Speaker ids with status "2".
        return ponentLikes(B_SPEAKER_LIKE_TABLE, "2");
    }

    /**
     * Wraps each id of the given status in a LikePonents, for both speakers and exhibitors.
     */
    private ArrayList<LikePonents> ponentLikes(String table, String status) {
        ArrayList<LikePonents> list = new ArrayList<>();
        for (String id : getLikeIds(table, status)) {
            list.add(new LikePonents(id));
        }
        return list;
    }

    public boolean isAnyFavoritePonentPending() {
        return isAnyLikePending(B_SPEAKER_LIKE_TABLE);
    }

    // exhibitors
    public void insertExhibitorLike(LikeExhibitors like, String status) {
        // Exhibitor likes also use getEventSpeakerId as their id.
        insertLike(B_EXHIBITOR_LIKE_TABLE, like.getEventSpeakerId(), status);
    }

    public void updateExhibitorLike(String id, String status) {
        updateLike(B_EXHIBITOR_LIKE_TABLE, id, status);
    }

    public void deleteExhibitorsLike(String id) {
        // Removes every row for the exhibitor id.
        deleteLike(B_EXHIBITOR_LIKE_TABLE, id);
    }

    public boolean isExhibitorFavourite(String id) {
        return isLike(B_EXHIBITOR_LIKE_TABLE, id);
    }

    public boolean isExhibitortFavouriteForAddOfflineAndOnline(String id) {
        return isLike(B_EXHIBITOR_LIKE_TABLE, id);
    }

    public void insertExhibitorsLikeList(ArrayList<LikeExhibitors> likes, String status) {
        ArrayList<String> ids = new ArrayList<>();
        for (LikeExhibitors like : likes) {
            ids.add(like.getEventSpeakerId());
        }
        insertLikeList(B_EXHIBITOR_LIKE_TABLE, ids, status);
    }

    public ArrayList<String> getMyExhibitorsString() {
        // Every stored exhibitor id, whatever its status.
        return getLikeIds(B_EXHIBITOR_LIKE_TABLE, null);
    }

    /** Exhibitors are liked through the speaker routes, hence LikePonents. */
    public ArrayList<LikePonents> getMyExhibitorsPostStringToSincro() {
        return ponentLikes(B_EXHIBITOR_LIKE_TABLE, "1");
    }

    public ArrayList<LikePonents> getMyExhibitorsDeleteStringToSincro() {
        return ponentLikes(B_EXHIBITOR_LIKE_TABLE, "2");
    }

    public boolean isAnyFavoriteExhibitorPending() {
        return isAnyLikePending(B_EXHIBITOR_LIKE_TABLE);
    }

    // sponsors
    public void insertSponsorLike(LikeSponsor like, String status) {
        insertLike(B_SPONSOR_LIKE_TABLE, like.getId(), status);
    }

    public void updateSponsorLike(String id, String status) {
        updateLike(B_SPONSOR_LIKE_TABLE, id, status);
    }

    public void deleteSponsorLike(String id) {
        deleteLike(B_SPONSOR_LIKE_TABLE, id);
    }

    public boolean isSponsorFavourite(String id) {
        // True for any stored row, including one with status "2".
        return isLike(B_SPONSOR_LIKE_TABLE, id);
    }

    public void insertSponsorLikeList(ArrayList<LikeSponsor> likes, String status) {
        ArrayList<String> ids = new ArrayList<>();
        for (LikeSponsor like : likes) {
            ids.add(like.getId());
        }
        insertLikeList(B_SPONSOR_LIKE_TABLE, ids, status);
    }

    public ArrayList<String> getMySponsorsString() {
        // Every stored sponsor id, whatever its status.
        return getLikeIds(B_SPONSOR_LIKE_TABLE, null);
    }

    public ArrayList<String> getMySponsorsStringToSincro() {
        // Both pending states for sponsors, as plain ids.
        return getPendingLikeIds(B_SPONSOR_LIKE_TABLE);
    }

    public ArrayList<LikeSponsor> getMySponsorsPostStringToSincro() {
        return sponsorLikes("1");
    }

    public ArrayList<LikeSponsor> getMySponsorsDeleteStringToSincro() {
        return sponsorLikes("2");
    }

    private ArrayList<LikeSponsor> sponsorLikes(String status) {
        ArrayList<LikeSponsor> list = new ArrayList<>();
        for (String id : getLikeIds(B_SPONSOR_LIKE_TABLE, status)) {
            list.add(new LikeSponsor(id));
        }
        return list;
    }

    public boolean isAnyFavoriteSponsorPending() {
        return isAnyLikePending(B_SPONSOR_LIKE_TABLE);
    }

    // attendees
    public void insertAttendeeLike(LikeAttendees like, String status) {
        // Attendee likes are keyed by getEventAttendeeId.
        insertLike(B_ATTENDEE_LIKE_TABLE, like.getEventAttendeeId(), status);
    }

    public void updateAttendeeLike(String id, String status) {
        updateLike(B_ATTENDEE_LIKE_TABLE, id, status);
    }

    public void deleteAttendeeLike(String id) {
        deleteLike(B_ATTENDEE_LIKE_TABLE, id);
    }

    public boolean isAttendeeFavourite(String id) {
        // True for any stored row, delete-pending included.
        return isLike(B_ATTENDEE_LIKE_TABLE, id);
    }

    public void insertAttendeeLikeList(ArrayList<LikeAttendees> likes, String status) {
        ArrayList<String> ids = new ArrayList<>();
        for (LikeAttendees like : likes) {
            ids.add(like.getEventAttendeeId());
        }
        insertLikeList(B_ATTENDEE_LIKE_TABLE, ids, status);
    }

    public ArrayList<String> getMyAttendeeString() {
        // Every stored attendee id, whatever its status.
        return getLikeIds(B_ATTENDEE_LIKE_TABLE, null);
    }

    public ArrayList<String> getMyAttendeeStringToSincro() {
        // Attendee ids with status "1" or "2".
        return getPendingLikeIds(B_ATTENDEE_LIKE_TABLE);
    }

    public ArrayList<LikeAttendees> getMyAttendeesPostStringToSincro() {
        return attendeeLikes("1");
    }

    public ArrayList<LikeAttendees> getMyAttendeesDeleteStringToSincro() {
        // Status "2" ids wrapped as LikeAttendees.
        return attendeeLikes("2");
    }

    private ArrayList<LikeAttendees> attendeeLikes(String status) {
        ArrayList<LikeAttendees> list = new ArrayList<>();
        for (String id : getLikeIds(B_ATTENDEE_LIKE_TABLE, status)) {
            list.add(new LikeAttendees(id));
        }
        return list;
    }

    public boolean isAnyFavoriteAttendeePending() {
        // True when any attendee like is still "1" or "2".
        return isAnyLikePending(B_ATTENDEE_LIKE_TABLE);
    }
}
