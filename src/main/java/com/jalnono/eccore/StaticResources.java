/*
 * Collects the app's shared names and numeric codes: table and column names, request parameter
 * names, intent and fragment argument keys, cache, preference and XML keys, and int codes for
 * screens, services, like actions, statuses and filters. Other classes read these fields through
 * the class name, and data written under one string is matched again only by exactly the same
 * string, case included. Each public static final String or int is a compile-time constant, so its
 * value is copied into the classes that use it, and a changed value reaches them only after they
 * are recompiled. The non-final static fields are read at run time instead.
 */
package com.jalnono.eccore;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Apart from the six
 * package-private banner fields at the end, no field needs an instance, and those six start out
 * null.
 */
public class StaticResources {

    /*User*/
    public static final int START_FULLBANNER_FOR_RESULT = 12358;
    /**
     * Names of the user table and its columns. Values such as "id", "email", "first_name",
     * "company" and "latitude" also name columns in several other tables. A column string
     * therefore identifies a column only together with its table, and a query spanning two of
     * these tables has to qualify the shared names.
     */
    public static final String B_USER_TABLE = "userTable";//TABLE
    public static final String B_USER_ACTIVO = "active";
    public static final String B_USER_CREATED = "created_on";
    public static final String B_USER_EMAIL = "email";
    public static final String B_USER_FACEBBOK_URL = "facebook_url";
    public static final String B_USER_FORGOTTEN = "forgotten_password_time";
    public static final String B_USER_GOOGLE_PLUS = "googleplus_url";
    public static final String B_USER_ID = "id";//PRIMARY KEY
    public static final String B_USER_LAST_LOGIN = "last_login";
    public static final String B_USER_LINKEDIN = "linkedin_id";
    public static final String B_USER_LINKEDIN_URL = "linkedin_url";
    public static final String B_USER_TWITTER = "twitter_id";
    public static final String B_USER_TWITTER_USER = "twitter_user";
    public static final String B_USER_USERNAME = "username";
    /**
     * The same "user_token" text is the request field in PARAM_NOTES_USER_TOKEN,
     * PARAM_LIKES_USER_TOKEN and PARAM_EVENT_USER_TOKEN, so the stored column and the sent field
     * share one spelling.
     */
    public static final String B_USER_USER_TOKEN = "user_token";
    public static final String B_USER_FIRST_NAME = "first_name";
    public static final String B_USER_LAST_NAME = "last_name";
    public static final String B_USER_PHOTO_URL = "photo_url";
    public static final String B_USER_ALIAS = "user_alias";
    public static final String B_USER_LAT = "latitude";
    public static final String B_USER_LON = "longitude";
    public static final String B_USER_PHONE = "phone";
    public static final String B_USER_MOTTO = "motto";
    public static final String B_USER_MODERATE = "moderate";
    public static final String B_USER_QR = "user_qr";
    /**
     * Holds the same "public_account" text as B_USER_PUBLIC_ACCOUNT further down, so either
     * constant addresses this column. PARAM_USER_ACCOUNT_TYPE prefixes the same name with
     * "users.".
     */
    public static final String B_USER_PUBLIC = "public_account";
    public static final String B_USER_SITE_URL = "site_url";
    public static final String B_USER_COMPANY = "company";
    public static final String B_USER_ROLE = "role";
    public static final String B_USER_LONG_BIO = "long_bio";
    /**
     * Lower-case "eventid" differs from the "eventId" spelling most tables use, and from the
     * "eventID" used by the surveys table and by some fragment arguments. Java string comparison
     * is case-sensitive, so these are three separate keys, and a value stored under one is not
     * found under another.
     */
    public static final String B_USER_EVENTLOGGEDIN = "eventid";
    /** User params*/
    public static final String PARAM_USER_USER = "user";
    /**
     * Request field names "user", "password" and "user_id". The same "user_id" text is also the
     * notes, update and event user parameter, and a column name in the notes and attendee tables.
     */
    public static final String PARAM_USER_PASSWORD = "password";
    public static final String PARAM_USER_ID = "user_id";
    /*CONSTANTES USUARIO */
    public static final String KEY_CLIENT = "save_client";
    public static final String KEY_MENU = "save_menu";
    public static final String BACK_DEFAULT_USER_IMAGE_PATH = "/img/user2.png";
    /*TABLA FIREBASE*/
    public static final String B_FIREBASE_SUBSCRIBED_TABLE = "firebaseSubscribed";
    /**
     * The stored column name is the string exactly as written, "suscription", and lookups have to
     * use it unchanged.
     */
    public static final String B_FIREBASE_SUBSCRIBED = "suscription";
    /*EVENTOS TABLE*/
    public static final String B_EVENTS_TABLE = "eventsTable";//TABLE
    /**
     * Events are keyed by "id". Columns use camelCase such as "ownerId", "startTime" and
     * "twitterTag", unlike the snake_case user columns, so one table's names can't be derived from
     * another's by a naming rule. The category column is stored as "categoriId".
     */
    public static final String B_EVENTS_ID = "id";//PRIMARY KEY
    public static final String B_EVENTS_TITTLE = "title";
    public static final String B_EVENTS_OWNER_ID = "ownerId";
    public static final String B_EVENTS_DESCRIPTION = "description";
    public static final String B_EVENTS_VENUENAME = "venueName";
    public static final String B_EVENTS_VENUEADDRESS = "venueAddress";
    public static final String B_EVENTS_WEBSITE = "webSite";
    public static final String B_EVENTS_STARTTIME = "startTime";
    public static final String B_EVENTS_ENDTIME = "endTime";
    public static final String B_EVENTS_CLOSED = "closed";
    public static final String B_EVENTS_TIMEZONE = "timezone";
    public static final String B_EVENTS_IMAGE = "image";
    public static final String B_EVENTS_LATITUDE = "latitude";
    public static final String B_EVENTS_LONGITUDE = "longitude";
    public static final String B_EVENTS_URL = "url";
    public static final String B_EVENTS_TWITTER_TAG = "twitterTag";
    public static final String B_EVENTS_ISPRIVATE = "isprivate";
    public static final String B_EVENTS_LANGUAGE = "language";
    public static final String B_EVENTS_CATEGORYID = "categoriId";
    /**CATEGORY*/
    public static final String B_EVENTS_CATEGORY_TABLE = "eventsCategoryTable";//TABLE
    /**
     * The events column B_EVENTS_CATEGORYID ("categoriId") and the fragment argument
     * FRAGMENT_EVENT_WITH_CATEGORY ("categoryId") are different strings, so one cannot stand in
     * for the other.
     */
    public static final String B_EVENTS_CATEGORY_ID = "id";//PRIMARY KEY
    public static final String B_EVENTS_CATEGORY_NAME = "name";
    public static final String B_EVENTS_CATEGORY_STATUS = "status";


    /*CONFIG TABLE*/
    public static final String B_CONFIG_TABLE = "configTable";//TABLE
    public static final String B_CONFIG_EVENT_ID = "eventId"; //PRIMARY KEY
    /**
     * Per-event appearance and menu settings keyed by "eventId". Five colour columns, including
     * "backgorund_color" spelled as stored, sit next to the menu columns. "jsonmenu" and
     * "jsonmenu_string" are separate columns, so code writing one does not fill the other.
     */
    public static final String B_CONFIG_COLOR_MAIN = "main_color";
    public static final String B_CONFIG_COLOR_SECONDARY = "secondary_color";
    public static final String B_CONFIG_COLOR_BARTINT = "bartint_color";
    public static final String B_CONFIG_COLOR_BACKGROUND = "backgorund_color";
    public static final String B_CONFIG_COLOR_BARCOLOR = "barcolor_color";
    public static final String B_CONFIG_JSONMENU = "jsonmenu";
    public static final String B_CONFIG_JSONMENU_STRING = "jsonmenu_string";
    public static final String B_CONFIG_URLMENU = "urlmenu";
    public static final String B_CONFIG_DEFAULTLANGUAGE = "defaultlanguage";
    public static final String B_CONFIG_ISMULTILANGUAGE = "multilanguage";
    public static final String B_CONFIG_ISPRIVATE = "private";
    public static final String B_CONFIG_HAS_BANNERS = "hasbanners";
    public static final String B_CONFIG_WL = "wl";
    /*USERS TABLE*/
    public static final String B_ATTENDEES_TABLE = "attendeesTable";//TABLE
    /**
     * Attendees have a table name and a second, separate "attendeesFTS" table name. They are
     * different strings, so a query against one never reads rows of the other.
     */
    public static final String B_ATTENDEE_EVENT_ID = "eventId";//PRIMARY KEY
    public static final String B_ATTENDEES_TABLE_FTS = "attendeesFTS";//TABLE FTS
    public static final String B_ATTENDEE_EMAIL = "email";
    public static final String B_ATTENDEE_FIRST_NAME = "first_name";
    public static final String B_ATTENDEE_LAST_NAME = "last_name";
    public static final String B_ATTENDEE_ID = "id";//PRIMARY KEY
    public static final String B_ATTENDEE_QR = "qr_code";
    public static final String B_ATTENDEE_COMPANY = "company";
    public static final String B_ATTENDEE_PHOTO_URL = "photo_url";
    public static final String B_ATTENDEE_TICKET_ID = "ticket_id";
    public static final String B_ATTENDEE_MOTTO = "motto";
    public static final String B_ATTENDEE_CATEGORY_ID = "category_id";
    public static final String B_ATTENDEE_PUBLIC_PROFILE = "public_profile";
    public static final String B_ATTENDEE_ROLE = "role";
    public static final String B_ATTENDEE_CONFIRMED = "confirmed";
    public static final String B_ATTENDEE_UPDATED = "updated";
    public static final String B_ATTENDEE_LIKE_TABLE = "attendeeLikeTable";//TABLE
    /**
     * The like tables for attendees, exhibitors, sessions, speakers and sponsors reuse the same
     * "status" and "id" column names. Code handling one of them can therefore address another by
     * changing only the table name.
     */
    public static final String B_ATTENDEE_LIKE_STATUS = "status";//
    public static final String B_ATTENDEE_LIKE_ID = "id";//
    /**
     * The attendee bio column is "longbio", while the user table and PARAM_UPDATE_USER_BIO use
     * "long_bio". The two spellings are not interchangeable.
     */
    public static final String B_ATTENDEE_GUEST_OF = "guest_of";//
    public static final String B_ATTENDEE_LONG_BIO = "longbio";//
    public static final String B_ATTENDEE_USER_ID = "user_id";//



