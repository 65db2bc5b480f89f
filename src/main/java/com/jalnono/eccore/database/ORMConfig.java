/*
 * Mirrors the client configuration. setUpApp wipes and rewrites the config and privileges tables
 * from the client's event list. The getters rebuild EventConfig objects from those rows and attach
 * privileges through ORMPrivileges, with a second query per event. Survey flags live in their own
 * table and are written by an update-then-insert helper, so the first flag set for an event
 * creates its row. Rows are read back ORDER BY rowid, which gives the order setUpApp inserted them
 * in, and every query uses the static helper set by getInstance.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.EventStyle;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;

/**
 * App configuration from the client call: one configTable row per event option (style, menu url,
 * private flag, banners, wl), its privileges, and the survey flags (surveysTable).
 */
public class ORMConfig extends ORMbase {

    private static ORMConfig ourInstance = new ORMConfig();
    private static DatabaseHandler.DatabaseHelper dbHelper;

    public static ORMConfig getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMConfig() {
    }

    /** Replaces the stored configuration with the client's event options, in their order. */
    public void setUpApp(Client client, User user) {
        ArrayList<ContentValues> configs = new ArrayList<>();
        ArrayList<ContentValues> privileges = new ArrayList<>();
        for (EventConfig config : client.getEventsConfig()) {
            // A missing style becomes an all-null EventStyle, so its colour columns are stored as
            // null instead of failing on a null style.
            EventStyle style = config.getStyle() != null ? config.getStyle() : new EventStyle(null, null, null, null, null);
            // The client's default language is copied into every event's row.
            configs.add(DatabaseHandler.values(B_CONFIG_EVENT_ID, config.getEventId(),
                    B_CONFIG_COLOR_MAIN, style.getMainColor(), B_CONFIG_COLOR_SECONDARY, style.getSecondaryColor(),
                    B_CONFIG_COLOR_BARTINT, style.getBarTintColor(), B_CONFIG_COLOR_BACKGROUND, style.getBackgroundColor(),
                    B_CONFIG_COLOR_BARCOLOR, style.getBarColor(), B_CONFIG_JSONMENU, config.getJsonmenu(),
                    B_CONFIG_JSONMENU_STRING, config.getJsonmenuString(), B_CONFIG_URLMENU, config.getMenuurl(),
                    B_CONFIG_DEFAULTLANGUAGE, client.getDefaultlanguage(), B_CONFIG_ISPRIVATE, config.getIsprivate(),
                    B_CONFIG_HAS_BANNERS, config.getHasBanners(), B_CONFIG_WL, config.getWl()));
            // Events without privileges get no privileges row, and getPrivilegesList then falls
            // back to its defaults.
            if (config.getPrivileges() != null) {
                privileges.add(ORMPrivileges.privilegesValues(config.getPrivileges(), config.getEventId()));
            }
        }
        // "1" as the where clause matches every row, so both tables are replaced whole, not per
        // event.
        DatabaseHandler.replaceRows(dbHelper, B_CONFIG_TABLE, "1", null, configs);
        DatabaseHandler.replaceRows(dbHelper, B_PRIVS_TABLE, "1", null, privileges);
    }

    public boolean isAppSetUp() {
        // True once any config row exists, whatever the event.
        return DatabaseHandler.exists(dbHelper, "SELECT " + B_CONFIG_EVENT_ID + " FROM " + B_CONFIG_TABLE);
    }

    /**
     * The column order here fixes the indexes readConfig uses.
     */
    private static final String CONFIG_SELECT = "SELECT " + B_CONFIG_ISPRIVATE + ", " + B_CONFIG_COLOR_MAIN + ", "
            + B_CONFIG_COLOR_SECONDARY + ", " + B_CONFIG_COLOR_BACKGROUND + ", " + B_CONFIG_COLOR_BARTINT + ", "
            + B_CONFIG_COLOR_BARCOLOR + ", " + B_CONFIG_EVENT_ID + ", " + B_CONFIG_URLMENU + ", " + B_CONFIG_JSONMENU
            + ", " + B_CONFIG_HAS_BANNERS + ", " + B_CONFIG_JSONMENU_STRING + ", " + B_CONFIG_WL + " FROM "
            + B_CONFIG_TABLE;

