/*
 * Reads and writes per-event privilege flags, stored as "true"/"false" text, one row per event.
 * ORMConfig writes the rows through privilegesValues and reads them through readPrivileges,
 * passing its own helper. The public getters fill in defaults when an event has no row.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;

import com.jalnono.eccore.model.EventPrivileges;

/**
 * Event privileges (favourites, rate, notes, LinkedIn) in privilegesTable, written by
 * ORMConfig.setUpApp.
 */
public class ORMPrivileges extends ORMbase {

    private static ORMPrivileges ourInstance = new ORMPrivileges();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    public static ORMPrivileges getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMPrivileges() {
    }

    /**
     * Package-private so that ORMConfig.setUpApp can build the rows for its whole-table replace.
     */
    static ContentValues privilegesValues(EventPrivileges privileges, String eventId) {
        return DatabaseHandler.values(B_PRIVS_EVENTID, eventId, B_PRIVS_RATE, String.valueOf(privileges.getRate()),
                B_PRIVS_FAVS, String.valueOf(privileges.getFavs()), B_PRIVS_NOTE, String.valueOf(privileges.getNote()),
                B_PRIVS_HASLINKEDIN, String.valueOf(privileges.gethasLinkendin()));
    }

    /**
     * Takes the helper as a parameter so ORMConfig can call it without getInstance. The cursor
     * indexes follow the order of the select list.
     */
    static EventPrivileges readPrivileges(DatabaseHandler.DatabaseHelper helper, String eventId) {
        return DatabaseHandler.readOne(helper, "SELECT " + B_PRIVS_FAVS + ", " + B_PRIVS_RATE + ", " + B_PRIVS_NOTE
                + ", " + B_PRIVS_HASLINKEDIN + ", " + B_PRIVS_EVENTID + " FROM " + B_PRIVS_TABLE + " WHERE "
                + B_PRIVS_EVENTID + " = ?", new String[]{eventId}, c -> new EventPrivileges(
                Boolean.parseBoolean(c.getString(0)), Boolean.parseBoolean(c.getString(1)),
                Boolean.parseBoolean(c.getString(2)), Boolean.parseBoolean(c.getString(3)), c.getString(4)));
    }

    /** The event's privileges; with none stored, favourites, rate and notes are allowed. */
    public EventPrivileges getPrivilegesList(String eventId) {
        EventPrivileges privileges = readPrivileges(dbHelper, eventId);
        return privileges != null ? privileges : new EventPrivileges(true, true, true, false, eventId);
    }

    /** One privilege column (e.g. "favs"); with none stored, the same defaults as getPrivilegesList. */
    public boolean getPrivilege(String eventId, String columnName) {
        // columnName is placed into the SQL text, so it must be one of the privilege column names.
        String value = DatabaseHandler.readOne(dbHelper, "SELECT " + columnName + " FROM " + B_PRIVS_TABLE
                + " WHERE " + B_PRIVS_EVENTID + " = ?", new String[]{eventId}, c -> c.getString(0));
        // With no row, every column defaults to true except the LinkedIn one. For example, "favs"
        // gives true and B_PRIVS_HASLINKEDIN gives false.
        return value != null ? Boolean.parseBoolean(value) : !B_PRIVS_HASLINKEDIN.equals(columnName);
    }
}
