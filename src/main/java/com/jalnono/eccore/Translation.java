/*
 * Chooses the app's display language and turns menu labels or action keys into localized resource
 * strings. setLanguage reads the stored "language" and "eventId" preferences, checks the event's
 * languages through ORMLanguages and ORMevents, and writes the chosen locale into the context's
 * Resources configuration. The two lookup methods then resolve strings through those same
 * Resources, so calling setLanguage first makes them return text in the selected language.
 * getMenuString matches upper-cased display labels against the constants below,
 * getMenuStringFromAction matches action keys, and both return unmatched input unchanged.
 */
package com.jalnono.eccore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.model.Languages;

import java.util.ArrayList;
import java.util.Locale;

public class Translation {
    /**
     * Upper-case labels that getMenuString compares its upper-cased input against. TRASLATION_CHAT
     * and TRASLATION_CHATS hold the same text, so whichever is tested first answers for "chats".
     */
    public static final String TRASLATION_121 = "1-2-1";
    public static final String TRASLATION_ATTENDEES = "ATTENDEES";
    public static final String TRASLATION_CHAT = "CHATS";
    public static final String TRASLATION_CHATS = "CHATS";
    public static final String TRASLATION_EVENTS = "EVENTS";
    public static final String TRASLATION_EXHIBITORS = "EXHIBITORS";
    public static final String TRASLATION_FEED = "FEED";
    public static final String TRASLATION_FEEDS = "FEEDS";
    /**
     * TRASLATION_MAPS is "FLOOR PLAN" and TRASLATION_FLOOR_MAP is "FLOOR MAP"; getMenuString maps
     * both to ACTION_MAPS.
     */
    public static final String TRASLATION_MAPS = "FLOOR PLAN";
    public static final String TRASLATION_FLOOR_MAP = "FLOOR MAP";
    /**
     * Kept lower-case, so getMenuString upper-cases it as well before comparing; "Main" and "MAIN"
     * both match.
     */
    public static final String TRASLATION_MAIN = "main";
    public static final String TRASLATION_LOGIN = "LOGIN";
    public static final String TRASLATION_MYFAVS = "MY FAVOURITES";
    public static final String TRASLATION_MYPROFILE = "MY PROFILE";
    public static final String TRASLATION_MYSCHEDULE = "MY SCHEDULE";
    public static final String TRASLATION_SCHEDULE = "AGENDA";
    public static final String TRASLATION_SPONSORS = "SPONSORS";
    public static final String TRASLATION_PONENTS = "SPEAKERS";
    public static final String TRASLATION_POST_SURVEY = "POST SURVEY";
    public static final String TRASLATION_LEADS = "LEADS";
    public static final String TRASLATION_TWITTER = "TWITTER FEED";
    public static final String TRASLATION_QR = "QR";
    public static final String TRASLATION_WEB = "WEB";
    public static final String TRASLATION_TABS = "TABS";


