/*
 * Stores exhibitors per event and lists them sorted by their numeric order field, then by company
 * name ignoring case. Pages arrive separately: the first page replaces the event's rows and later
 * pages are appended. Search builds its WHERE clause and its argument array from a filter code,
 * and the two must agree on the number of placeholders.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnono.eccore.model.Exhibitor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Exhibitors of an event (exhibitorTable).
 */
public class ORMExhibitor extends ORMbase {

    private static ORMExhibitor ourInstance = new ORMExhibitor();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    /**
     * The cast orders numerically, so "10" follows "9"; ties fall back to the company name
     * compared with NOCASE.
     */
    private static final String EXHIBITOR_ORDER = " ORDER BY CAST(" + B_EXHIBITOR_ORDER + " AS INTEGER), "
            + B_EXHIBITOR_COMPANY + " COLLATE NOCASE";

    public static ORMExhibitor getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMExhibitor() {
    }

    /**
     * Fifteen positional columns from SELECT *, so the indexes depend on the table's column order.
     */
    private static Exhibitor readExhibitor(Cursor c) {
        return new Exhibitor(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                c.getString(11), c.getString(12), c.getString(13), c.getString(14));
    }

    /** isFirst: first page, so the event's exhibitors are replaced rather than added to. */
    public void insertExhibitorList(ArrayList<Exhibitor> exhibitors, boolean isFirst, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Exhibitor e : exhibitors) {
            rows.add(DatabaseHandler.values(B_EXHIBITOR_EVENT_ID, eventId, B_EXHIBITOR_ID, e.getId(),
                    B_EXHIBITOR_TYPE, e.getType(), B_EXHIBITOR_EMAIL, e.getEmail(),
                    B_EXHIBITOR_FIRST_NAME, e.getFirst_name(), B_EXHIBITOR_LAST_NAME, e.getLast_name(),
                    B_EXHIBITOR_PHOTO_URL, e.getPhoto_url(), B_EXHIBITOR_COMPANY, e.getCompany(),
                    B_EXHIBITOR_ROLE, e.getRoleString(), B_EXHIBITOR_TRANSLATION_OF, e.getTranslation_of(),
                    B_EXHIBITOR_LANGUAGE, e.getLanguage(), B_EXHIBITOR_RATE, e.getRate(),
                    B_EXHIBITOR_NUMSESSION, e.getNumsession(), B_EXHIBITOR_ORDER, e.getPorder(),
                    B_EXHIBITOR_DESCRIPTION, e.getDescription()));
        }
        // With isFirst false, the where clause and args are null, so nothing is removed and the
        // rows are added.
        DatabaseHandler.replaceRows(dbHelper, B_EXHIBITOR_TABLE, isFirst ? B_EXHIBITOR_EVENT_ID + " = ?" : null,
                isFirst ? new String[]{eventId} : null, rows);
    }

    public ArrayList<Exhibitor> getExhibitorsList(String eventId) {
        return DatabaseHandler.readList(dbHelper, "SELECT * FROM " + B_EXHIBITOR_TABLE + " WHERE "
                + B_EXHIBITOR_EVENT_ID + " = ?" + EXHIBITOR_ORDER, new String[]{eventId}, ORMExhibitor::readExhibitor);
    }

    /** Exhibitors of which a field contains word; filter as on the speakers screen: 0 all, 1 name, 2 company, 3 role (stand). */
    public ArrayList<Exhibitor> getExhibitorsListBySearchWord(String word, String eventId, int filter) {
        String like = "%" + word + "%";
        // Any filter other than 1, 2 or 3 searches all four fields.
        String where = filter == 1 ? B_EXHIBITOR_FIRST_NAME + " LIKE ? OR " + B_EXHIBITOR_LAST_NAME + " LIKE ?"
                : filter == 2 ? B_EXHIBITOR_COMPANY + " LIKE ?"
                : filter == 3 ? B_EXHIBITOR_ROLE + " LIKE ?"
                : B_EXHIBITOR_COMPANY + " LIKE ? OR " + B_EXHIBITOR_FIRST_NAME + " LIKE ? OR " + B_EXHIBITOR_LAST_NAME + " LIKE ? OR " + B_EXHIBITOR_ROLE + " LIKE ?";
        // One slot for eventId plus one per LIKE. Filter 1 has two LIKEs, so 3; filters 2 and 3
        // have one, so 2; the fallback has four, so 5.
        String[] args = new String[filter == 1 ? 3 : filter == 2 || filter == 3 ? 2 : 5];
        Arrays.fill(args, like);
        // Fill first, then overwrite slot 0. For filter 1 and word "ann" the args become {eventId,
        // "%ann%", "%ann%"}.
        args[0] = eventId;
        // The parentheses keep the ORs inside the event filter; without them, a match in another
        // event would pass. Any % or _ in word acts as a wildcard.
        return DatabaseHandler.readList(dbHelper, "SELECT * FROM " + B_EXHIBITOR_TABLE + " WHERE "
                + B_EXHIBITOR_EVENT_ID + " = ? AND (" + where + ")" + EXHIBITOR_ORDER, args, ORMExhibitor::readExhibitor);
    }
}