    /*EXHIBITORS TABLE*/
    public static final String B_EXHIBITOR_TABLE = "exhibitorTable";//TABLE
    public static final String B_EXHIBITOR_EVENT_ID = "eventId";//PRIMARY KEY
    public static final String B_EXHIBITOR_ID = "id";//PRIMARY KEY
    public static final String B_EXHIBITOR_TYPE = "type";//
    public static final String B_EXHIBITOR_EMAIL = "email";//
    public static final String B_EXHIBITOR_FIRST_NAME = "first_name";//
    public static final String B_EXHIBITOR_LAST_NAME = "last_name";//
    public static final String B_EXHIBITOR_PHOTO_URL = "photo_url";//
    public static final String B_EXHIBITOR_COMPANY = "company";//
    public static final String B_EXHIBITOR_ROLE = "role";//
    public static final String B_EXHIBITOR_TRANSLATION_OF = "translation_of";//
    public static final String B_EXHIBITOR_LANGUAGE = "language";//
    public static final String B_EXHIBITOR_RATE = "rate";//
    public static final String B_EXHIBITOR_NUMSESSION = "numsession";//
    /**
     * Exhibitors are ordered by "porder", the same column name the ponents table uses, while
     * streams and sessions use "sorder".
     */
    public static final String B_EXHIBITOR_ORDER = "porder";//
    public static final String B_EXHIBITOR_DESCRIPTION = "description";//
    public static final String B_EXHIBITOR_LIKE_TABLE = "exhibitorLikeTable";//TABLE
    public static final String B_EXHIBITOR_LIKE_STATUS = "status";//
    public static final String B_EXHIBITOR_LIKE_ID = "id";//

    /**SESSION LIKE TABLE*/
    public static final String B_SESSION_LIKE_TABLE = "sessionLikeTable";//TABLE
    public static final String B_SESSION_LIKE_STATUS = "status";//
    public static final String B_SESSION_LIKE_ID = "id";//

    /**LEADS TABLE*/
    public static final String B_LEADS_TABLE = "leadsTable";//TABLE
    /**
     * Each lead row ties "userId" and "attendeeId" within an "eventId" and stores a note and rate.
     * The matching request fields are "note", "rate" and snake_case "attendee_id", so the attendee
     * spelling differs between column and parameter.
     */
    public static final String B_LEADS_ID = "id";//
    public static final String B_LEADS_EVENTID = "eventId";//
    public static final String B_LEADS_USERID = "userId";//
    public static final String B_LEADS_ATTENDEEID = "attendeeId";//
    public static final String B_LEADS_NOTE = "note";//
    public static final String B_LEADS_RATE = "rate";//
    /**SPEAKER LIKE TABLE*/
    public static final String B_SPEAKER_LIKE_TABLE = "speakerLikeTable";//TABLE
    public static final String B_SPEAKER_LIKE_STATUS = "status";//
    public static final String B_SPEAKER_LIKE_ID = "id";//
    /**TAGS FRAGMENT*/
    public static final int TAG_ISPRIVATE = 0;
    /**
     * TAG_ISPRIVATE and ALL both hold 0, so the int alone does not say which group it came from.
     * ALL_NOFILTER is the only negative code in this group.
     */
    public static final int TAG_WEB = 1;
    public static final int ALL = 0;
    public static final int ALL_NOFILTER = -1;
    /*ACTIVITIES CONSTANTS*/
    public static final String ACTIVITY_FEED_LISTENER = "listener";//FROM FEED
    /**
     * Intent extra keys. ACTIVITY_EVENTID is "eventId", while ACTIVITY_ATTENDEE_DETAIL_EVENTID
     * further down is "eventID", so an extra put under one key is not returned when read under the
     * other.
     */
    public static final String ACTIVITY_EVENTID = "eventId";
    public static final String ACTIVITY_LEAD_HIDE_BUTTONS = "hide";
    public static final String ACTIVITY_EXHIBITOR_DETAIL = "exhibiotr";
    public static final String ACTIVITY_ATTENDEE_DETAIL_ATTENDEE = "attendee";
    public static final String ACTIVITY_ATTENDEE_DETAIL_SPONSOR = "sponsor";
    public static final String ACTIVITY_COMMENTPOS = "position";
    //STATES
    public static int STATE_MENU = 2;
    public static int STATE_ATTENDEES = 3;
    public static int STATE_CHAT = 5;
    public static int STATE_MYFAVS_ATTENDEES = 10;
    public static int STATE_MYFAVS_SPEAKERS = 11;
    public static int STATE_MYFAVS_SPONSORS = 12;
    public static int STATE_MYFAVS_ESHIBITORS = 14;
    public static int STATE_MYPROFILE = 13;
    public static int STATE_QR = 26;
    public static int STATE_MYSCHEDULE = 27;
    public static int STATE_MYLEADS = 17;
    public static int STATE_EXHIBITORS = 8;
    public static int STATE_AGENDA = 6;
    public static int STATE_SPEAKERS = 7;
    public static int STATE_SPONSOR = 9;
    /*FRAGEMSNT MYFAVS CONSTANTS*/
    public static final int TAB_FAV_ATTENDEES = 0;
    /**
     * The favourites tabs run from 0 without gaps, so they work as zero-based positions of three
     * tabs.
     */
    public static final int TAB_FAV_SPEAKERS = 1;
    public static final int TAB_FAV_SPONSORS = 2;
    //FRAGMENT
    public static final String TAG_FRAGMENT_SPONSOR = "sponsorFragment.TAG";
    /**
     * Tags that name fragments; a fragment looked up by tag is found only if it was added under
     * the identical string.
     */
    public static final String TAG_FRAGMENT_EXHIBITORS = "exhibitorsFragment.TAG";
    public static final String TAG_FRAGMENT_PONENTS = "ponentsFragment.TAG";
    public static final String TAG_FRAGMENT_QR = "qrFragment.TAG";
    public static final String TAG_FRAGMENT_MYSCHEDULE = "myScheduleFragment.TAG";
    public static final String TAG_FRAGMENT_SCHEDULE = "scheduleFragment.TAG";
    public static final String TAG_FRAGMENT_XXX = "XX.TAG";
    public static final String TAG_FRAGMENT_XXXX = "XX.TAG";
    public static final String TAG_FRAGMENT_XXXXX = "XX.TAG";
    public static final String B_USER_PUBLIC_ACCOUNT = "public_account";
    /**CALENDAR PERMISSIONS*/
    public static final int PERMISSION_WRITE_CALENDAR = 1;


