/*
 * Keeps sponsor categories per event and reads sponsors and categories back as model objects by
 * column position. Category writes replace one event's set at a time. Queries are either scoped to
 * an event or look up a single id across all events. getInstance must run first to set the static
 * helper.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;

import java.util.ArrayList;

/**
 * Sponsors (sponsorTable, written by DatabaseHandler.insertSponsorList) and their categories.
 */
public class ORMsponsors extends ORMbase {

    /**
     * Singleton whose methods all use the static helper set by the latest getInstance.
     */
    private static ORMsponsors ourInstance = new ORMsponsors();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    public static ORMsponsors getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMsponsors() {
    }

    public void insertSponsorCatList(ArrayList<SponsorCategory> categories, String eventId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (SponsorCategory category : categories) {
            // Rows are tagged with the argument eventId rather than any id carried by the
            // category.
            rows.add(DatabaseHandler.values(B_SPONSOR_CATEGORY__EVENTID, eventId, B_SPONSOR_CATEGORY__ID,
                    category.getId(), B_SPONSOR_CATEGORY__NAME, category.getName(),
                    B_SPONSOR_CATEGORY__TRANSLATEOF, category.getTranslateOf()));
        }
        // Replacement is limited to this event's categories.
        DatabaseHandler.replaceRows(dbHelper, B_SPONSOR_CATEGORY_TABLE, B_SPONSOR_CATEGORY__EVENTID + " = ?",
                new String[]{eventId}, rows);
    }

    /**
     * Package-level and static, and takes its helper as an argument, so it can run without the
     * helper field having been set.
     */
    static ArrayList<SponsorCategory> readCategories(DatabaseHandler.DatabaseHelper helper, String eventId) {
        return DatabaseHandler.readList(helper, "SELECT * FROM " + B_SPONSOR_CATEGORY_TABLE + " WHERE "
                + B_SPONSOR_CATEGORY__EVENTID + " = ?", new String[]{eventId},
                c -> new SponsorCategory(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
    }

    public ArrayList<SponsorCategory> getSponsorCategories(String eventId) {
        return readCategories(dbHelper, eventId);
    }

    /** The category's name, or "" when unknown. */
    public String getSponsorCategoriesNameById(String categoryId) {
        // Looks the id up across all events with no event filter; no row gives null, which the
        // next line maps to "".
        String name = DatabaseHandler.readOne(dbHelper, "SELECT " + B_SPONSOR_CATEGORY__NAME + " FROM "
                + B_SPONSOR_CATEGORY_TABLE + " WHERE " + B_SPONSOR_CATEGORY__ID + " = ?", new String[]{categoryId},
                c -> c.getString(0));
        return name == null ? "" : name;
    }

    private static Sponsor readSponsor(Cursor c) {
        // Nine positional columns, in the Sponsor constructor's order.
        return new Sponsor(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                c.getString(5), c.getString(6), c.getString(7), c.getString(8));
    }

    /** The event's sponsors grouped by category, by priority within each. */
    public ArrayList<Sponsor> getSponsorsList(String eventId) {
        // Category ids sort as text, while priority is cast so that "2" comes before "10"; as
        // text, "10" would come first.
        return DatabaseHandler.readList(dbHelper, "SELECT * FROM " + B_SPONSOR_TABLE + " WHERE " + B_SPONSOR_EVENTID
                + " = ? ORDER BY " + B_SPONSOR_CATEGORY_ID + ", CAST(" + B_SPONSOR_PRIORITY + " AS INTEGER)",
                new String[]{eventId}, ORMsponsors::readSponsor);
    }

    public Sponsor getSponsor(String sponsorId) {
        // Searches every event for the id; see getSponsorByIdByEventId for the event-scoped
        // lookup.
        return DatabaseHandler.readOne(dbHelper, "SELECT * FROM " + B_SPONSOR_TABLE + " WHERE " + B_SPONSOR_ID
                + " = ?", new String[]{sponsorId}, ORMsponsors::readSponsor);
    }

    public Sponsor getSponsorByIdByEventId(String sponsorId, String eventId) {
        // Both conditions must match; the argument order follows the two placeholders.
        return DatabaseHandler.readOne(dbHelper, "SELECT * FROM " + B_SPONSOR_TABLE + " WHERE " + B_SPONSOR_ID
                + " = ? AND " + B_SPONSOR_EVENTID + " = ?", new String[]{sponsorId, eventId}, ORMsponsors::readSponsor);
    }
}
