/*
 * Reads and writes events and event categories in the local SQLite store through DatabaseHandler
 * helpers. Every public query funnels into queryEvents, which builds one WHERE clause from an
 * optional title fragment, an optional category and a time filter, then maps each row to an Event
 * by column position. getInstance must be called before any other method, because it sets the
 * static helper that all the queries share. getWhichEventsListToShowWithCategory runs the PAST and
 * INCOMING queries to choose which filter constant a list screen should use.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventCategory;

import java.util.ArrayList;

/**
 * Events (eventsTable, times in epoch seconds) and event categories (eventsCategoryTable).
 * Time filters: 0 ALL, 1 PAST (already ended), 2 INCOMING (not ended); -1 and 3 are ALL and
 * INCOMING without the filter action.
 */
public class ORMevents extends ORMbase {

    /**
     * One shared instance; there is no per-context state apart from the static helper below.
     */
    private static ORMevents ourInstance = new ORMevents();
    /**
     * Static and reassigned by every getInstance call, so every method uses the helper from the
     * most recent call.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;

    /**
     * The cast makes start times sort as numbers rather than as text, earliest first; as text,
     * "900" would sort after "1000".
     */
    private static final String EVENT_ORDER = " ORDER BY CAST(" + B_EVENTS_STARTTIME + " AS INTEGER)";

    /**
     * Builds a fresh DatabaseHandler on each call and keeps only its helper.
     */
    public static ORMevents getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMevents() {
    }