    /**CALENDAR PERMISSIONS*/
    public static final int PERMISSION_READ_CALENDAR = 2;
    /**
     * The calendar permission codes just above, 1 and 2, differ, so the two requests can be told
     * apart. The query kinds are numeric strings, not ints, so they are compared with equals, and
     * "0" here is a different value from the int 0 used by other codes.
     */
    public static final String QUERY_ATTENDEES = "0";
    public static final String QUERY_SPEAKERS = "1";
    public static final String QUERY_SCHEDULE = "2";
    public static final String QUERY_NOTES = "3";
    public static final String QUERY_FAVS = "4";
    //Activities
    public static final String ACTIVITY_FROM_FAVS = "fromfavs";//FROM FAVS
    public static final String ACTIVITY_MAIN_PARAM_CLIENT = "client";
    public static final String ACTIVITY_PARAM_SURVEY_WEB = "web";
    /**
     * Keys for extras handed to the main screen. ACTIVITY_MAIN_PARAM_FRAGMENT_PAGINATION and
     * FRAGMENT_ATTENDEES_PARAM_PAGINATION hold the same "pagination" text, so they address one key
     * when both are used in the same bundle.
     */
    public static final String ACTIVITY_MAIN_PARAM_MENUCONFIG = "menuconfig";
    public static final String ACTIVITY_MAIN_PARAM_SESSION = "client";
    public static final String ACTIVITY_MAIN_PARAM_FORCE_REFRESH_MENU = "forcemenurefresh";
    public static final String ACTIVITY_MAIN_PARAM_FRAGMENT_PAGINATION = "pagination";
    //ATTENDEE FRAGMENT //PARAMS
    public static final String PARAM_ATTENDEE_FIELDS = "fields";
    /**
     * Dotted names qualify each field with the "attendance" prefix, the same table.field form that
     * PARAM_USER_ACCOUNT_TYPE builds for "users". The two name fields carry comments saying they
     * apply to users or attendances.
     */
    public static final String PARAM_ATTENDEE_FIRST_NAME = "attendance.first_name";//users OR attendanceS
    public static final String PARAM_ATTENDEE_LAST_NAME = "attendance.last_name";//users OR attendanceS
    public static final String PARAM_ATTENDEE_ID = "attendance.id";//attendances
    public static final String PARAM_ATTENDEE_ROLE = "attendance.role";//attendances
    public static final String PARAM_ATTENDEE_USER_ID = "attendance.user_id";//attendances
    public static final String PARAM_ATTENDEE_LIMIT = "limit";
    public static final String PARAM_ATTENDEE_OFFSET = "offset";

    public static final String PARAM_LEADS_NOTE = "note";//LEADS
    public static final String PARAM_LEADS_RATE = "rate";//LEADS
    public static final String PARAM_LEADS_ATTENDEE_ID = "attendee_id";//LEADS
    //CACHE STRINGS TABLE
    public static final String B_CACHE_TABLE = "cacheTable";//TABLE
    /**
     * Cache rows carry an id, a timestamp and an event id. The CACHE_ strings in this class all
     * start with "C_" and are distinct from each other, seventeen in all: attendees, notes,
     * languages, surveys, four like kinds, days, sessions, banners, group chat, menu, rooms,
     * streams, tabs and token.
     */
    public static final String B_CACHE_ID = "id";
    public static final String B_CACHE_TIMESTAMP = "timestamp";
    public static final String B_CACHE_EVENT_ID = "eventId";
    //Type caches
    public static final String CACHE_ATTENDEES = "C_ATTENDEES";
    //MEDIA FILES TABLE
    public static final String B_MEDIA_TABLE = "mediaTable";//TABLE
    /**
     * Media columns carry a "media" prefix, so here the event column is "mediaeventId" rather than
     * "eventId".
     */
    public static final String B_MEDIA_ID = "mediaId";
    public static final String B_MEDIA_TYPE = "mediaType";
    public static final String B_MEDIA_EVENTID = "mediaeventId";
    public static final String B_MEDIA_FILE_ID = "mediafileId";
    public static final String B_MEDIA_FILE_TITLE = "mediafileTitle";
    public static final String B_MEDIA_FILE_URL = "mediafileurl";
    public static final String B_MEDIA_FILE_MIME = "mediafileMime";
    //MAPS TABLE
    public static final String B_MAPS_TABLE = "mapsTable";//TABLE
    public static final String B_MAPS_ID = "id";
    public static final String B_MAPS_EVENT_ID = "eventId";
    public static final String B_MAPS_IMAGE = "image";
    //ATTENDEES //EVENTID
    public static final String PARAM_EVENTID = "eventId";
    /**
     * PARAM_EVENTID and PARAM_EVENT_ID hold the same "eventId" text, so either one produces the
     * same request field.
     */
    public static final String PARAM_EVENT_ID = "eventId";
    //NOTES
    public static final String PARAM_NOTES_USER = "user_id";
    /**
     * Request fields for a note. "note" is also the leads parameter and column text, and the
     * resource type field takes kind strings like the NOTES_TYPE_ values below.
     */
    public static final String PARAM_NOTES_USER_MESSAGE = "note";
    public static final String PARAM_NOTES_USER_TOKEN = "user_token";
    public static final String PARAM_NOTES_USER_RESOURCE_ID = "resource_id";
    public static final String PARAM_NOTES_USER_RESOURCE_TYPE = "resource_type";
    //Notes Table DB
    public static final String B_NOTES_TABLE = "notesTable";//TABLE
    /**
     * The notes columns "note", "resource_id", "resource_type" and "user_id" are the same strings
     * as the request fields just above, so one name serves both the request and the row.
     */
    public static final String B_NOTES_ID = "id";
    public static final String B_NOTES_NOTE = "note";
    public static final String B_NOTES_RESOURCE_ID = "resource_id";
    public static final String B_NOTES_RESOURCE_TYPE = "resource_type";
    public static final String B_NOTES_STATUS = "status";
    public static final String B_NOTES_USER_ID = "user_id";
    public static final String CACHE_NOTES = "C_NOTES";
    public static final String NOTES_TYPE_ATTENDEE = "user";
    public static final String NOTES_TYPE_SPEAKER = "speaker";
    /**
     * NOTES_TYPE_SESSIONS and NOTES_TYPE_SESSION hold the same "session" text, so a stored
     * resource type cannot tell which constant wrote it. Both also equal
     * FIREBASE_RESOURCE_TYPE_SESSIONS.
     */
    public static final String NOTES_TYPE_SESSIONS = "session";//AGENDA
    public static final String NOTES_TYPE_SESSION = "session";
    public static final String NOTES_TYPE_EXHIBITOR = "exhibitor";
    /*CHAT GROUP*/
    public static final String B_CHATGROUP_TABLE = "chatGrupalTable";//TABLE
    /**
     * Group chat rows per event and attendee, with a name and image URL, keyed by "id".
     */
    public static final String B_CHATGROUP_EVENT_ID = "eventId";
    public static final String B_CHATGROUP_ATTENDEE_ID = "attendeeId";
    public static final String B_CHATGROUP_IMAGEURL = "imageurl";
    public static final String B_CHATGROUP_NAME = "name";
    public static final String B_CHATGROUP_ID = "id";

