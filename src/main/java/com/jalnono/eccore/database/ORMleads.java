/*
 * Stores and queries the logged user's leads per event, mapping rows to Lead objects by column
 * position. Writes replace one event's leads at a time. Reads select only leads columns, even when
 * joining attendees for the name search, so that a single positional reader serves every query.
 * getInstance must run first to set the shared static helper.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;

/**
 * Leads captured by the logged user (leadsTable); the table holds only that user's leads.
 */
public class ORMleads extends ORMbase {

    /**
     * Shared singleton; the helper below is static and is reset by every getInstance call.
     */
    private static ORMleads ourInstance = new ORMleads();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    /**
     * Selects only leadsTable.*, so the attendee join in the search adds no columns and readLead's
     * indices 0 to 5 stay valid.
     */
    private static final String LEAD_SELECT = "SELECT " + B_LEADS_TABLE + ".* FROM " + B_LEADS_TABLE;

    public static ORMleads getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMleads() {
    }

    private static Lead readLead(Cursor c) {
        // Six positional columns, in the order the Lead constructor expects.
        return new Lead(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
    }

    /** Replaces the event's leads. */
    public void insertLeadsList(ArrayList<Lead> leads, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Lead lead : leads) {
            // The event id comes from the argument, not from the lead, so every row is filed under
            // the event being replaced.
            rows.add(DatabaseHandler.values(B_LEADS_ID, lead.getId(), B_LEADS_EVENTID, eventId, B_LEADS_USERID,
                    lead.getUserId(), B_LEADS_ATTENDEEID, lead.getAttendeeId(), B_LEADS_NOTE, lead.getNote(),
                    B_LEADS_RATE, lead.getRate()));
        }
        // Replacement is scoped to rows with this event id, so other events' leads are left alone.
        DatabaseHandler.replaceRows(dbHelper, B_LEADS_TABLE, B_LEADS_EVENTID + " = ?", new String[]{eventId}, rows);
    }

    /** The logged user's leads in the event. */
    public ArrayList<Lead> getLeadByUserIdEventId(String eventId) {
        // Filters only by event; no user condition is applied, and the result is in stored order.
        return DatabaseHandler.readList(dbHelper, LEAD_SELECT + " WHERE " + B_LEADS_EVENTID + " = ? ORDER BY rowid",
                new String[]{eventId}, ORMleads::readLead);
    }

    /** The lead on that attendee, or null. */
    public Lead getLeadByAttendeeIdEvetnId(String attendeeId, String eventId) {
        // Both ids must match; an attendee with leads in several events yields only this event's
        // lead.
        return DatabaseHandler.readOne(dbHelper, LEAD_SELECT + " WHERE " + B_LEADS_ATTENDEEID + " = ? AND "
                + B_LEADS_EVENTID + " = ?", new String[]{attendeeId, eventId}, ORMleads::readLead);
    }

    /** Leads whose attendee's name, company or role starts with query. */
    public ArrayList<Lead> getLeadBySearchWord(String query, String eventId, User user) {
        // Prefix match: "an" matches "Anna" but not "Joan". An empty query becomes "%", which
        // matches any attendee with at least one of the four fields non-null.
        String like = query + "%";
        // This is an inner join on both attendee id and event id, so a lead whose attendee is not
        // stored for this event is dropped, and a same-id attendee from another event cannot
        // match; results sort by last name, ignoring case.
        return DatabaseHandler.readList(dbHelper, LEAD_SELECT + " JOIN " + B_ATTENDEES_TABLE + " ON "
                + B_LEADS_TABLE + "." + B_LEADS_ATTENDEEID + " = " + B_ATTENDEES_TABLE + "." + B_ATTENDEE_ID + " AND "
                + B_ATTENDEES_TABLE + "." + B_ATTENDEE_EVENT_ID + " = " + B_LEADS_TABLE + "." + B_LEADS_EVENTID
                + " WHERE " + B_LEADS_TABLE + "." + B_LEADS_EVENTID + " = ? AND (" + B_ATTENDEE_FIRST_NAME
                + " LIKE ? OR " + B_ATTENDEE_LAST_NAME + " LIKE ? OR " + B_ATTENDEE_COMPANY + " LIKE ? OR "
                + B_ATTENDEE_ROLE + " LIKE ?) ORDER BY " + B_ATTENDEE_LAST_NAME + " COLLATE NOCASE",
                new String[]{eventId, like, like, like, like}, ORMleads::readLead);
    }
}