    private static EventConfig readConfig(Cursor c) {
        EventStyle style = new EventStyle(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
        // Privileges are not read here; callers attach them with setPrivileges.
        return new EventConfig(c.getString(0), style, c.getString(6), c.getString(7), c.getString(8),
                c.getString(9), c.getString(10), null, c.getString(11));
    }

    /** The event's config with its privileges, or null. */
    public EventConfig getConfigFromEvent(String eventId) {
        EventConfig config = DatabaseHandler.readOne(dbHelper, CONFIG_SELECT + " WHERE " + B_CONFIG_EVENT_ID + " = ?",
                new String[]{eventId}, ORMConfig::readConfig);
        if (config != null) {
            // readPrivileges gives null when the event has no privileges row, so the config can
            // carry null privileges.
            config.setPrivileges(ORMPrivileges.readPrivileges(dbHelper, eventId));
        }
        return config;
    }

    /** Every config in stored order. */
    public ArrayList<EventConfig> getConfigList() {
        // Each config costs one more query for its privileges.
        ArrayList<EventConfig> configs = DatabaseHandler.readList(dbHelper, CONFIG_SELECT + " ORDER BY rowid", null,
                ORMConfig::readConfig);
        for (EventConfig config : configs) {
            config.setPrivileges(ORMPrivileges.readPrivileges(dbHelper, config.getEventId()));
        }
        return configs;
    }

    /** Ids of the configured events (the app-level "-1" entry left out). */
    public ArrayList<String> getEventList() {
        return DatabaseHandler.readStrings(dbHelper, "SELECT " + B_CONFIG_EVENT_ID + " FROM " + B_CONFIG_TABLE
                + " WHERE " + B_CONFIG_EVENT_ID + " != '-1' ORDER BY rowid");
    }

    public String getMenuUrl(String eventId) {
        return DatabaseHandler.readOne(dbHelper, "SELECT " + B_CONFIG_URLMENU + " FROM " + B_CONFIG_TABLE + " WHERE "
                + B_CONFIG_EVENT_ID + " = ?", new String[]{eventId}, c -> c.getString(0));
    }

    // surveys: one surveysTable row per event, flags "0"/"1" as the server sends them

    private void setSurveyFlag(String eventId, String column, String value) {
        // A zero result from updateRows means the event has no survey row yet. One is then
        // inserted holding only this column, and the other flags stay null until they are set.
        if (DatabaseHandler.updateRows(dbHelper, B_SURVEYS_TABLE, DatabaseHandler.values(column, value),
                B_SURVEYS_EVENT_ID + " = ?", eventId) == 0) {
            DatabaseHandler.insertRow(dbHelper, B_SURVEYS_TABLE,
                    DatabaseHandler.values(B_SURVEYS_EVENT_ID, eventId, column, value));
        }
    }

    private String getSurveyFlag(String eventId, String column) {
        // column is concatenated into the SQL, so only the survey column constants belong here.
        // With no row, the result is null.
        return DatabaseHandler.readOne(dbHelper, "SELECT " + column + " FROM " + B_SURVEYS_TABLE + " WHERE "
                + B_SURVEYS_EVENT_ID + " = ?", new String[]{eventId}, c -> c.getString(0));
    }

    public void updateSurveys(String eventId, String showSurvey, boolean isFromSession) {
        // isFromSession picks the sessions column, otherwise the speakers column.
        setSurveyFlag(eventId, isFromSession ? B_SURVEYS_SESSIONS : B_SURVEYS_SPEAKERS, showSurvey);
    }

    public void updatePostEventSurveys(String eventId, String showSurvey) {
        setSurveyFlag(eventId, B_SURVEYS_POST_EVENT, showSurvey);
    }

    public boolean getSurveySessionOrSpeaker(String eventId, boolean isSession) {
        String value = getSurveyFlag(eventId, isSession ? B_SURVEYS_SESSIONS : B_SURVEYS_SPEAKERS);
        // Accepts "1" or "true". Null, from a missing row or an unset flag, and "0" both give
        // false.
        return "1".equals(value) || "true".equals(value);
    }

    /** 1 when the event has a post-event survey, else 0. */
    public int getSurveyPostSession(String eventId) {
        String value = getSurveyFlag(eventId, B_SURVEYS_POST_EVENT);
        // Same test as getSurveySessionOrSpeaker, so "true" also yields 1.
        return "1".equals(value) || "true".equals(value) ? 1 : 0;
    }
}