    /*USER NOTES*/
    public static final String NOTES_STATUS_CONFIRMED = "0";
    /**
     * Note status codes are the strings "0", "1" and "2", the same three values as the
     * LIKE_STATUS_ codes. In both groups "0" is named confirmed and "1" pending, while the third
     * is updated-pending here and delete-pending for likes.
     */
    public static final String NOTES_STATUS_PENDING = "1";
    public static final String NOTES_STATUS_UPDATED_PENDING = "2";
    /*INFO CONTANTS*/
    public static final String B_INFO_TABLE = "info";//TABLE
    public static final String B_INFO_EVENT_ID = "eventId";
    /*GLOBAL CALL CONSTANTS TABS*/
    public static final String B_TABS_TABLE = "tabsTable";//TABLE
    public static final String B_TABS_ID = "id";
    public static final String B_TABS_NAME = "name";
    public static final String B_TABS_HEADER = "header";
    public static final String B_TABS_CONTENT = "content";
    public static final String B_TABS_EVENT_ID = "eventId";
    /*PRIVILEGES PRIVILEGES*/
    public static final String B_PRIVS_TABLE = "privilegesTable";//TABLE
    public static final String B_PRIVS_EVENTID = "eventId";
    public static final String B_PRIVS_RATE = "rate";
    public static final String B_PRIVS_FAVS = "favs";
    public static final String B_PRIVS_NOTE = "note";
    public static final String B_PRIVS_HASLINKEDIN = "linkedin";
    /*TOKEN TABLES*/
    public static final String B_TOKEN_TABLE = "tokenTable";
    public static final String B_TOKEN_ACCESS_TOKEN = "access_token";
    /*DAY TABLE*/
    public static final String B_DAY_TABLE = "dayTable";//TABLE
    /**
     * The day table uses lower-case "eventid". Its "opening" and "closing" columns share their
     * names with the session and session-ponent tables.
     */
    public static final String B_DAY_EVENT_ID = "eventid";//event id
    public static final String B_DAY_DAY = "day";//name del dia
    public static final String B_DAY_OPENING = "opening";//opening del dia
    public static final String B_DAY_CLOSING = "closing";//closing del dia
    public static final String B_DAY_ID = "id";//id del dia
    /**
     * "access_token" is the same text as B_TOKEN_ACCESS_TOKEN, PARAM_LIKES_ACCESS_TOKEN and
     * PARAM_TOKEN_ACCESS_TOKEN, so the stored token column and every request field for it use one
     * name.
     */
    public static final String PARAM_CLIENT_ACCESS_TOKEN = "access_token";
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_CLIENT_TOKEN = "client_token";
    /*TOSEND TABLE*/
    public static final String B_TOSEND_CHAT_TABLE = "chatToSendTable";//TABLE
    /**
     * Rows of chat messages waiting to be sent, each with an event id, topic and body.
     */
    public static final String B_TOSEND_CHAT_EVENTID = "eventId";//
    public static final String B_TOSEND_CHAT_BODY = "body";//
    public static final String B_TOSEND_CHAT_TOPIC = "topic";//
    /*STREAM TABLE*/
    public static final String B_STREAM_TABLE = "streamTable";//TABLE
    public static final String B_STREAM_ID = "id";//PRIMARY KEY
    public static final String B_STREAM_EVENT_ID = "eventid";//
    public static final String B_STREAM_TRANSLATION_OF = "translationof";////
    /**
     * This column is spelled "languaje", as are PARAM_LANGUAGE and PARAM_PONENT_LANGUAGE, while
     * other tables use "language". Each spelling is its own key, and the two never match.
     */
    public static final String B_STREAM_LANGUAGE = "languaje";//
    public static final String B_STREAM_COLOR = "color";//
    public static final String B_STREAM_ORDER = "sorder";//
    public static final String B_STREAM_NAME = "name";//
    /*SESSION TABLE*/
    public static final String B_SESSION_TABLE = "sessionTable";//TABLE
    public static final String B_SESSION_ID = "id";//PRIMARY KEY
    public static final String B_SESSION_EVENT_ID = "eventid";//
    /**
     * Sessions name their stream in the column "stream", while session-ponent rows use "streamId".
     */
    public static final String B_SESSION_EVENT_STREAM_ID = "stream";//STREAM_ID
    public static final String B_SESSION_EVENT_DAY = "eventday";//
    public static final String B_SESSION_TITLE = "title";//
    public static final String B_SESSION_DESCRIPTION = "description";//
    public static final String B_SESSION_RATE = "rate";//
    public static final String B_SESSION_TIME = "time";//
    public static final String B_SESSION_SHORT_DESC = "shortdesc";
    public static final String B_SESSION_TRANSLATION = "translation";//
    public static final String B_SESSION_ROOM = "room";//
    public static final String B_SESSION_NUM_SPEAKERS = "numspeakers";//
    /**
     * "sorder" is the ordering column for both streams and sessions, separate from the "porder"
     * used by exhibitors and ponents.
     */
    public static final String B_SESSION_ORDER = "sorder";//
    public static final String B_SESSION_OPENING = "opening";//opening
    public static final String B_SESSION_CLOSING = "closing";//closing
    public static final String B_SESSION_ISMEETING = "isMeeting";//
    public static final String B_SPONSOR_TABLE = "sponsorTable";//TABLE
    public static final String B_SPONSOR_EVENTID = "eventId";////PRIMARY KEY
    /**
     * The sponsor key column is stored as "ig", not "id", so sponsor lookups have to use this
     * constant rather than the "id" text other tables use.
     */
    public static final String B_SPONSOR_ID = "ig";//PRIMARY KEY
    public static final String B_SPONSOR_TITLE = "title";//
    public static final String B_SPONSOR_DESCRIPTION = "description";//
    public static final String B_SPONSOR_PRIORITY = "priority";//PRIORITY SECOND FLOOR
    public static final String B_SPONSOR_LINK = "link";//LINK SPOSNOR
    public static final String B_SPONSOR_IMAGE = "image";//IMAGEN
    public static final String B_SPONSOR_PRIORITY_TYPE = "priorityType";//
    public static final String B_SPONSOR_CATEGORY_TABLE = "sponsorCatTable";//TABLE
    /**
     * Sponsor categories use snake_case "event_id", the same text as PARAM_PONENT_EVENTID, while
     * sponsor rows themselves use "eventId".
     */
    public static final String B_SPONSOR_CATEGORY__EVENTID = "event_id";//PRIMARY KEY
    public static final String B_SPONSOR_CATEGORY__ID = "id";//PRIMARY KEY
    public static final String B_SPONSOR_CATEGORY__NAME = "ame";//
    public static final String B_SPONSOR_CATEGORY__TRANSLATEOF = "translateof";//
    public static final String B_SPONSOR_LIKE_TABLE = "sponsorLikeTable";//TABLE
    public static final String B_SPONSOR_LIKE_STATUS = "status";//
    public static final String B_SPONSOR_LIKE_ID = "id";//
    /**
     * Sponsors name their category through "categoryId".
     */
    public static final String B_SPONSOR_CATEGORY_ID = "categoryId";//
    /* RATE DATA BASE*/
    public static final int LIKE_DELETE_TYPE_SPEAKER = 3;
    public static final int LIKE_DELETE_TYPE_ATTENDEE = 7;
    /**
     * Like status codes are strings, so a status is matched as text, and "0" differs from the int
     * 0.
     */
    public static final String LIKE_STATUS_CONFIRMED = "0";
    public static final String LIKE_STATUS_PENDING = "1";
    public static final String LIKE_STATUS_DELETE_PENDING = "2";
    /*ROOM TABLE*/
    public static final String B_ROOM_TABLE = "roomTable";//TABLE
    public static final String B_ROOM_ID = "id";//PRIMARY KEY
    /**
     * Rooms are keyed by "id" with a lower-case "eventid" and a "name".
     */
    public static final String B_ROOM_EVENTID = "eventid";//PRIMARY KEY
    public static final String B_ROOM_NAME = "name";//name TABLE
    /*PONENTS SCHEDULE*/
    public static final String B_SESSIONPONENT_TABLE = "sessionponentTable";//TABLE
    public static final String B_SESSIONPONENT_ID = "id";//PRIMARY KEY
    /**
     * Session-ponent rows repeat session fields such as title, room, opening, closing and
     * "eventday", alongside "speaker_id" and "speaker_alias".
     */
    public static final String B_SESSIONPONENT_SESSION_TRANSLATION = "translation";//
    public static final String B_SESSIONPONENT_SESSION_TITLE = "title";//
    public static final String B_SESSIONPONENT_DESCRIPTION = "description";//
    public static final String B_SESSIONPONENT_SESSION_TYPE = "type";//
    public static final String B_SESSIONPONENT_SESSION_STREAMID = "streamId";//
    public static final String B_SESSIONPONENT_SESSION_ROOM = "room";//
    public static final String B_SESSIONPONENT_SESSION_EVENTID = "eventid";//
    public static final String B_SESSIONPONENT_SESSION_OPENING = "opening";//
    public static final String B_SESSIONPONENT_SESSION_LANGUAGE = "language";//
    public static final String B_SESSIONPONENT_SESSION_SHORT_DESCRIPTION = "short_description";//
    public static final String B_SESSIONPONENT_SESSION_CLOSING = "closing";//
    public static final String B_SESSIONPONENT_TIME = "time";//
    public static final String B_SESSIONPONENT_SESSION_COLOR = "color";//
    public static final String B_SESSIONPONENT_SESSION_IMAGE = "image";//
    /**
     * Per-session registration flag, attendee cap and privacy columns: "register_session",
     * "max_attendee" and "session_private".
     */
    public static final String B_SESSIONPONENT_SESSION_REGISTERPERSESSION = "register_session";//
    public static final String B_SESSIONPONENT_SESSION_MAX_ATTENDEE = "max_attendee";//
    public static final String B_SESSIONPONENT_SESSION_PRIVATES = "session_private";//
    public static final String B_SESSIONPONENT_SESSION_SPEAKERID = "speaker_id";//
    public static final String B_SESSIONPONENT_SESSION_SPEAKER_ALIAS = "speaker_alias";//
    public static final String B_SESSIONPONENT_EVENTDAY = "eventday";//
    /*PONENTSESSION TABLE*/
    public static final String B_PONENTSESSION_TABLE = "ponentsessionTable";//TABLE
    /**
     * The ponents table and a separate "ponentsFTS" table. Ponent rows also carry "sessionId" and
     * a "type", and "link" is the only column here without a trailing comment.
     */
    public static final String B_PONENTS_TABLE = "ponentsTable";//TABLE
    public static final String B_PONENTS_TABLE_FTS = "ponentsFTS";//TABLE
    public static final String B_PONENTS_ID = "id";//PRIMARY KEY
    public static final String B_PONENTS_EVENT_ID = "eventId";//PRIMARY KEY
    public static final String B_PONENTS_SESSIONID = "sessionId";//
    public static final String B_PONENTS_FIRST_NAME = "first_name";//
    public static final String B_PONENTS_LAST_NAME = "last_name";//
    public static final String B_PONENTS_EMAIL = "email";//
    public static final String B_PONENTS_ROLE = "role";//
    public static final String B_PONENTS_COMPANY = "company";//
    public static final String B_PONENTS_LINK = "link";
    public static final String B_PONENTS_PHOTO_URL = "photo_url";//
    public static final String B_PONENTS_TYPE = "type";//
    public static final String B_PONENTS_TRANSLATION_OF = "translation_of";//
    public static final String B_PONENTS_LANGUAGE = "language";//
    public static final String B_PONENTS_RATE = "rate";//
    public static final String B_PONENTS_NUMSESSION = "numsession";//
    public static final String B_PONENTS_DESCRIPTION = "description";//
    public static final String B_PONENTS_ORDER = "porder";//