    /**
     * Reads 19 columns by index, so the eventsTable column order must match the Event
     * constructor's argument order exactly.
     */
    private static Event readEvent(Cursor c) {
        return new Event(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16),
                c.getString(17), c.getString(18));
    }

    /** Stores the events, each replacing a stored one with the same id. */
    public void insertEventsList(ArrayList<Event> events) {
        for (Event event : events) {
            insertEvent(event);
        }
    }

    public void insertEvent(Event e) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        rows.add(DatabaseHandler.values(B_EVENTS_ID, e.getId(), B_EVENTS_OWNER_ID, e.getOwner_id(),
                B_EVENTS_TITTLE, e.getTitle(), B_EVENTS_DESCRIPTION, e.getDescription(), B_EVENTS_IMAGE, e.getImage(),
                B_EVENTS_STARTTIME, e.getStart_time(), B_EVENTS_ENDTIME, e.getEnd_time(), B_EVENTS_WEBSITE,
                e.getWebisite(), B_EVENTS_CLOSED, e.getClosed(), B_EVENTS_TIMEZONE, e.getTimezone(),
                B_EVENTS_VENUEADDRESS, e.getVenue_addess(), B_EVENTS_VENUENAME, e.getVenue_name(),
                B_EVENTS_LATITUDE, e.getLatitude(), B_EVENTS_LONGITUDE, e.getLongitude(),
                B_EVENTS_LANGUAGE, e.getDefault_languaje(), B_EVENTS_URL, e.getUrl(), B_EVENTS_ISPRIVATE,
                e.getIsprivate(), B_EVENTS_CATEGORYID, e.getCategoryId(), B_EVENTS_TWITTER_TAG, e.getTwitterTag()));
        // The id is both the row's key value and the where clause, so only the stored row with the
        // same id is replaced.
        DatabaseHandler.replaceRows(dbHelper, B_EVENTS_TABLE, B_EVENTS_ID + " = ?", new String[]{e.getId()}, rows);
    }

    /** The event, or null. */
    public Event getEventById(String eventId) {
        // An unknown id yields no row, hence the null the doc comment promises.
        return DatabaseHandler.readOne(dbHelper, "SELECT * FROM " + B_EVENTS_TABLE + " WHERE " + B_EVENTS_ID + " = ?",
                new String[]{eventId}, ORMevents::readEvent);
    }

    public ArrayList<Event> getEventsList() {
        return queryEvents(null, null, ALL);
    }

    public ArrayList<Event> getEventsListByCategoryId(String categoryId) {
        return queryEvents(null, categoryId, ALL);
    }

    public ArrayList<Event> getEventsListPastOrIncoming(int filter, String categoryId) {
        return queryEvents(null, categoryId, filter);
    }

    public ArrayList<Event> getEventsListByNameByTime(String name, int filter) {
        return queryEvents(name, null, filter);
    }

    public ArrayList<Event> getEventsListByNameByCategoryIdByTime(String name, String categoryId, int filter) {
        return queryEvents(name, categoryId, filter);
    }

    /** name: title contains it; categoryId: null or "" for any; filter: time window as above. */
    private ArrayList<Event> queryEvents(String name, String categoryId, int filter) {
        ArrayList<String> args = new ArrayList<>();
        // "WHERE 1" is always true, so each optional condition can be appended as " AND ..."
        // without tracking whether it is the first.
        String where = " WHERE 1";
        if (name != null && !name.equals("")) {
            where += " AND " + B_EVENTS_TITTLE + " LIKE ?";
            // The % on both sides gives a substring match, so "con" matches any title containing
            // it.
            args.add("%" + name + "%");
        }
        if (categoryId != null && !categoryId.equals("")) {
            where += " AND " + B_EVENTS_CATEGORYID + " = ?";
            args.add(categoryId);
        }
        // ALL and ALL_NOFILTER add no time clause; PAST keeps events ending before now, INCOMING
        // and INCOMING_NOFILTER keep those ending now or later.
        if (filter == PAST || filter == INCOMING || filter == INCOMING_NOFILTER) {
            where += " AND CAST(" + B_EVENTS_ENDTIME + " AS INTEGER) " + (filter == PAST ? "<" : ">=") + " ?";
            // Current epoch seconds, matching the stored times. For example, with now at 1500, an
            // event ending at 1000 is PAST and one ending at 1500 is INCOMING.
            args.add(String.valueOf(System.currentTimeMillis() / 1000));
        }
        return DatabaseHandler.readList(dbHelper, "SELECT * FROM " + B_EVENTS_TABLE + where + EVENT_ORDER,
                args.toArray(new String[0]), ORMevents::readEvent);
    }

    /**
     * Which list to show: ALL with the filter when the category has both past and coming events,
     * INCOMING_NOFILTER when all are coming, ALL_NOFILTER otherwise.
     */
    public int getWhichEventsListToShowWithCategory(String categoryId) {
        // Two full queries are run only to test whether they are empty; a null or empty categoryId
        // checks every event.
        boolean past = !queryEvents(null, categoryId, PAST).isEmpty();
        boolean incoming = !queryEvents(null, categoryId, INCOMING).isEmpty();
        if (past && incoming) {
            return ALL;
        }
        // A category with only past events, or with none at all, falls through to ALL_NOFILTER.
        return incoming ? INCOMING_NOFILTER : ALL_NOFILTER;
    }

    public void insertCategoryEventsList(ArrayList<EventCategory> categories) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (EventCategory category : categories) {
            rows.add(DatabaseHandler.values(B_EVENTS_CATEGORY_ID, category.getId(), B_EVENTS_CATEGORY_NAME,
                    category.getName(), B_EVENTS_CATEGORY_STATUS, category.getStatus()));
        }
        // The where clause "1" matches every stored category, so the whole table is the scope
        // replaced by this list, unlike the per-event scopes elsewhere.
        DatabaseHandler.replaceRows(dbHelper, B_EVENTS_CATEGORY_TABLE, "1", null, rows);
    }

    public ArrayList<EventCategory> getEventCategoryList() {
        // Ordering by rowid returns categories in stored order; the first three columns are read
        // positionally into EventCategory.
        return DatabaseHandler.readList(dbHelper, "SELECT * FROM " + B_EVENTS_CATEGORY_TABLE + " ORDER BY rowid", null,
                c -> new EventCategory(c.getString(0), c.getString(1), c.getString(2)));
    }
}
