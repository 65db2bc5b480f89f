package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;

import com.jalnono.eccore.model.Maps;

import java.util.ArrayList;

/**
 * Floor plans (mapsTable). The event id comes with each map.
 */
public class ORMmaps extends ORMbase {

    private static ORMmaps ourInstance = new ORMmaps();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    public static ORMmaps getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMmaps() {
    }

    /** Replaces the stored maps of the events the list belongs to. */
    public void insertMapsList(ArrayList<Maps> maps) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (Maps map : maps) {
            DatabaseHandler.deleteRows(dbHelper, B_MAPS_TABLE, B_MAPS_EVENT_ID + " = ?", map.getEventId());
            rows.add(DatabaseHandler.values(B_MAPS_ID, map.getId(), B_MAPS_EVENT_ID, map.getEventId(),
                    B_MAPS_IMAGE, map.getImage()));
        }
        DatabaseHandler.replaceRows(dbHelper, B_MAPS_TABLE, null, null, rows);
    }
}