    /*MEMBER SESSION TABLE*/
    public static final String B_MEMBER_TABLE = "memberTable";//TABLE
    /**
     * Member columns are camelCase ("firstName", "lastName") with a "meetingId", unlike the
     * snake_case names in the attendee and ponent tables.
     */
    public static final String B_MEMBER_FIRST_NAME = "firstName";//
    public static final String B_MEMBER_LAST_NAME = "lastName";//
    public static final String B_MEMBER_COMPANY = "company";//
    public static final String B_MEMBER_ROLE = "role";//
    public static final String B_MEMBER_PHOTO = "photo";//
    public static final String B_MEMBER_REAL_USER_ID = "userIs";//
    public static final String B_MEMBER_MEETING_ID = "meetingId";
    /*TAB FILTERS*/
    public static final String FILTER_ALL = "ALL";
    /**
     * String filters "ALL" and "INCOMING", plus "PAST" further down. The int filters ALL 0, PAST
     * 1, INCOMING 2 and INCOMING_NOFILTER 3 are a separate form, and no code here converts one
     * form into the other.
     */
    public static final String FILTER_INCOMING = "INCOMING";
    /* Registration TABLE*/
    public static final String B_REGISTRATION_TABLE = "registrationTable";//TABLE
    /**
     * Registration answers per attendee, in the column "attendeId", with a type, language,
     * question and response.
     */
    public static final String B_REGISTRATION_ID = "id";//PRIMARY KEY
    public static final String B_REGISTRATION_ATTENDEE = "attendeId";//
    public static final String B_REGISTRATION_TYPE = "type";//
    public static final String B_REGISTRATION_LANGUAJE = "language";//
    public static final String B_REGISTRATION_QUESTION = "question";//
    public static final String B_REGISTRATION_RESPONSE = "response";//
    /**
     * Request field "banner", distinct from PARAM_BANNER_EVENT_ID "eventId" further down.
     */
    public static final String PARAM_BANNER__ID = "banner";
    /* Languages*/
    public static final String B_MULTILANGUAGE_TABLE = "multilanguageTable";//TABLE
    public static final String B_MULTILANGUAGE_ID = "id";//
    /**
     * Languages offered per event; CACHE_LANGUAGES is their cache key.
     */
    public static final String B_MULTILANGUAGE_EVENTID = "eventId";//
    public static final String B_MULTILANGUAGE_LANGUAGE = "language";//
    public static final String CACHE_LANGUAGES = "C_LANGUAGES";
    /* Surveys */
    public static final String B_SURVEYS_TABLE = "surveysTable";//TABLE
    /**
     * The surveys table uses "eventID" with a capital D, a fourth case variant next to "eventId"
     * and "eventid". The flag columns name which surveys exist, and "postEventWeb" is a separate
     * column.
     */
    public static final String B_SURVEYS_EVENT_ID = "eventID";//
    public static final String B_SURVEYS_SESSIONS = "hasSessions";//
    public static final String B_SURVEYS_SPEAKERS = "hasSpeakers";//
    public static final String B_SURVEYS_POST_EVENT = "hasPostEvent";//
    public static final String B_SURVEYS_POST_EVENT_WEB = "postEventWeb";//
    public static final String CACHE_SURVEYS = "C_SURVEYS";
    /* Like constants */
    public static final int LIKE_POST_TYPE_SESSION = 0;
    /**
     * Together with the two delete codes further up, the like action codes run from 0 to 9 with no
     * repeats: session post 0 and delete 1, speaker 2 and 3, sponsor 4 and 5, attendee 6 and 7,
     * then exhibitor delete 8 and post 9. For the first four kinds delete equals post plus one,
     * but exhibitor reverses that order. A delete code can't be derived by adding 1, and parity
     * can't tell posting from deleting.
     */
    public static final int LIKE_POST_TYPE_SPEAKER = 2;
    public static final int LIKE_DELETE_TYPE_SESSION = 1;
    public static final int LIKE_POST_TYPE_ATTENDEE = 6;
    public static final int LIKE_POST_TYPE_SPONSOR = 4;
    public static final int LIKE_DELETE_TYPE_SPONSOR = 5;
    public static final int LIKE_DELETE_TYPE_EXHIBITOR = 8;
    public static final int LIKE_POST_TYPE_EXHIBITOR = 9;
    /**
     * Like request fields. "access_token" and "user_token" are the same strings as the client,
     * token and notes token fields.
     */
    public static final String PARAM_LIKES_ACCESS_TOKEN = "access_token";
    public static final String PARAM_LIKES_USER_TOKEN = "user_token";
    public static final String PARAM_LIKES_ACCESS_LIKE = "like";
    public static final String PARAM_LIKES_TYPE = "type";
    /**
     * Like cache keys, one for each of sessions, attendees, exhibitors and speakers.
     */
    public static final String CACHE_LIKES_SESSIONS = "C_LIKES_SESSIONS";
    public static final String CACHE_LIKES_ATTENDEES = "C_LIKES_ATTENDEES";
    public static final String CACHE_LIKES_EXHIBITORS = "C_LIKES_EXHIBITORS";
    public static final String CACHE_LIKES_SPEAKERS = "C_LIKES_SPEAKERS";
    /* Update and rate params */
    public static final String PARAM_UPDATE_USER_BIO = "long_bio";
    public static final String PARAM_UPDATE_USER_PHONE_ = "phone";
    public static final String PARAM_UPDATE_USER_TWITTER = "twitter_user";
    public static final String PARAM_UPDATE_USER_FACEBOOK = "facebook_url";
    public static final String PARAM_UPDATE_USER_GOOGLE = "googleplus_url";
    public static final String PARAM_UPDATE_USER_LKNDIN = "linkedin_url";
    public static final String PARAM_UPDATE_USER_FIRST_NAME = "first_name";
    public static final String PARAM_UPDATE_USER_LAST_NAME = "last_name";
    public static final String PARAM_UPDATE_USER_LAT = "latitude";
    public static final String PARAM_UPDATE_USER_LON = "longitude";
    public static final String PARAM_UPDATE_USER_SITE_ = "site_url";
    public static final String PARAM_UPDATE_USER_MOTTO = "motto";
    public static final String PARAM_UPDATE_USER_COMPANY = "company";
    public static final String PARAM_UPDATE_USER_ROLE = "role";
    /**
     * Session and speaker rating both send "rate", the same text as the rate columns of sessions,
     * ponents, exhibitors, leads and privileges.
     */
    public static final String PARAM_UPDATE_SESSION_RATE = "rate";
    public static final String PARAM_UPDATE_USER_ID = "user_id";
    public static final String PARAM_UPDATE_SPEAKER_RATE = "rate";

