/*
 * Stores an event's information tabs and fetches a single tab by event and tab id. Writes replace
 * all of one event's tabs. Reads map five columns by position into Tabs, after getInstance has set
 * the shared static helper.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;

import com.jalnono.eccore.model.Tabs;

import java.util.ArrayList;

/**
 * Information tabs of an event (tabsTable).
 */
public class ORMtabs extends ORMbase {

    private static ORMtabs ourInstance = new ORMtabs();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    public static ORMtabs getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMtabs() {
    }

    /**
     * Every row takes the argument eventId, and the replacement below is scoped to that event
     * only.
     */
    public void insertTabList(ArrayList<Tabs> tabs, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Tabs tab : tabs) {
            rows.add(DatabaseHandler.values(B_TABS_ID, tab.getId(), B_TABS_NAME, tab.getName(), B_TABS_HEADER,
                    tab.getHeader(), B_TABS_CONTENT, tab.getContent(), B_TABS_EVENT_ID, eventId));
        }
        DatabaseHandler.replaceRows(dbHelper, B_TABS_TABLE, B_TABS_EVENT_ID + " = ?", new String[]{eventId}, rows);
    }

    /** The tab with that id, or null. */
    public Tabs getTabListByIdByEventId(String eventId, String tabId) {
        // Note the parameter order: eventId first, then tabId, matching the placeholders.
        return DatabaseHandler.readOne(dbHelper, "SELECT * FROM " + B_TABS_TABLE + " WHERE " + B_TABS_EVENT_ID
                + " = ? AND " + B_TABS_ID + " = ?", new String[]{eventId, tabId},
                c -> new Tabs(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
    }
}
