/*
 * Stores each attendee's registration questions and answers. Inserting replaces the attendee's
 * rows wholesale, and reads return them in insertion order. Every query uses the static helper
 * that getInstance sets.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;

import com.jalnono.eccore.model.Registration;

import java.util.ArrayList;

/**
 * Registration answers of an attendee (registrationTable).
 */
public class ORMRegistration extends ORMbase {

    private static ORMRegistration ourInstance = new ORMRegistration();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    public static ORMRegistration getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMRegistration() {
    }

    /** Replaces the attendee's answers. */
    public void insertRegistrationList(ArrayList<Registration> registrations, String attendeeId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Registration r : registrations) {
            // The attendee id comes from the argument, not from the Registration item.
            rows.add(DatabaseHandler.values(B_REGISTRATION_ID, r.getId(), B_REGISTRATION_ATTENDEE, attendeeId,
                    B_REGISTRATION_TYPE, r.getType(), B_REGISTRATION_LANGUAJE, r.getLanguage(),
                    B_REGISTRATION_QUESTION, r.getQuestion(), B_REGISTRATION_RESPONSE, r.getResponse()));
        }
        // Scoped by attendee, so the answers of other attendees stay.
        DatabaseHandler.replaceRows(dbHelper, B_REGISTRATION_TABLE, B_REGISTRATION_ATTENDEE + " = ?",
                new String[]{attendeeId}, rows);
    }

    /** The attendee's answers, as Registration items (raw list: LeadsDetail adds it to a String list). */
    public ArrayList getRegistrationList(String attendeeId) {
        // Rows come back by rowid, which is insertion order. The cursor indexes follow the table's
        // column order from SELECT *.
        return DatabaseHandler.readList(dbHelper, "SELECT * FROM " + B_REGISTRATION_TABLE + " WHERE "
                + B_REGISTRATION_ATTENDEE + " = ? ORDER BY rowid", new String[]{attendeeId},
                c -> new Registration(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5)));
    }
}