    /* Tabs Constans*/
    public static final String ACTION_MAIN = "main";
    /**
     * Menu action strings, 24 in all and no two equal. Code compares the values, not the constant
     * names: ACTION_PONENTS is "speakers", ACTION_SCHEDULE is "agenda", and ACTION_MAPS
     * "floor_map" differs from ACTION_FLOOR_MAP "floor_plan".
     */
    public static final String ACTION_MYFAVS = "my_favourites";
    public static final String ACTION_ATTENDEES = "attendees";
    public static final String ACTION_PONENTS = "speakers";
    public static final String ACTION_FEED = "feeds";
    public static final String ACTION_SPONSORS = "sponsors";
    public static final String ACTION_SCHEDULE = "agenda";
    public static final String ACTION_MYSCHEDULE = "my_schedule";
    public static final String ACTION_EVENTS = "events";
    public static final String ACTION_LEADS = "leads";
    public static final String ACTION_MYPROFILE = "my_profile";
    public static final String ACTION_CHAT = "chats";
    public static final String ACTION_TABS = "tabs";
    public static final String ACTION_POST_SURVEY = "post_survey";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_EXHIBITORS = "exhibitors";
    public static final String ACTION_121 = "121";
    public static final String ACTION_WEB = "web";
    public static final String ACTION_QR = "qr";
    public static final String ACTION_QA = "qa";
    public static final String ACTION_TWITTER = "twitter_feeds";
    public static final String ACTION_EMBEBED_WEB = "embed_web";
    public static final String ACTION_MAPS = "floor_map";
    public static final String ACTION_FLOOR_MAP = "floor_plan";
    /* TabsTable*/
    public static final String B_MENU_TABLE = "menuTable";//TABLE
    /**
     * Menu item columns per event. Width, height and order are stored under "witdh", "heigth" and
     * "withorder", and lookups must use exactly these strings.
     */
    public static final String B_MENU_EVENT_ID = "eventId";//
    public static final String B_MENU_ISPRIVATE = "is_private";//
    public static final String B_MENU_ACTION = "action";//
    public static final String B_MENU_TITLE = "title";//
    public static final String B_MENU_ICON = "icon";//
    public static final String B_MENU_BGCOLOR = "color";//
    public static final String B_MENU_OBJECT = "object";//
    public static final String B_MENU_WIDTH = "witdh";//
    public static final String B_MENU_HEIGHT = "heigth";//
    public static final String B_MENU_ORDER = "withorder";//
    /* MENUTABLECONFIG*/
    public static final String B_MENU_CONF_TABLE = "menuconfigTable";//TABLE
    /**
     * Menu appearance per event. B_MENU_CONF_COLOR "colortext" and B_MENU_COLOR_CONF "colortxt"
     * are two different column names.
     */
    public static final String B_MENU_CONF_EVENT_ID = "eventId";//
    public static final String B_MENU_CONF_BGCOLOR = "color";//
    public static final String B_MENU_CONF_HEADER_IMAGE = "header";//
    public static final String B_MENU_CONF_BACK_IMAGE = "backimage";//
    public static final String B_MENU_CONF_COLOR = "colortext";//
    public static final String B_MENU_COLOR_CONF = "colortxt";//
    /**EVENT FRAGMENT PARAMS*/
    public static final String PARAM_EVENT_TYPE = "eventType";//
    /**
     * Event list request fields. "limit" and "offset" match the attendee and ponent paging keys,
     * and "id_where_in" is a key of its own.
     */
    public static final String PARAM_EVENT_USER_TOKEN = "user_token";//
    public static final String PARAM_EVENT_USER_ID = "user_id";//
    public static final String PARAM_EVENT_OWNER_ID = "owner_id";//
    public static final String PARAM_EVENT_OFFSET = "offset";//
    public static final String PARAM_EVENT_WHERE_IN = "id_where_in";//
    public static final String PARAM_EVENT_LIMIT = "limit";//
    /*GENERAL PARAMS*/
    public static final String PARAM_APP_ID = "app_id";
    /**
     * General request fields; "object" is also the menu column B_MENU_OBJECT, and "status" is the
     * status column text of several tables.
     */
    public static final String PARAM_OBJECT = "object";
    public static final String PARAM_STATUS = "status";
    /*CHAT TABLE*/
    public static final String B_CHAT_TABLE = "chatTable";//TABLE
    /**
     * Chat rows keyed by "chatid", with sender, receiver and event. The "lm"-prefixed columns hold
     * a message's timestamp, text, read flag and user next to the topic and its id.
     */
    public static final String B_CHAT_TYPE = "type";//
    public static final String B_CHAT_ID = "chatid";//
    public static final String B_CHAT_SENDER = "sender";//
    public static final String B_CHAT_RECEIVER = "receiver";//
    public static final String B_CHAT_LM_TOPIC_ID = "topicId";//
    public static final String B_CHAT_LM_TIMESTAMP = "lmtimestamp";//
    public static final String B_CHAT_LM_MESSAGE = "lmmessage";//
    public static final String B_CHAT_LM_READ = "lmread";//
    public static final String B_CHAT_LM_TOPIC = "topic";//
    public static final String B_CHAT_LM_USER = "lmuser";//
    public static final String B_CHAT_EVENTID = "eventId";//
    /**
     * The chatroom table's message column is "lmmessa", a different string from the chat table's
     * "lmmessage".
     */
    public static final String B_CHATROOM_TABLE = "chatroom";//TABLE
    public static final String B_CHATROOM_LM_MESSAGE = "lmmessa";//
    /*GENERAL PARAMS OF CHAT*/
    public static final int CHAT_MESSAGE = 0;
    /**
     * Message kind codes 0, 1 and 2 for chat messages, general messages and session reminders.
     */
    public static final int GENERAL_MESSAGE = 1;
    public static final int SESSION_REMINDER = 2;
    public static final String TYPE_NONE = "";
    public static final String TYPE_DIALOG = "dialog";
    /**
     * Chat type strings "dialog", "group" and "organizer".
     */
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_ORGANIZER = "organizer";
    public static final String CHAT_REFERENCE = "messages";
    /**
     * Reference names "messages", "rooms", "users", "comments" and "feeds". USER_REFERENCE also
     * builds PARAM_USER_ACCOUNT_TYPE, so changing it changes that parameter.
     */
    public static final String ROOM_REFERENCE = "rooms";
    public static final String USER_REFERENCE = "users";
    public static final String COMMENTS_REFERENCE = "comments";
    public static final String FEEDS_REFERENCE = "feeds";
    /*FEED PARAM*/
    public static final String FEED_IMAGE = "feedImage";
    public static final String FILTER_PAST = "PAST";
    /* ACTIVITIES PARAM */
    public static final String ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE = "fragmenttype";
    /**
     * The value under the "fragmenttype" key comes in two types. FEED is the String "feed",
     * whereas the int fragment types below run from 1 (LOGIN) to 27 (MY_SCHEDULE) without gaps or
     * repeats, so the reader has to know which type it receives.
     */
    public static final String ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_FEED = "feed";
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_MENU = 2;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_ATTENDEES = 3;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_EVENTS = 4;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_CHAT_LIST = 5;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SCHEDULE = 6;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPEAKERS = 7;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_EXHIBITOR = 8;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPONSOR = 9;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_ATTENDEES_FROMFAVS = 10;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPEAKERS_FROMFAVS = 11;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPONSOR_FROMFAVS = 12;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_PROFILE = 13;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_EXHIBITORS_FROMFAVS = 14;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_CAT_EVENTS = 15;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SESSION_FROMFAVS = 16;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_MY_LEADS = 17;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_ATTENDEES_FROMLEADS = 18;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_ATTENDEES_FROM_CHAT = 19;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_MY_ROUNTING_ATTENDEES = 20;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_QR = 26;
    /**
     * LOGIN is 1, and the login variants 21 to 25 are named for the screen they come from:
     * attendees 21, speakers 22, sponsors 23, exhibitors 24 and session 25.
     */
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN = 1;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_ATTENDEES = 21;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_EXHIBITORS = 24;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_SPEAKERS = 22;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_SPONSORS = 23;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_SESSION = 25;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_MY_SCHEDULE = 27;

