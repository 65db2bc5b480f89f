/*
 * Reads and writes attendee records in a local SQLite database through one shared instance whose
 * static helper is replaced by each getInstance call, so getInstance must run before any other
 * method. Each method opens the database from that helper, runs its query and closes the database
 * again in a finally block. Rows are turned into Attendee objects by column position.
 * insertAttendeesList replaces an event's rows both in attendeesTable and in the full-text table
 * attendeesFTS, which the MATCH search then reads. The favourites methods join attendeesTable with
 * attendeeLikeTable. Database errors are logged and become a default result (0, false, null, "" or
 * an empty list) instead of reaching the caller.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Attendee;

import java.util.ArrayList;
import java.util.List;

/**
 * Attendee ORM
 *
 */
public class ORMAttendee extends ORMbase {

    /**
     * Connection opened by the most recent call; every method reassigns it at its start and closes
     * it in its finally block, so no connection is kept between calls.
     */
    private static SQLiteDatabase database;
    /**
     * Created when the class loads; getInstance hands out this same object every time.
     */
    private static ORMAttendee ourInstance = new ORMAttendee();
    /**
     * Set only by getInstance, which replaces it with the helper of a new DatabaseHandler on each
     * call; every query method dereferences it without a null check.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static Context mContext;

    /**
     * Get Attendee singleton
     *
     * @param context Context
     * @return Attendee Singleton
     */
    public static ORMAttendee getInstance(Context context) {
        // A new handler is built for the given context on every call, so the helper in use is
        // always the one from the latest getInstance call.
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        dbHelper = databaseHandler.getData();
        return ourInstance;
    }

    /**
     * Private Constructor
     */
    private ORMAttendee() {
    }

