/*
 * Sends named analytics events to Firebase Analytics through one lazily created instance. The
 * public constants are event names for callers to pass to logEvent. Every logging method ends in
 * logEvent, which attaches an event id and an item id to the named event. getInstance must be
 * called before logging, and later calls ignore their context once the instance exists.
 */
package com.jalnono.eccore.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's analytics events through Firebase Analytics.
 */
public class FirebaseAnalyticsManager {

    /**
     * Names logged when a detail screen of each kind is opened; they are passed as the name
     * argument of logEvent.
     */
    public static final String ATTENDEES_GENERAL_DETAIL = "attendees_detail";
    public static final String AGENDA_GENERAL_DETAIL = "agenda_detail";
    public static final String SPONSORS_GENERAL_DETAIL = "sponsors_detail";
    public static final String SPEAKERS_GENERAL_DETAIL = "speakers_detail";
    public static final String EXHIBITORS_GENERAL_DETAIL = "exhibitors_detail";

    /**
     * Names logged for menu selections; MENU_PS stands for the post-survey entry, as its value
     * shows.
     */
    public static final String MENU_LEADS = "menu_leads";
    public static final String MENU_ATTENDEES = "menu_attendees";
    public static final String MENU_SPEAKERS = "menu_speakers";
    public static final String MENU_EXHIBITORS = "menu_exhibitors";
    public static final String MENU_SPONSORS = "menu_sponsors";
    public static final String MENU_QR = "menu_qr";
    public static final String MENU_PS = "menu_post_survey";
    public static final String MENU_AGENDA = "menu_agenda";
    public static final String MENU_MYAGENDA = "menu_my_agenda";
    public static final String MENU_MYPROFILE = "menu_my_profile";
    public static final String MENU_EVENTS = "menu_events";
    public static final String MENU_MYFAVS = "menu_my_favourites";
    public static final String MENU_FLOOR_MAP = "menu_floor_map";
    public static final String MENU_FEED = "menu_feed";
    public static final String MENU_CHAT = "menu_chat";
    public static final String MENU_TAB = "menu_tab";
    public static final String MENU_ONETOONE = "menu_one_to_one";
    public static final String MENU_LOGIN = "menu_login";

    /**
     * Created on the first getInstance call and kept for the whole process.
     */
    private static FirebaseAnalyticsManager ourInstance;
    private FirebaseAnalytics mFirebaseAnalytics;

    private FirebaseAnalyticsManager(Context context) {
        // The application context is used, so the singleton keeps no reference to the Activity or
        // Service that created it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static FirebaseAnalyticsManager getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (ourInstance == null) {
            ourInstance = new FirebaseAnalyticsManager(context);
        }
        return ourInstance;
    }

    public void updateOpenOrInstall(Context context) {
        // The context argument is unused here; both ids are sent as empty strings.
        logEvent("app_open", "", "");
    }

    public void updateFirebaseShares(String eventId, String resourceType, String id) {
        // The event name is built from the resource type: "sponsor" becomes "share_sponsor".
        logEvent("share_" + resourceType, eventId, id);
    }

    /**
     * Logs name with the event id and the item id (either may be null).
     */
    public void logEvent(String name, String eventId, String id) {
        // Every event carries the same two keys, event_id and item_id, so reports can group any
        // event by them.
        Bundle bundle = new Bundle();
        bundle.putString("event_id", eventId);
        bundle.putString("item_id", id);
        mFirebaseAnalytics.logEvent(name, bundle);
    }
}