    /**
     * "eventID" here differs from ACTIVITY_EVENTID "eventId", so the two keys read different
     * extras.
     */
    public static final String ACTIVITY_ATTENDEE_DETAIL_EVENTID = "eventID";
    /*FRAGMENT WEB DETAIL PARAMS*/
    public static String FRAGMENT_WEB_PARAM_WEB = "web";
    /**
     * From here to FRAGMENT_EVENT_WITH_CATEGORY the argument keys are static but not final, so
     * they can be reassigned and are read at run time. Several share text: "eventID" recurs, and
     * FRAGMENT_WEB_PARAM_WEB equals FRAGMENT_ONETWOONE_PARAM_WEB, ACTION_WEB and
     * ACTIVITY_PARAM_SURVEY_WEB.
     */
    public static String FRAGMENT_WEB_EVENTID = "eventID";
    /*FRAGMENT STREAM FILTER PARAMS*/
    public static String FRAGMENT_STREAMFILTER_PARAM_EVENTID = "eventID";
    public static String FRAGMENT_STREAMFILTER_PARAM_STREAMSELECTEDID = "streamID";
    /*FRAGMENT ONE TWO ONE DETAIL PARAMS*/
    public static String FRAGMENT_ONETWOONE_PARAM_WEB = "web";
    public static String FRAGMENT_ONETWOONE_PARAM_EVENTID = "eventID";
    /*F attendees*/
    public static String FRAGMENT_ATTENDEES_PARAM_PAGINATION = "pagination";
    /**
     * Attendee fragment arguments for pagination, a first-load flag, the event id and notes.
     */
    public static String FRAGMENT_ATTENDEES_PARAM_ISFIRST = "isFirst";
    public static String FRAGMENT_ATTENDEES_PARAM_EVENTID = "eventID";
    public static String FRAGMENT_ATTENDEES_PARAM_NOTES = "notes";
    /*F events*/
    public static String FRAGMENT_EVENT_WITH_CATEGORY = "categoryId";
    /* Services */
    public static final int SERVICE_ATTENDEE = 0;
    /**
     * Service codes run from 0 to 35 with no gaps or repeats, 36 in all. SERVICE_CHAT_GRUPAL + 1
     * is therefore the size of an array indexed by service code.
     */
    public static final int SERVICE_SPEAKERS = 1;
    public static final int SERVICE_SPONSORS = 2;
    public static final int SERVICE_FAVS = 3;
    public static final int SERVICE_CLIENT = 4;
    public static final int SERVICE_CONFIG = 5;
    public static final int SERVICE_EVENTS = 6;
    public static final int SERVICE_EXHIBITORS = 7;
    public static final int SERVICE_MAPS = 8;
    public static final int SERVICE_MENU = 9;
    public static final int SERVICE_NOTES = 10;
    public static final int SERVICE_RATE = 11;
    public static final int SERVICE_ROOM = 12;
    public static final int SERVICE_SESSIONS = 13;
    public static final int SERVICE_SHARE = 14;
    public static final int SERVICE_STREAM = 15;
    public static final int SERVICE_TAB = 16;
    public static final int SERVICE_TOKEN = 17;
    public static final int SERVICE_USER = 18;
    public static final int SERVICE_DAYS = 19;
    public static final int SERVICE_SPEAKERS_SURVEYS = 20;
    public static final int SERVICE_POSTSESSION_SURVEYS = 21;
    public static final int SERVICE_HAS_POST_SURVEYS = 22;
    public static final int SERVICE_MY_REGISTRATION = 23;
    public static final int SERVICE_SESSIONS_SURVEYS = 24;
    public static final int SERVICE_MEDIA = 25;
    public static final int SERVICE_LANGUAGES = 26;
    public static final int SERVICE_BANNERS = 27;
    public static final int SERVICE_CHAT = 28;
    public static final int SERVICE_LEADS = 29;
    public static final int SERVICE_MEETINGS = 30;
    public static final int SERVICE_CLIENT_OFFLINE = 31;
    public static final int SERVICE_MENU_OFFLINE = 32;
    public static final int SERVICE_TYPE_ERROR_ON_SHARE = 33;
    public static final int SERVICE_TWITTER = 34;
    public static final int SERVICE_CHAT_GRUPAL = 35;
    /* GLOBAL status*/
    public static final int GLOBAL_STATUS_M_PR_NL = 0;
    /**
     * Fifteen distinct status codes: 0, 1, 3, 4, 5, 6 and 8 to 16, leaving 2 and 7 unassigned. M_
     * codes are 0, 1, 3, 4 and 14 to 16, and E_ codes are 5, 6 and 8 to 13, so no single range
     * test separates the two prefixes.
     */
    public static final int GLOBAL_STATUS_M_PR_L = 1;
    public static final int GLOBAL_STATUS_M_PU_L = 4;
    public static final int GLOBAL_STATUS_M_PU_NL = 3;
    public static final int GLOBAL_STATUS_E_PR_NL = 5;
    public static final int GLOBAL_STATUS_E_PU_L = 8;
    public static final int GLOBAL_STATUS_E_PU_NL = 9;
    public static final int GLOBAL_STATUS_E_PR_L = 6;
    public static final int GLOBAL_STATUS_E_PR_NL_CAT = 10;
    public static final int GLOBAL_STATUS_E_PR_L_CAT = 11;
    public static final int GLOBAL_STATUS_E_PU_L_CAT = 12;
    public static final int GLOBAL_STATUS_E_PU_NL_CAT = 13;
    public static final int GLOBAL_STATUS_M_PU_NL_CAT = 14;
    public static final int GLOBAL_STATUS_M_PR_L_CAT = 15;
    public static final int GLOBAL_STATUS_M_PU_L_CAT = 16;
    public static final int USER_REQUEST_STATUS_FROM_MYPROFILE = 1;
    /**
     * The screen a user request came from. Codes 0 to 19 are distinct, and 8 is not assigned.
     */
    public static final int USER_REQUEST_STATUS_FROM_MYFVS = 2;
    public static final int USER_REQUEST_STATUS_FROM_EXTWEB = 12;
    public static final int USER_REQUEST_STATUS_FROM_TAB = 13;
    public static final int USER_REQUEST_STATUS_FROM_WEB = 11;
    public static final int USER_REQUEST_STATUS_FROM_MYLEADS = 9;
    public static final int USER_REQUEST_STATUS_FROM_TWIITER = 10;
    public static final int USER_REQUEST_STATUS_FROM_SPEAKERS = 14;
    public static final int USER_REQUEST_STATUS_FROM_SPONSORS = 16;
    public static final int USER_REQUEST_STATUS_FROM_EXHIBITORS = 15;
    public static final int USER_REQUEST_STATUS_FROM_FEEDS = 4;
    public static final int USER_REQUEST_STATUS_FROM_MAPS = 17;
    public static final int USER_REQUEST_STATUS_FROM_ONETWOONE = 7;
    public static final int USER_REQUEST_STATUS_FROM_QR = 5;
    public static final int USER_REQUEST_STATUS_FROM_MYSCHEDULE = 6;
    public static final int USER_REQUEST_STATUS_FROM_SCHEDULE = 18;
    public static final int USER_REQUEST_STATUS_FROM_POSTSURVEY = 19;
    public static final int USER_REQUEST_STATUS_FROM_CHATS = 3;
    public static final int USER_REQUEST_STATUS_FROM_ATTENDEES = 0;
    /**
     * Together with ALL 0 and ALL_NOFILTER -1 near the top, these form five distinct int filters:
     * -1, 0, 1, 2 and 3.
     */
    public static final int INCOMING = 2;
    public static final int INCOMING_NOFILTER = 3;
    public static final int PAST = 1;
    public static final int EVENT_MUL_PRIVATE_NL = 1;
    /**
     * EVENT_MUL_ codes start at 1, so a Java int field left at its default 0 matches none of them.
     */
    public static final int EVENT_MUL_PRIVATE_L = 2;
    public static final int EVENT_MUL_PUBLIC = 3;
    /* User Status*/
    public static final int USER_NOT_LOGGED = 0;
    /**
     * Values rise as the user gains access: 0 not logged in, 1 logged in, 2 logged in as attendee.
     * A check such as status >= USER_LOGGED_BUT_NOT_ATTENDEE therefore holds for both logged-in
     * states.
     */
    public static final int USER_LOGGED_BUT_NOT_ATTENDEE = 1;
    public static final int USER_LOGGED_AND_ATTENDEE = 2;
    /* Detail type for edit request status*/
    public static final String DETAIL_ATTENDEE = "detailAttendee";
    public static final String DETAIL_SPEACKER = "detailPonentes";
    public static final String DETAIL_SPONSOR = "detailSponsor";
    public static final String DETAIL_EXHIBITOR = "detailExhibitor";
    public static final String DETAIL_SESSION = "detailSession";
    public static final String DETAIL_lEADS = "detailLeads";
    /**
     * Both operands are constants, so the compiler joins them into "users.public_account". Editing
     * USER_REFERENCE changes this value too.
     */
    public static final String PARAM_USER_ACCOUNT_TYPE = USER_REFERENCE + ".public_account";
    public static final String PARAM_TOKEN_CLIENT_ID = "client_id";
    /**
     * "client_id", "client_secret", "grant_type" and "access_token" are the field names of an
     * OAuth 2.0 token request.
     */
    public static final String PARAM_TOKEN_CLIENT_SECRET = "client_secret";
    public static final String PARAM_TOKEN_GRANT = "grant_type";
    public static final String PARAM_TOKEN_ACCESS_TOKEN = "access_token";
    public static final String PARAM_LANGUAGE = "languaje";
    /**
     * Session kinds "session" and "meeting". "session" is also NOTES_TYPE_SESSION and
     * FIREBASE_RESOURCE_TYPE_SESSIONS.
     */
    public static final String PARAM_SESSION_TYPE = "session";
    public static final String PARAM_SESSION_TYPE_MEETING = "meeting";
    public static final String PARAM_PONENT_EVENTID = "event_id";
    public static final String PARAM_PONENT_ID = "id";
    public static final String PARAM_PONENT_TYPE = "type";
    /**
     * "speaker" and "exhibitor" are the same text as NOTES_TYPE_SPEAKER and NOTES_TYPE_EXHIBITOR.
     */
    public static final String PARAM_PONENT_TYPE_SPEAKER = "speaker";
    public static final String PARAM_PONENT_TYPE_EXHIBITOR = "exhibitor";
    public static final String PARAM_PONENT_LANGUAGE = "languaje";
    public static final String PARAM_PONENT_LIMIT = "limit";
    public static final String PARAM_PONENT_OFFSET = "offset";
    /**
     * Paging defaults: LIMIT is 100, and OFFSET starts at 1, not 0.
     */
    public static final int LIMIT = 100;
    public static final int OFFSET = 1;
    /* FILES TYPES*/
    public static final int FILES_TYPE_SPONSOR = 0;
    /**
     * File type codes 0 to 3 order the kinds differently from the TYPE_ codes below. Session is 2
     * here but TYPE_SESSION is 0, and sponsor is 0 here but TYPE_SPONSOR is 4, so a value from one
     * group can't be passed where the other is expected.
     */
    public static final int FILES_TYPE_SPEAKER = 1;
    public static final int FILES_TYPE_SESSION = 2;
    public static final int FILES_TYPE_EXHIBITOR = 3;
    /*SPEAKE TYPE ID*/
    public static final int TYPE_SPEAKER = 1;
    /*EXHIBITOR TYPE ID*/
    public static final int TYPE_EXHIBITOR = 5;
    /**
     * Together with TYPE_SPEAKER above, the TYPE_ codes cover 0 to 5 once each: session 0, speaker
     * 1, attendee 2, my session 3, sponsor 4 and exhibitor 5.
     */
    public static final int TYPE_SPONSOR = 4;
    public static final int TYPE_SESSION = 0;
    public static final int TYPE_ATTENDEE = 2;
    public static final int TYPE_MYSESSION = 3;
    /**
     * PICK_IMAGE 124, PLACE_PICKER_REQUEST 123 and START_FULLBANNER_FOR_RESULT 12358 are three
     * different values, so none can be mistaken for another.
     */
    public static final int PICK_IMAGE = 124;
    /*Network types*/
    public static final int GPRS = 1;
    /**
     * The positive values match the Android TelephonyManager network-type numbers of the same
     * names: GPRS 1, EDGE 2, UMTS 3, HSDPA 8, HSUPA 9 and HSPA 10. UNKNOWN is -1.
     */
    public static final int UMTS = 3;
    public static final int EDGE = 2;
    public static final int HSPA = 10;
    public static final int HSUPA = 9;
    public static final int HSDPA = 8;
    public static final int UNKNOWN = -1;
    public static final int PLACE_PICKER_REQUEST = 123;
    /* Detail types*/
    public static final int SPEAKER_DETAIL = 3;
    /**
     * SPEAKER_DETAIL 3 and SPONSOR_DETAIL 4 share values with other groups, such as TYPE_SPONSOR
     * 4, so the group an int belongs to has to come from context.
     */
    public static final int SPONSOR_DETAIL = 4;
    /* Firebase resource types*/
    public static final String FIREBASE_RESOURCE_TYPE_SESSIONS = "session";
    /**
     * These resource kinds equal NOTES_TYPE_SESSION, NOTES_TYPE_SPEAKER and
     * PARAM_PONENT_TYPE_SPEAKER where the names overlap. "sponsor" also equals
     * ACTIVITY_ATTENDEE_DETAIL_SPONSOR.
     */
    public static final String FIREBASE_RESOURCE_TYPE_SPEAKERS = "speaker";
    public static final String FIREBASE_RESOURCE_TYPE_SPONSORS = "sponsor";
    /*INCOMING FILTERS*/
    public static final int FILTER_IS_ALLSELECTED = 0;
    /**
     * Which field an incoming filter searches: all 0, name 1, company 2, role 3.
     */
    public static final int FILTER_IS_NAME_SELECTED = 1;
    public static final int FILTER_IS_COMPANY_SELECTED = 2;
    public static final int FILTER_IS_ROLE_SELECTED = 3;
    /* RETURN STATUS TO BANNER */
    public static final int BANNER_FROM_EVENTS_FRAGMENT = 1;
    /**
     * Banner return codes run from 1 to 5, so an int field left at Java's default 0 matches none
     * of them.
     */
    public static final int BANNER_FROM_SPEAKERS_DETAIL = 2;
    public static final int BANNER_FROM_SPONSORS_DETAIL = 3;
    public static final int BANNER_FROM_ATTENDEES_DETAIL = 4;
    public static final int BANNER_FROM_LEADS_DETAIL = 5;
    public static final int WEB = 5;
    /**
     * Key for the origin extra. The values 0 to 8 below are distinct and pair each list with its
     * favourites variant: attendees 0 and favs 1, leads 2, speakers 3 and 4, exhibitors 5 and 6,
     * sessions 7 and 8.
     */
    public static final String ATTENDEE_ACTIVITY_FROM = "AttendeesFrom";
    public static final int ATTENDEE_FROM_ATTENDEES = 0;
    public static final int ATTENDEE_FROM_LEADS = 2;
    public static final int ATTENDEE_FROM_FAVS = 1;
    public static final int EXHIBITOR_FROM_EXHIBITOR = 5;
    public static final int EXHIBITOR_FROM_FAVS = 6;
    public static final int SESSION_FROM_SESSION = 7;
    public static final int SESSION_FROM_FAVS = 8;
    public static final int SPEAKER_FROM_SPEAKER = 3;
    public static final int SPEAKER_FROM_FAVS = 4;
    /*CACHE AGENDA**/
    public static final String CACHE_DAYS = "C_DAYS";
    /**
     * Agenda cache keys for days and sessions, part of the distinct "C_" key set.
     */
    public static final String CACHE_SESSIONS = "C_SESSIONS";
    /*CACHE**/
    public static final String CACHE_BANNERS = "C_BANNERS";
    public static final String CACHE_GRUPAL = "C_GRUPALCHAT";
    public static final String CACHE_MENU = "C_MENU";
    public static final String CACHE_ROOMS = "C_ROOMS";
    public static final String CACHE_STREAMS = "C_STREAMS";
    public static final String CACHE_TABS = "C_TABS";
    public static final String CACHE_TOKEN = "C_TOKEN";

