/*
 * Compile-time constants for one branded build of the app: API base addresses, default colours,
 * the app identifier, the local database name, the package string, and endpoint templates. Most
 * endpoint templates join a relative path onto URL_PATH and contain %s format specifiers, each of
 * which needs one argument, taken in left-to-right order. The class keeps no state and has no
 * methods.
 */
package com.jalnono.ecstaticresources;

/**
 * Every field is a static final String built only from literals and other constants, so each is a
 * compile-time constant that gets inlined into the classes that use it; after changing a value,
 * those classes must be recompiled too.
 */
public class BrandingResources {

    //API CONFIG
    public static final String URL_PATH = "https://app.conference.example/api/v1/";
    public static final String URL_PICS_PATH = "https://app.conference.example/";


    /**
     * The leading %s receives the whole base address, and the fixed path follows it directly; a
     * base that already ends with a slash would produce two slashes in a row.
     */
    public static final String URL_FORGOTTEN_PATH = "%s/account/forgot_password_mobile";

    /**
     * Colours use the #rrggbb form: a hash sign followed by six hex digits.
     */
    public static final String COLOR_DEFAULT = "#0a8fd5";
    public static final String SECOND_COLOR_DEFAULT = "#ffffff";
    /**
     * APP_ID is a String rather than a number, so it concatenates directly into
     * URL_PATH_CONFIGURATION below.
     */
    public static final String APP_ID = "73";

    public static final String TOKEN_CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String TOKEN_CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    public static final String DATABASE_NAME ="techfest";

    public static final String PACKAGE_STRING = "com.jalnono.techfest";

    /**
     * An alias with the same string value as URL_PICS_PATH.
     */
    public static final String URL_BRANDING_PATH = URL_PICS_PATH;
    public static final String URL_MAIN_PATH = "https://app.conference.example";
    /**
     * This template has no %s, so it is fully resolved when compiled from URL_PATH and APP_ID.
     */
    public static final String URL_PATH_CONFIGURATION = URL_PATH + "/apps/" + BrandingResources.APP_ID;


    public static final String URL_PATH_EVENTS = URL_PATH + "events";
    /**
     * Its single %s fills the path segment that follows events/.
     */
    public static final String URL_PATH_EVENTS_BY_ID = URL_PATH + "events/%s";
    /**
     * Arguments fill the slots in order: with 5 and 9, the first goes after events/ and the second
     * after leads/, giving events/5/leads/9 after URL_PATH.
     */
    public static final String URL_PATH_LEADS = URL_PATH + "events/%s/leads/%s";
    public static final String URL_PATH_MYPROFILE_REGISTRATION = URL_PATH + "events/%s/attendees/%s/registration_questionarie";
    public static final String URL_PATH_MYPROFILE_PUBLIC_REGISTRATION = URL_PATH + "events/%s/attendees/%s/public_registration_questionarie";
    public static final String URL_PATH_MYPROFILE_PRIVATE_REGISTRATION = URL_PATH + "events/%s/attendees/%s/private_registration_questionarie";

    public static final String URL_PATH_MULTILANGUAGE = URL_PATH + "events/%s/languages";
    public static final String URL_PATH_GET_SPEAKERS_LIKE = URL_PATH + "events/%s/speakers/likes/%s";
    public static final String URL_PATH_GET_SPONSORS_LIKE = URL_PATH + "events/%s/sponsors/likes/%s";
    public static final String URL_PATH_GET_EXHIBITORS_LIKE = URL_PATH + "events/%s/exhibitors/likes/%s";
    public static final String URL_PATH_GET_SESSIONS_LIKE = URL_PATH + "events/%s/sessions/likes/%s";
    public static final String URL_PATH_TABS = URL_PATH + "events/%s/additional_tabs";
    public static final String URL_PATH_ATTENDEES = URL_PATH + "events/%s/attendees";
    public static final String URL_PATH_ATTENDEE_INFO = URL_PATH + "/events/%s/attendees/%s";
    public static final String URL_PATH_SPONSOR = URL_PATH + "events/%s/sponsors";
    public static final String URL_PATH_SPONSOR_CAT = URL_PATH + "events/%s/sponsors_categories";
    public static final String URL_PATH_CATEGORY_EVENTS = URL_PATH + "categories_events";
    public static final String URL_PATH_SESSIONS_SURVEYS = URL_PATH + "events/%s/have_sessions_surveys";
    public static final String URL_PATH_SPEAKERS_SURVEYS = URL_PATH + "events/%s/have_speakers_surveys";
    public static final String URL_PATH_HAS_POST_EVENT_SURVEYS_CONTENT = URL_PATH + "events/%s/have_post_event_survey";
    /**
     * Takes three arguments: the segment after events/, the segment after speakers/, and the
     * segment after webview_speaker_survey/.
     */
    public static final String URL_PATH_SPEAKERS_SURVEYS_CONTENT = URL_PATH + "events/%s/speakers/%s/webview_speaker_survey/%s";
    public static final String URL_PATH_SESSION_SURVEYS_CONTENT = URL_PATH + "events/%s/sessions/%s/webview_session_survey/%s";
    public static final String URL_PATH_POST_EVENT_SURVEYS_CONTENT = URL_PATH + "events/%s/webview_post_event_survey/%s"; //POST EVENT SURVEY

