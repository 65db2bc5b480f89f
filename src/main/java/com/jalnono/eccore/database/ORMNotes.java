/*
 * Stores notes, one row per note tied to a resource by id and type, with a status column that
 * marks notes still to be sent. Server lists replace only synced rows, so edits made offline
 * survive a refresh. Sync code finds pending work with isAnyNoteToSincro and fetches created and
 * changed notes separately. Every query uses the static helper that getInstance sets.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnono.eccore.model.Note;

import java.util.ArrayList;

/**
 * Private notes of the logged user (notesTable). Status "0" synced, "1" created offline, "2"
 * changed offline.
 */
public class ORMNotes extends ORMbase {

    private static ORMNotes ourInstance = new ORMNotes();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    /**
     * The column order here fixes the indexes readNote uses.
     */
    private static final String NOTE_SELECT = "SELECT " + B_NOTES_ID + ", " + B_NOTES_USER_ID + ", " + B_NOTES_NOTE
            + ", " + B_NOTES_RESOURCE_TYPE + ", " + B_NOTES_RESOURCE_ID + ", " + B_NOTES_STATUS + " FROM " + B_NOTES_TABLE;

    public static ORMNotes getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMNotes() {
    }

    private static Note readNote(Cursor c) {
        // Two constructor arguments are not stored and come back null.
        return new Note(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), null, null,
                c.getString(5));
    }

    private static ContentValues noteValues(Note note, String userId, String status) {
        return DatabaseHandler.values(B_NOTES_ID, note.getId(), B_NOTES_NOTE, note.getNote(),
                B_NOTES_RESOURCE_ID, note.getResource_id(), B_NOTES_RESOURCE_TYPE, note.getResource_type(),
                B_NOTES_STATUS, status, B_NOTES_USER_ID, userId);
    }

    /** Ids of the resources of that type that have a note. */
    public ArrayList<String> getResourcesWithNotes(String resourceType) {
        // There is no user filter, and a resource with several note rows appears once per row.
        return DatabaseHandler.readStrings(dbHelper, "SELECT " + B_NOTES_RESOURCE_ID + " FROM " + B_NOTES_TABLE
                + " WHERE " + B_NOTES_RESOURCE_TYPE + " = ?", resourceType);
    }

    /** The resource's note, or null. */
    public Note getNoteByResourceId(String resourceId, String resourceType) {
        // Ordered by rowid, so when several rows match, the earliest inserted comes first.
        return DatabaseHandler.readOne(dbHelper, NOTE_SELECT + " WHERE " + B_NOTES_RESOURCE_ID + " = ? AND "
                + B_NOTES_RESOURCE_TYPE + " = ? ORDER BY rowid", new String[]{resourceId, resourceType}, ORMNotes::readNote);
    }

    public void insertNote(Note note, String userId, String status) {
        // The caller picks the status, for example "1" for a note created offline.
        DatabaseHandler.insertRow(dbHelper, B_NOTES_TABLE, noteValues(note, userId, status));
    }

    /** Sets the text and status of the note with the same id. */
    public void updateNote(Note note, String status) {
        // Matches by note id only, so every row with that id is changed.
        DatabaseHandler.updateRows(dbHelper, B_NOTES_TABLE, DatabaseHandler.values(B_NOTES_NOTE, note.getNote(),
                B_NOTES_STATUS, status), B_NOTES_ID + " = ?", note.getId());
    }

    /** Replaces the user's synced notes; notes still waiting to be sent stay. */
    public void insertNotesList(ArrayList<Note> notes, String userId, String status) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Note note : notes) {
            rows.add(noteValues(note, userId, status));
        }
        // For example, a user with rows of status 0, 1 and 2 keeps the 1 and 2 rows and gets the
        // new list in place of the 0 row.
        DatabaseHandler.replaceRows(dbHelper, B_NOTES_TABLE, B_NOTES_USER_ID + " = ? AND " + B_NOTES_STATUS + " = '0'",
                new String[]{userId}, rows);
    }

    /** Stores each note in place of any stored note on the same resource. */
    public void insertNotesListWithNoDelete(ArrayList<Note> notes, String userId, String status) {
        for (Note note : notes) {
            ArrayList<ContentValues> rows = new ArrayList<>();
            rows.add(noteValues(note, userId, status));
            // One replaceRows per note. The scope ignores user and status, so a pending offline
            // note on the same resource is replaced too.
            DatabaseHandler.replaceRows(dbHelper, B_NOTES_TABLE, B_NOTES_RESOURCE_ID + " = ? AND "
                    + B_NOTES_RESOURCE_TYPE + " = ?", new String[]{note.getResource_id(), note.getResource_type()}, rows);
        }
    }

    public boolean isAnyNoteToSincro() {
        // Covers all users; true when any note is created ('1') or changed ('2') offline.
        return DatabaseHandler.exists(dbHelper, "SELECT " + B_NOTES_RESOURCE_ID + " FROM " + B_NOTES_TABLE + " WHERE "
                + B_NOTES_STATUS + " IN ('1', '2')");
    }

    public ArrayList<Note> getNotesPostToSincro() {
        return DatabaseHandler.readList(dbHelper, NOTE_SELECT + " WHERE " + B_NOTES_STATUS + " = '1'", null,
                ORMNotes::readNote);
    }

    public ArrayList<Note> getNotesUpdateToSincro() {
        return DatabaseHandler.readList(dbHelper, NOTE_SELECT + " WHERE " + B_NOTES_STATUS + " = '2'", null,
                ORMNotes::readNote);
    }
}