    /**tag firebase*/
    public static final String FRAGMENT_FROM_FAVS_ATTENDEES = "FavsAttendees.TAG";
    /**
     * Fragment tags for the five favourites lists: attendees, sponsors, exhibitors, sessions and
     * speakers.
     */
    public static final String FRAGMENT_FROM_FAVS_SPONSOR = "FavsSponsor.TAG";
    public static final String FRAGMENT_FROM_FAVS_EXHIBITOR = "FavsExhibitor.TAG";
    public static final String FRAGMENT_FROM_FAVS_SESSION = "FavsSession.TAG";
    public static final String FRAGMENT_FROM_FAVS_SPEAKERS = "FavsSpeakers.TAG";
    public static final String EXIT = "EXIT";
    /**
     * APP_HAS_ROUTING is "routing", while SHARED_APP_HAS_ROUNTING below is "hasrouting", so they
     * are separate keys.
     */
    public static final String APP_HAS_ROUTING = "routing";
    /*ROUTING PARAM*/
    public static final String SHARED_APP_INSTALLED = "installled";
    public static final String SHARED_APP_ACCESS_ASKED = "granted";
    /**
     * App flag keys; "granted", "camera_granted" and "access_granted" are three distinct strings.
     */
    public static final String SHARED_APP_ACCESS_CAMERA_GRANTED = "camera_granted";
    public static final String SHARED_APP_ACCESS_ACCESS_MEMORY_GRANTED = "access_granted";
    public static final String SHARED_APP_HAS_ROUNTING = "hasrouting";
    public static final String SHARED_APP_BACKGROUNDED = "app_backgrounded";
    /**sharedPreferences*/
    public static final String SHARED_PREFERENCES_LANGUAGE = "language";
    /**
     * Preference keys. "eventId" and "language" are the same text as several column names, and
     * "ISPRIVATE" is upper-case, so it differs from the "isprivate" column and XML node.
     */
    public static final String SHARED_PREFERENCES_HAS_CATEGORIES = "hasCategories";
    public static final String SHARED_PREFERENCES_IS_PRIVATE = "ISPRIVATE" ;
    public static final String SHARED_PREFERENCES_GLOBAL_STATUS = "globalstatus";
    public static final String SHARED_PREFERENCES_IS_MULTIEVENT = "ismultievent";
    public static final String SHARED_PREFERENCES_EVENTIDCHOOSED = "eventId";

    /*services*/

    public static final int TIMEREFRESH = 300000;
    /*XML nodes*/
    public static final String NODE_XML_EVENTS = "events";
    /**
     * XML element names "events", "event", "id" and "isprivate", matched case-sensitively as XML
     * names are.
     */
    public static final String NODE_XML_EVENT = "event";
    public static final String NODE_XML_ID = "id";
    public static final String NODE_XML_ISPRIVATE = "isprivate";

    /**
     * Banner request field "eventId", the same text as the banner column B_BANNER_EVENTID.
     */
    public static final String PARAM_BANNER_EVENT_ID = "eventId";
    /* Banner */
    public static final String B_BANNER_TABLE = "bannerTable";//
    /**
     * Banner columns for the image path, preview time, rotation time and type.
     */
    public static final String B_BANNER_ID = "id";//
    public static final String B_BANNER_EVENTID = "eventId";//
    public static final String B_BANNER_IMAGE = "imagePath";//
    public static final String B_BANNER_TIME_PREVIEW = "timePreview";//
    public static final String B_BANNER_TIME_ROTATION = "timeRotation";//
    public static final String B_BANNER_TYPE = "type";//
    /**
     * The two banner type values, "full" and "small".
     */
    public static final String B_BANNER_TYPE_FULL = "full";//
    public static final String B_BANNER_TYPE_SMALL = "small";//

    /**
     * Instance fields whose names match the banner column strings above: "eventId", "id",
     * "imagePath", "timePreview", "timeRotation" and "type". They are package-private Strings and
     * stay null until code in this package assigns them.
     */
    String eventId;
    String id;
    String imagePath;
    String timePreview;
    String timeRotation;
    String type;

}