    public static final String URL_PATH_MAPS = URL_PATH + "events/%s/maps";
    /**
     * Unlike its neighbours, this is a complete address that is not built on URL_PATH, so changing
     * URL_PATH leaves it unchanged.
     */
    public static final String URL_PATH_GRUPAL_CHATS = "https://jsonblob.com/api/a81df071-5f40-11e8-a687-4375a0373d27";
    public static final String URL_PATH_PONENTS = URL_PATH + "events/%s/speakers";

    public static final String URL_PATH_PONENTS_SESSIONS = URL_PATH + "events/%s/speakers/%s/sessions";
    public static final String URL_PATH_SPONSOR_FILES = URL_PATH + "events/%s/sponsors/%s/files";
    public static final String URL_PATH_SESSIONS_PONENTS = URL_PATH + "events/%s/sessions/%s/speakers";
    public static final String URL_PATH_SESSIONS_FILES = URL_PATH + "events/%s/sessions/%s/files"; //SESSION FILES
    public static final String URL_PATH_SPEAKERS_FILES = URL_PATH + "events/%s/speakers/%s/files";   //SPEAKER FILE
    public static final String URL_PATH_EXHIBITORS_FILES = URL_PATH + "events/%s/exhobitor/%s/files";     //EXHIBITOR FILES
    public static final String URL_PATH_BANNER = URL_PATH + "apps/events/%s/banners";
    public static final String URL_PATH_SHARE_ATTENDEE = URL_PATH + "events/%s/attendees/%s/share_url";
    public static final String URL_PATH_SHARE_SESSION = URL_PATH + "events/%s/sessions/%s/share_url";
    public static final String URL_PATH_SHARE_SPEAKER = URL_PATH + "events/%s/speakers/%s/share_url";
    public static final String URL_PATH_SHARE_SPONSOR = URL_PATH + "events/%s/sponsors/%s/share_url";
    public static final String URL_PATH_LIKE_EXHIBITORS = URL_PATH + "users/%s/like_speaker/%s";
    public static final String URL_PATH_LIKE_SPEAKERS = URL_PATH + "users/%s/like_speaker/%s";
    public static final String URL_PATH_LIKE_ATTENDEE = URL_PATH + "users/%s/follow_user/%s";
    public static final String URL_PATH_LIKE_SESSION = URL_PATH + "users/%s/like_session/%s";

    /**
     * Holds exactly the same template text as URL_PATH_LIKE_SESSION, so the two constants are
     * equal strings.
     */
    public static final String URL_PATH_DELETE_LIKE_SESSION = URL_PATH + "users/%s/like_session/%s";
    public static final String URL_PATH_SINCRO_LIKE_SESSIONS = URL_PATH + "users/likes_sessions/%s";
    public static final String URL_PATH_SINCRO_LIKE_DELETE_SESSIONS = URL_PATH + "users/delete_likes_sessions/%s";
    public static final String URL_PATH_SINCRO_LIKE_SPEAKERS = URL_PATH + "users/%s/likes_speakers/%s";
    /**
     * Has only one %s, after users/, whereas URL_PATH_SINCRO_LIKE_SPEAKERS also takes a trailing
     * second segment.
     */
    public static final String URL_PATH_SINCRO_LIKE_DELETE_SPEAKERS = URL_PATH + "users/%s/delete_likes_speakers";
    public static final String URL_PATH_SINCRO_LIKE_ATTENDEES = URL_PATH + "users/follows_users/%s";
    public static final String URL_PATH_SINCRO_LIKE_DELETE_ATTENDEES = URL_PATH + "users/%s/delete_follows_users";
    public static final String URL_PATH_SINCRO_LIKE_SPONSORS = URL_PATH + "users/%s/likes_sponsors/%s";
    public static final String URL_PATH_SINCRO_LIKE_DELETE_SPONSOR = URL_PATH + "users/%s/delete_likes_sponsors/%s";
    public static final String URL_PATH_LIKE_SPONSOR = URL_PATH + "users/%s/like_sponsor/%s";
    /**
     * Both slots follow event_user_confirmed_meetings/ and are filled in argument order.
     */
    public static final String URL_PATH_MEETINGS = URL_PATH + "onetoone/event_user_confirmed_meetings/%s/%s";
    public static final String URL_PATH_SAVE_PHOTO = URL_PATH + "users/%s/save_photo";
    public static final String URL_PATH_SESSION_RATE = URL_PATH + "users/%s/rate_session/%s";
    /**
     * The first argument fills the segment after users/ and the second the segment after
     * rate_speaker/, in the same way as URL_PATH_SESSION_RATE above.
     */
    public static final String URL_PATH_SPEAKER_RATE = URL_PATH + "users/%s/rate_speaker/%s";


}