    /**
     * Attendee count
     *
     * @return num of attendees in table
     */
    public int getAttendeeCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // COUNT(*) with no GROUP BY yields exactly one row, so the count sits in column 0 of
            // the first row; it is read as text and parsed to an int.
            String countQuery = "SELECT COUNT  (*)  FROM attendeesTable";
            cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                count = Integer.parseInt(cursor.getString(0));
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            // On either exception the method still returns the initial count of 0, so a failed
            // query cannot be told apart from an empty table.
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            // The finally block runs after success and failure alike, so the connection and cursor
            // are released on every path and the next call reopens them from dbHelper.
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Get total number of an attendees of an event
     *
     * @param eventId - id of event
     * @return num of attendees of that event
     */
    public int getAttendeeCountFromEvent(String eventId) {
        int count = 0;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // Counts only the rows whose eventId equals the argument; for an event with no
            // attendees the single row holds 0, which is returned.
            String countQuery = "SELECT COUNT  (*)  FROM attendeesTable WHERE eventId = ?";
            cursor = database.rawQuery(countQuery, new String[]{eventId});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                count = Integer.parseInt(cursor.getString(0));
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Get Attendee count from event id
     *
     * @param eventId event id
     * @return num of attendees
     */
    public int getAttendeeCount(String eventId) {
        int count = 0;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // Runs the same query with the same binding as getAttendeeCountFromEvent, so both
            // methods give the same number for the same eventId.
            String countQuery = "SELECT COUNT  (*)  FROM attendeesTable WHERE eventId = ?";
            cursor = database.rawQuery(countQuery, new String[]{eventId});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                count = Integer.parseInt(cursor.getString(0));
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Update Attendee
     *
     * @param attendee Attendee instance
     * @return false if the update threw, otherwise true
     */
    public boolean updateAttendee(Attendee attendee) {
        boolean saved = true;
        // The update runs inside a transaction that is committed only if setTransactionSuccessful
        // is reached; any exception before it makes endTransaction in the finally block roll the
        // change back.
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            ContentValues args = new ContentValues();
            // Only the motto and longbio columns are written; every other column of the row keeps
            // its stored value.
            args.put("motto", attendee.getMotto());
            args.put("longbio", attendee.getLong_bio());
            String id = attendee.getId();
            // The row is matched by attendee id alone, with no eventId condition, so every row
            // carrying that id is updated whatever its event.
            String where = "id=?";
            String[] whereArgs = {id};
            long rows = database.update("attendeesTable", args, where, whereArgs);
            if (rows > 0) {
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception, including one raised by the getters of the given Attendee, turns the
            // result into false.
            saved = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            database.endTransaction();
            if (database != null) {
                database.close();
            }
        }
        // The returned value does not depend on whether a row matched.
        return saved;
    }

    /**
     * Check if an user id is an attendee
     *
     * @param userId  - id of user
     * @param eventId - id of event
     * @return True if the user is an attendee, otherwise False
     */

    public Boolean isUserAttendee(String userId, String eventId) {
        Boolean isAttendeeEvent = false;
        // An empty userId returns false without opening the database.
        if (!userId.equals("")) {
            Cursor cursor = null;
            try {
                database = dbHelper.getReadableDatabase();
                String countQuery = "SELECT  *  FROM attendeesTable WHERE user_id = ? AND eventId = ?";
                cursor = database.rawQuery(countQuery, new String[]{userId, eventId});
                // The loop just sets the flag once per matching row, so the result is true as soon
                // as at least one row matches the user and event pair.
                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        isAttendeeEvent = true;
                    } while (cursor.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                }
            } catch (SQLiteException e) {
                Log.e("ContentValues", "Could not open events in database");
            } catch (SQLException e) {
                Log.e("ContentValues", "Could not getCategoryName data");
                Log.e("ContentValues", "Exception:" + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return isAttendeeEvent;
    }

    /**
     * Get Attendee Data
     *
     * @param userId - user's id
     * @return attendee instance
     */
    public Attendee getAttendeeInfo(String userId) {
        Cursor cursor = null;
        Attendee attendee = null;
        try {
            // Two lookups share one connection: the first reads an event id from the info table,
            // the second finds this user's attendee row for that event.
            database = dbHelper.getReadableDatabase();
            String countQuery = "SELECT   * FROM info";
            cursor = database.rawQuery(countQuery, null);
            String id = "";
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                // If info holds several rows, each pass overwrites id, so the first column of the
                // last row is the one used.
                do {
                    id = cursor.getString(0);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
            // An empty info table leaves id as "", the second lookup is skipped and null is
            // returned.
            if (!id.equals("")) {
                String secondQuery = "SELECT  *  FROM attendeesTable WHERE user_id = ? AND eventId = ?";
                if (cursor != null) {
                    // The first cursor is closed here because the variable is about to point at
                    // the second cursor, and the finally block closes only the one it points to at
                    // the end.
                    cursor.close();
                }
                cursor = database.rawQuery(secondQuery, new String[]{userId, id});
                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        // Columns 0 to 17 are passed in table order to the Attendee constructor,
                        // so the column order of attendeesTable must match the constructor's
                        // parameter order; with several matching rows the last one wins.
                        attendee = new Attendee(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                                cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                                cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14)
                                , cursor.getString(15), cursor.getString(16), cursor.getString(17));
                    } while (cursor.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                }
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return attendee;
    }

    /**
     * Get Attendee data by its QR Code & eventId
     *
     * @param qr_code - qr_code of attendee
     * @param eventId - id of event
     * @return Attendee Instance
     */

    public Attendee getAttendeeInfoFromQR(String qr_code, String eventId) {
        Cursor cursor = null;
        Attendee attendee = null;
        try {
            database = dbHelper.getReadableDatabase();
            // An empty eventId skips the query and returns null.
            if (!eventId.equals("")) {
                // the scanned code is bound as an argument, not concatenated into the SQL
                String countQuery = "SELECT  *  FROM attendeesTable WHERE qr_code = ? AND eventId = ?";
                // String.valueOf turns a null code into the text "null", so the bound argument is
                // never null and such a lookup simply finds no row unless a stored code has that
                // text.
                cursor = database.rawQuery(countQuery, new String[]{String.valueOf(qr_code), eventId});
                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        // Each matching row replaces the previous object, so with duplicate codes
                        // in one event the last row read is returned.
                        attendee = new Attendee(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                                cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                                cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14)
                                , cursor.getString(15), cursor.getString(16), cursor.getString(17));
                    } while (cursor.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                }
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return attendee;
    }

    /**
     * Get Attendee data by its id & eventId
     *
     * @param id      - id of attendee
     * @param eventId - id of event
     * @return Attendee Instance
     */

    public Attendee getAttendeeInfoFromAttendeeId(String id, String eventId) {
        Cursor cursor = null;
        Attendee attendee = null;
        try {
            database = dbHelper.getReadableDatabase();
            // As in the QR lookup, an empty eventId returns null without querying.
            if (!eventId.equals("")) {
                String countQuery = "SELECT  *  FROM attendeesTable WHERE id = ? AND eventId = ?";
                // The attendee id and the event id must both match; with no match the method
                // returns null.
                cursor = database.rawQuery(countQuery, new String[]{id, eventId});
                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        attendee = new Attendee(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                                cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                                cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14)
                                , cursor.getString(15), cursor.getString(16), cursor.getString(17));
                    } while (cursor.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                }
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return attendee;
    }

    /**
     * Get Attendee ID
     *
     * @param userId  - id of user
     * @param eventId - id of event
     * @return Attendee ID
     */
    public String getAttendeeId(String userId, String eventId) {
        Cursor cursor = null;
        // Starts as "", which is returned when the user has no row for the event or the query
        // fails.
        String attendeeId = "";
        try {
            database = dbHelper.getReadableDatabase();
            String countQuery = "SELECT  id  FROM attendeesTable WHERE user_id = ? AND eventId = ?";
            cursor = database.rawQuery(countQuery, new String[]{userId, eventId});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // Only the id column is selected; if the pair matches several rows, the id
                    // from the last row is kept.
                    attendeeId = cursor.getString(0);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return attendeeId;
    }

    /**
     * Insert data on Attendee Table
     *
     * @param attendeesList - list of attendees
     * @param eventId       - id of event
     */

    public void insertAttendeesList(List<Attendee> attendeesList, String eventId) {
        long rows = 0;
        long rows2 = 0;
        // The delete and all inserts share one transaction, so the event's old rows are replaced
        // as a whole or not at all.
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            // Old rows are deleted only for a non-empty list; an empty list leaves the stored
            // attendees of the event untouched and inserts nothing.
            if (attendeesList != null && attendeesList.size() > 0) {
                String deleteQuery = "eventId = ?";
                String eventIdString = eventId;
                // Both tables are cleared for the event so that attendeesTable and attendeesFTS
                // keep the same set of attendees for it.
                database.delete("attendeesTable", deleteQuery, new String[]{eventIdString});
                database.delete("attendeesFTS", deleteQuery, new String[]{eventIdString});
            }
            // A null list skips the delete and throws when the loop starts; the catch block logs
            // it, the transaction is not marked successful and nothing changes.
            for (Attendee attendee : attendeesList) {
                ContentValues args = new ContentValues();
                ContentValues args2 = new ContentValues();
                // Every row gets the eventId argument rather than any event value held by the
                // Attendee object.
                args.put("eventId", eventId);
                args.put("guest_of", attendee.getGuest_of());
                args.put("ticket_id", attendee.getTicket_id());
                args.put("first_name", attendee.getFirst_name());
                args.put("last_name", attendee.getLast_name());
                args.put("role", attendee.getRole());
                args.put("company", attendee.getCompany());
                args.put("photo_url", attendee.getPhoto_url());
                args.put("email", attendee.getEmail());
                args.put("user_id", attendee.getUser_id());
                args.put("id", attendee.getId());
                args.put("confirmed", attendee.getConfirmed());
                args.put("updated", attendee.getUpdated());
                args.put("qr_code", attendee.getQr_code());
                args.put("category_id", attendee.getCategory_id());
                args.put("public_profile", attendee.getPublic_account());
                // The full-text row carries the same values as the main row except category_id,
                // which is not written to attendeesFTS.
                args2.put("eventId", eventId);
                args2.put("guest_of", attendee.getGuest_of());
                args2.put("ticket_id", attendee.getTicket_id());
                args2.put("first_name", attendee.getFirst_name());
                args2.put("last_name", attendee.getLast_name());
                args2.put("role", attendee.getRole());
                args2.put("company", attendee.getCompany());
                args2.put("photo_url", attendee.getPhoto_url());
                args2.put("email", attendee.getEmail());
                args2.put("user_id", attendee.getUser_id());
                args2.put("id", attendee.getId());
                args2.put("confirmed", attendee.getConfirmed());
                args2.put("updated", attendee.getUpdated());
                args2.put("qr_code", attendee.getQr_code());
                args2.put("public_profile", attendee.getPublic_account());
                // insertOrThrow throws on a failed insert; the exception skips
                // setTransactionSuccessful, so endTransaction rolls back the deletes and all
                // earlier inserts. For example, with three attendees, a failure on the third
                // full-text insert leaves both tables as they were before the call.
                rows = database.insertOrThrow("attendeesTable", null, args);
                rows2 = database.insertOrThrow("attendeesFTS", null, args2);
                if (rows > 0) {
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            // Ending the transaction commits only when setTransactionSuccessful was reached,
            // otherwise it rolls back; either way the connection is then closed.
            database.endTransaction();
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Get Attendees List ordered by last name
     *
     * @param eventId - id of event
     * @return Attendees List, or null if none was found
     */
    public ArrayList<Attendee> getAttendeesListOrderByLastName(String eventId) {
        // Rows are collected here but handed back only when at least one was found; otherwise the
        // null in result is returned.
        ArrayList<Attendee> attendeesList = new ArrayList<>();
        ArrayList<Attendee> result = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // Sorting ignores case by last name, then by first name for equal last names; for
            // example "adams, Bea" comes before "Baker, Al" and "Baker, al" before "Baker, Zoe".
            String countQuery = "SELECT  *  FROM attendeesTable WHERE eventId = ? ORDER by last_name COLLATE NOCASE ASC, first_name COLLATE NOCASE ASC";
            cursor = database.rawQuery(countQuery, new String[]{eventId});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    Attendee attendee = new Attendee(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                            cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14)
                            , cursor.getString(15), cursor.getString(16), cursor.getString(17));
                    attendeesList.add(attendee);
                } while (cursor.moveToNext());
                result = attendeesList;
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 34 in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Callers get null, not an empty list, when the event has no attendees or the query fails.
        return result;
    }

    /**
     * Get attendees Id list
     *
     * @return attendees id list
     */

    public ArrayList<String> getAttendeesIdList(String eventIdKey) {
        ArrayList<String> attendeesIdList = new ArrayList<>();

        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // Collects the user_id column of the event's rows, not the attendee id column.
            String query = "SELECT  user_id  FROM attendeesTable WHERE eventId = ?";
            cursor = database.rawQuery(query, new String[]{eventIdKey});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    String attendee = cursor.getString(0);
                    attendeesIdList.add(attendee);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                // With no rows or on failure the method hands back an empty list, so its result is
                // never null.
                attendeesIdList = new ArrayList<>();
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 34 in database");
            attendeesIdList = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            attendeesIdList = new ArrayList<>();
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return attendeesIdList;
    }

    /**
     * Get Attendees list by building the FTS query
     *
     * @param searchword - search word
     * @param eventId    - id of event
     * @return attendess list, or null if none was found
     */

    public ArrayList<Attendee> getAttendeesListFTSBySearchWordOrderedByLastName(String searchword, String eventId, int mixedPosition) {

        // the match expression is bound as an argument of the query
        String escapedWord = searchword;
        String whereClause = "";
        // mixedPosition picks the columns to search: 0 means company, role, first and last name, 1
        // means first and last name, 2 company and 3 role. Each term ends with * to match words
        // that begin with the search word; for example "jo" with 1 gives "first_name: jo* OR
        // last_name: jo*".
        if (mixedPosition == 0) {
            whereClause = "company: " + escapedWord + "*" + " OR " + "role: " + escapedWord + "*" + " OR " + "first_name: " + escapedWord + "*" + " OR " + "last_name: " + escapedWord + "*";
        } else if (mixedPosition == 2) {
            whereClause = "company: " + escapedWord + "*";
        } else if (mixedPosition == 3) {
            whereClause = "role: " + escapedWord + "*";
        } else if (mixedPosition == 1) {
            whereClause = "first_name: " + escapedWord + "*" + " OR " + "last_name: " + escapedWord + "*";
        }

        ArrayList<Attendee> attendeesList = new ArrayList<>();
        ArrayList<Attendee> result = null;
        // The match expression is built before this check, but an empty search word skips the
        // full-text query and returns the event's whole list from getAttendeesListOrderByLastName
        // instead.
        if (!searchword.equals("")) {
            Cursor cursor = null;
            try {
                database = dbHelper.getReadableDatabase();
                // The first MATCH selects rows by the search columns, the second selects rows
                // whose eventId column matches the event, and INTERSECT keeps only rows present in
                // both, dropping duplicate rows. The ORDER BY applies to the combined result.
                String ftsQuery = "SELECT  *  FROM attendeesFTS WHERE " + "attendeesFTS" + " MATCH ? " +
                        "INTERSECT " +
                        "SELECT  *  FROM attendeesFTS WHERE attendeesFTS MATCH ?" +
                        " ORDER by last_name COLLATE NOCASE ASC, first_name COLLATE NOCASE ASC ";
                System.out.println(ftsQuery);
                // The two arguments fill the two MATCH placeholders in order: the column
                // expression first, then "eventId: " followed by the event id.
                cursor = database.rawQuery(ftsQuery, new String[]{whereClause, "eventId" + ": " + eventId});
                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        // Columns are read by position from attendeesFTS, so the order of that
                        // table's columns is what feeds the Attendee constructor.
                        Attendee attendee = new Attendee(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                                cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                                cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14)
                                , cursor.getString(15), cursor.getString(16), cursor.getString(17));
                        attendeesList.add(attendee);
                    } while (cursor.moveToNext());
                    result = attendeesList;
                } else {
                    System.out.println(" Cursor is null or empty");
                }
            } catch (SQLiteException e) {
                Log.e("ContentValues", "Could not open evnts in database");
            } catch (SQLException e) {
                Log.e("ContentValues", "Could not getCategoryName data");
                Log.e("ContentValues", "Exception:" + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Returns null when nothing matched or the query failed, and an ordered list
            // otherwise.
            return result;

        } else {
            return getAttendeesListOrderByLastName(eventId);
        }
    }

    /**
     * Get MyFav Attendees List Ordered by Last Name
     *
     * @param eventId - id of event
     * @return MyFav Attendees list
     */
    public ArrayList<Attendee> getMyFavsAttendeesListOrderedByLastName(String eventId) {
        ArrayList<Attendee> attendeesList = new ArrayList<>();
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            String countQuery = "SELECT DISTINCT * FROM attendeesTable JOIN attendeeLikeTable" +
                    " ON attendeesTable.user_id = attendeeLikeTable.id"
                    + " AND attendeesTable.eventId = " + eventId;
            // A joined row is kept only when the attendee's user_id equals an id in
            // attendeeLikeTable, the attendee belongs to the event and status is not 2.
            String query2 = "SELECT * FROM attendeesTable JOIN attendeeLikeTable" +
                    " ON attendeesTable.user_id = attendeeLikeTable.id"
                    + " AND attendeesTable.eventId = ?" + " AND status != " + "2" + " ORDER by "
                    + "last_name COLLATE NOCASE ASC, first_name COLLATE NOCASE ASC ";
            // SELECT * on a join lists the attendeesTable columns before the attendeeLikeTable
            // columns, so positions 0 to 17 read below come from attendeesTable.
            cursor = database.rawQuery(query2, new String[]{eventId});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    Attendee attendee = new Attendee(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                            cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14)
                            , cursor.getString(15), cursor.getString(16), cursor.getString(17));
                    attendeesList.add(attendee);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                // The method returns an empty list rather than null when nothing matched or the
                // query failed.
                attendeesList = new ArrayList<>();
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 35 in database");
            attendeesList = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            attendeesList = new ArrayList<>();
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return attendeesList;
    }

    /**
     * Get MyFavs Attendees List by its Search Word
     *
     * @param eventId    - event id
     * @param searchword - search word
     * @return attendees list, or null if none was found
     * @param mixedPosition - mixed position
     */

    public ArrayList<Attendee> getMyFavsAttendeesListBySearchWordOrderedByLastName(String eventId, String searchword, int mixedPosition) {

        // the word is bound as an argument of each LIKE pattern
        String likeWord = searchword + "%";
        // Bound values must follow the order of the ? marks in the final SQL; eventId goes first
        // because its placeholder sits in the ON clause ahead of the WHERE clause.
        List<String> queryArgs = new ArrayList<>();
        queryArgs.add(eventId);
        String whereClause = "";

        // mixedPosition selects columns as in the full-text search, and each LIKE gets its own
        // copy of the pattern; for example "jo" with 1 gives the arguments eventId, "jo%", "jo%".
        // The trailing % makes each LIKE a prefix match.
        if (mixedPosition == 0) {
            whereClause = "company LIKE ?" + " OR " + "role LIKE ?" + " OR " + "first_name LIKE ?" + " OR " + "last_name LIKE ?";
            queryArgs.add(likeWord);
            queryArgs.add(likeWord);
            queryArgs.add(likeWord);
            queryArgs.add(likeWord);
        } else if (mixedPosition == 2) {
            whereClause = "company LIKE ?";
            queryArgs.add(likeWord);
        } else if (mixedPosition == 3) {
            whereClause = "role LIKE ?";
            queryArgs.add(likeWord);
        } else if (mixedPosition == 1) {
            whereClause = "first_name LIKE ?" + "  OR " + "last_name LIKE ?";
            queryArgs.add(likeWord);
            queryArgs.add(likeWord);
        }
        // The chosen conditions are wrapped in parentheses so that their ORs stay grouped as a
        // single filter.
        whereClause = " WHERE ( " + whereClause + ")";
        ArrayList<Attendee> attendeesList = new ArrayList<>();
        ArrayList<Attendee> result = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // The join keeps only attendees whose user_id appears as an id in attendeeLikeTable
            // with a status other than 2.
            // With no match, or when the query fails, the method returns null rather than an empty
            // list.
            String countQuery = "SELECT DISTINCT * FROM attendeesTable JOIN attendeeLikeTable" +
                    " ON attendeesTable.user_id = attendeeLikeTable.id"
                    + " AND attendeesTable.eventId = ?" + " AND status != " + "2" + whereClause + " " + " ORDER by last_name COLLATE NOCASE ASC, "
                    + "first_name COLLATE NOCASE ASC ";
            // The argument list is turned into an array whose size equals the number of
            // placeholders in the SQL.
            cursor = database.rawQuery(countQuery, queryArgs.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    Attendee attendee = new Attendee(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                            cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14)
                            , cursor.getString(15), cursor.getString(16), cursor.getString(17));
                    attendeesList.add(attendee);
                } while (cursor.moveToNext());
                result = attendeesList;
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 36 in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Check if an Attendee has rights for network
     *
     * @param userId  - id of user
     * @param eventId - id of event
     * @return True if the attendee has rights for Network, otherwise False
     */

    public boolean hasAttendeeRightForNetwork(String userId, String eventId) {
        Cursor cursor = null;
        boolean isAttendeePublic = false;
        try {
            database = dbHelper.getReadableDatabase();
            // Only rows with public_profile = 0 are selected, so a row is found only for an
            // attendee of this event who has that flag set to 0.
            String countQuery = "SELECT  id  FROM attendeesTable WHERE user_id = ? AND eventId = ?" + " AND " +
                    "public_profile = 0 ";
            cursor = database.rawQuery(countQuery, new String[]{userId, eventId});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                // A found row with a non-null id gives false; a found row whose id is null gives
                // true.
                if (cursor.getString(0) != null) {
                    isAttendeePublic = false;
                } else {
                    isAttendeePublic = true;
                }
            } else {
                // No matching row gives true, for example when the attendee's public_profile is 1
                // or the user has no row for the event.
                isAttendeePublic = true;
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            // After an exception the flag keeps its initial false, so a failed query reports no
            // network rights.
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isAttendeePublic;
    }
}