    /**
     * A stored "language" preference wins. Otherwise the device language is used when the event
     * lists it, else the event's default language. If the event has no languages, or no event is
     * found, the device language is kept.
     */
    public static void setLanguage (Context aContext) {
        SharedPreferences sharedPreferences = aContext.getSharedPreferences("", 0);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // An empty result means no language has been stored; the check before the locale is
        // applied relies on this.
        String lang = sharedPreferences.getString("language","");
        String event_id = sharedPreferences.getString("eventId","");
        // Lower-cased so it compares equal to the lower-cased event language ids in the loop.
        String langDevice = Locale.getDefault().getLanguage().toLowerCase();
        ArrayList<Languages> langEvent = ORMLanguages.getInstance(aContext).getLanguagesFromEvent(event_id);

        // Use the device language if the event supports it, otherwise the event's default language
        String authorized_lang = langDevice;
        Boolean b_lang = false;
        // The loop stops at the first id equal to the device language. Example: device "es", event
        // languages [en, es], event default "en": i=0 sets "en", i=1 matches and sets "es", and
        // the loop ends. With device "fr", every pass sets the event default, so that is the
        // result.
        for (int i = 0; Boolean.FALSE.equals(b_lang) && i < langEvent.size(); i++){
            if(langEvent.get(i).getId().toLowerCase().equals(langDevice)){
                authorized_lang = langDevice;
                b_lang = true;
            }else{
                // The event is fetched again on each non-matching pass; when it is null,
                // authorized_lang keeps its earlier value.
                if(ORMevents.getInstance(aContext).getEventById(event_id)!=null)
                    authorized_lang = ORMevents.getInstance(aContext).getEventById(event_id).getDefault_languaje();
                b_lang = false;
            }
        }

        // conf is the configuration held by these Resources, and the newer-API branch changes it
        // in place.
        Resources res = aContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Only an unset preference falls back to the computed language, lower-cased to match the
        // form of the device code.
        if(lang.equals("")){
            lang = authorized_lang.toLowerCase();
        }

        // Configuration.setLocale exists from API 17 (JELLY_BEAN_MR1); older releases instead set
        // the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
            res.updateConfiguration(conf,dm);

        } else {
            // The older path sets the locale on a copy of the configuration and passes that copy
            // to updateConfiguration.
            Configuration config2 = new Configuration(conf);
            config2.locale = new Locale(lang);
            res.updateConfiguration(config2, res.getDisplayMetrics());
        }

    }


    /**
     * Maps a display label to its localized string; aAction is not read. The label is upper-cased
     * and tested in order, and the first match returns. A null aCompareString throws
     * NullPointerException at the first toUpperCase call.
     */
    public static String getMenuString (String aAction, Context aContext, String aCompareString) {
        Resources aResources = aContext.getResources();
        // Example: "Attendees" upper-cases to "ATTENDEES", which matches, so the result is the
        // ACTION_ATTENDEES string for the current locale.
        if (aCompareString.toUpperCase().equals(TRASLATION_ATTENDEES)) {return aResources.getString(R.string.ACTION_ATTENDEES);}
        if (aCompareString.toUpperCase().equals(TRASLATION_121)) {return aResources.getString(R.string.ACTION_121);}
        if (aCompareString.toUpperCase().equals(TRASLATION_CHAT)) {return aResources.getString(R.string.ACTION_CHAT);}
        if (aCompareString.toUpperCase().equals(TRASLATION_CHATS)) {return aResources.getString(R.string.ACTION_CHAT);}
        if (aCompareString.toUpperCase().equals(TRASLATION_QR)) {return aResources.getString(R.string.ACTION_QR);}
        if (aCompareString.toUpperCase().equals(TRASLATION_EVENTS)) {return aResources.getString(R.string.ACTION_EVENTS);}
        // This check and a few others upper-case with Locale.ROOT; the remaining checks use the
        // default locale's case rules.
        if (aCompareString.toUpperCase(Locale.ROOT).equals(TRASLATION_EXHIBITORS)) {return aResources.getString(R.string.ACTION_EXHIBITORS);}
        if (aCompareString.toUpperCase().equals(TRASLATION_FEEDS)) {return aResources.getString(R.string.ACTION_FEED);}
        if (aCompareString.toUpperCase().equals(TRASLATION_FEED)) {return aResources.getString(R.string.ACTION_FEED);}
        if (aCompareString.toUpperCase(Locale.ROOT).equals(TRASLATION_LOGIN)) {return aResources.getString(R.string.ACTION_LOGIN);}
        if (aCompareString.toUpperCase(Locale.ROOT).equals(TRASLATION_MAIN.toUpperCase(Locale.ROOT))) {return aResources.getString(R.string.ACTION_MAIN);}
        if (aCompareString.toUpperCase().equals(TRASLATION_MAPS)) {return aResources.getString(R.string.ACTION_MAPS);}
        if (aCompareString.toUpperCase().equals(TRASLATION_FLOOR_MAP)) {return aResources.getString(R.string.ACTION_MAPS);}
        if (aCompareString.toUpperCase().equals(TRASLATION_MYFAVS)) {return aResources.getString(R.string.ACTION_MYFAVS);}
        if (aCompareString.toUpperCase(Locale.ROOT).equals(TRASLATION_MYPROFILE)) {return aResources.getString(R.string.ACTION_MYPROFILE);}
        if (aCompareString.toUpperCase().equals(TRASLATION_MYSCHEDULE)) {return aResources.getString(R.string.ACTION_MYSCHEDULE);}
        if (aCompareString.toUpperCase().equals(TRASLATION_SCHEDULE)) {return aResources.getString(R.string.ACTION_SCHEDULE);}
        if (aCompareString.toUpperCase().equals(TRASLATION_SPONSORS)) {return aResources.getString(R.string.ACTION_SPONSORS);}
        if (aCompareString.toUpperCase().equals(TRASLATION_PONENTS)) {return aResources.getString(R.string.ACTION_PONENTS);}
        if (aCompareString.toUpperCase().equals(TRASLATION_POST_SURVEY)) {return aResources.getString(R.string.ACTION_POST_SURVEY);}
        if (aCompareString.toUpperCase().equals(TRASLATION_LEADS)) {return aResources.getString(R.string.ACTION_LEADS);}
        if (aCompareString.toUpperCase(Locale.ROOT).equals(TRASLATION_TWITTER)) {return aResources.getString(R.string.ACTION_TWITTER);}
        // "WEB" has no resource string; the input comes back with its own casing, so "Web" returns
        // "Web".
        if (aCompareString.toUpperCase().equals(TRASLATION_WEB)) {return aCompareString;}

        // Any other label, such as a custom menu title, passes through untranslated.
        return aCompareString;

    }

    /**
     * Maps action keys such as "floor_map", "speakers" or "agenda" to localized strings. Both
     * sides are upper-cased, so the match ignores case: "Speakers" gives ACTION_PONENTS and
     * "agenda" gives ACTION_SCHEDULE. A null aAction throws NullPointerException.
     */
    public static String getMenuStringFromAction (Context aContext, String aAction) {
        Resources aResources = aContext.getResources();
        if (aAction.toUpperCase().equals("attendees".toUpperCase())) {return aResources.getString(R.string.ACTION_ATTENDEES);}
        if (aAction.toUpperCase().equals("121".toUpperCase())) {return aResources.getString(R.string.ACTION_121);}
        if (aAction.toUpperCase().equals("chats".toUpperCase())) {return aResources.getString(R.string.ACTION_CHAT);}
        if (aAction.toUpperCase().equals("chats".toUpperCase())) {return aResources.getString(R.string.ACTION_CHAT);}
        if (aAction.toUpperCase().equals("qr".toUpperCase())) {return aResources.getString(R.string.ACTION_QR);}
        if (aAction.toUpperCase().equals("events".toUpperCase())) {return aResources.getString(R.string.ACTION_EVENTS);}
        if (aAction.toUpperCase().equals("exhibitors".toUpperCase())) {return aResources.getString(R.string.ACTION_EXHIBITORS);}
        if (aAction.toUpperCase().equals("feeds".toUpperCase())) {return aResources.getString(R.string.ACTION_FEED);}
        if (aAction.toUpperCase().equals("feeds".toUpperCase())) {return aResources.getString(R.string.ACTION_FEED);}
        if (aAction.toUpperCase().equals("login".toUpperCase())) {return aResources.getString(R.string.ACTION_LOGIN);}
        if (aAction.toUpperCase().equals("main".toUpperCase())) {return aResources.getString(R.string.ACTION_MAIN);}
        // Only the key "floor_map" leads to ACTION_MAPS here; the display labels "FLOOR PLAN" and
        // "FLOOR MAP" are handled by getMenuString.
        if (aAction.toUpperCase().equals("floor_map".toUpperCase())) {return aResources.getString(R.string.ACTION_MAPS);}
        if (aAction.toUpperCase().equals("floor_map".toUpperCase())) {return aResources.getString(R.string.ACTION_MAPS);}
        if (aAction.toUpperCase().equals("my_favourites".toUpperCase())) {return aResources.getString(R.string.ACTION_MYFAVS);}
        if (aAction.toUpperCase().equals("my_profile".toUpperCase())) {return aResources.getString(R.string.ACTION_MYPROFILE);}
        if (aAction.toUpperCase().equals("my_schedule".toUpperCase())) {return aResources.getString(R.string.ACTION_MYSCHEDULE);}
        if (aAction.toUpperCase().equals("agenda".toUpperCase())) {return aResources.getString(R.string.ACTION_SCHEDULE);}
        if (aAction.toUpperCase().equals("sponsors".toUpperCase())) {return aResources.getString(R.string.ACTION_SPONSORS);}
        if (aAction.toUpperCase().equals("speakers".toUpperCase())) {return aResources.getString(R.string.ACTION_PONENTS);}
        if (aAction.toUpperCase().equals("post_survey".toUpperCase())) {return aResources.getString(R.string.ACTION_POST_SURVEY);}
        if (aAction.toUpperCase().equals("leads".toUpperCase())) {return aResources.getString(R.string.ACTION_LEADS);}
        if (aAction.toUpperCase().equals("twitter_feeds".toUpperCase())) {return aResources.getString(R.string.ACTION_TWITTER);}
        if (aAction.toUpperCase().equals("attendees".toUpperCase())) {return aAction;}

        // Unknown keys are returned unchanged, so callers show the raw key as the label.
        return aAction;

    }

}
