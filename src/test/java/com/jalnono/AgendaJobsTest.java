package com.jalnono;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Session;
import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.MainActivity;
import com.jalnono.main.fragment.LoginFragment;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.myschedule.MeetingDetailActivity;
import com.jalnono.myschedule.fragment.MyScheduleFragment;
import com.jalnono.schedule.SessionDetailActivity;
import com.jalnono.schedule.fragments.ScheduleFragment;
import com.jalnono.survey.SurveyActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12-21: the agenda, a session's details and actions, my schedule and one-to-one meetings.
 */
public class AgendaJobsTest extends AppTest {

    /** Launches the app and waits for the event menu. */
    protected MainActivity menu() {
        MainActivity main = launch(MainActivity.class);
        MenuFragment menu = shown(main, MenuFragment.class);
        until(() -> menu.getView() != null && menu.getView().findViewById(com.jalnono.main.R.id.btn_menu_schedule) != null);
        return main;
    }

    /** Taps the view with this id inside root. */
    protected static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
    }

    /** The texts shown by the agenda page that is on screen. */
    protected static List<String> pageTexts(View pagerParent) {
        ViewPager pager = pagerParent.findViewById(com.jalnono.main.R.id.schedule_view_pager);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                texts(page, out);
            }
        }
        return out;
    }

    /** The list of the agenda page on screen. */
    protected static ListView pageList(View pagerParent) {
        ViewPager pager = pagerParent.findViewById(com.jalnono.main.R.id.schedule_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page.findViewById(com.jalnono.main.R.id.sessionList);
            }
        }
        throw new AssertionError("no page");
    }

    /** Logs in as the stand-in user through the menu's login cell and LoginFragment; skips LinkedIn. */
    protected MainActivity login() {
        MainActivity main = menu();
        tap(main.findViewById(com.jalnono.main.R.id.content_frame), com.jalnono.main.R.id.btn_menu_login);
        LoginFragment login = shown(main, LoginFragment.class);
        ((EditText) login.getView().findViewById(com.jalnono.main.R.id.input_email)).setText("demo@example.com");
        ((EditText) login.getView().findViewById(com.jalnono.main.R.id.input_password)).setText("demo");
        tap(login.getView(), com.jalnono.main.R.id.btn_login);
        LinkedinActivity linkedin = follow(LinkedinActivity.class);
        tap(linkedin.getWindow().getDecorView(), com.jalnono.main.R.id.linkedin_skip);
        MainActivity again = follow(MainActivity.class);
        MenuFragment menu = shown(again, MenuFragment.class);
        until(() -> menu.getView() != null && menu.getView().findViewById(com.jalnono.main.R.id.btn_menu_schedule) != null);
        return again;
    }

    /** Opens the agenda from the menu and waits for the first day's sessions. */
    protected static ScheduleFragment agenda(MainActivity main) {
        tap(main.findViewById(com.jalnono.main.R.id.content_frame), com.jalnono.main.R.id.btn_menu_schedule);
        ScheduleFragment agenda = shown(main, ScheduleFragment.class);
        until(() -> pageTexts(agenda.getView()).contains("Scaling the backend"));
        return agenda;
    }

    /** Opens a session of the agenda page on screen, as a tap on its row does. */
    protected SessionDetailActivity openSession(ScheduleFragment agenda, int row) {
        ListView list = pageList(agenda.getView());
        list.performItemClick(list.getChildAt(row), row, row);
        SessionDetailActivity detail = follow(SessionDetailActivity.class);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (asked != null && asked.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the calendar permission dialog, left open
        }
        until(() -> detail.findViewById(com.jalnono.main.R.id.detail_fav) != null);
        return detail;
    }

    /** Taps the detail-grid button with this id (the grid reacts to touches, not clicks). */
    protected static void tapButton(SessionDetailActivity detail, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a user's pause: no double tap
        RecyclerView grid = detail.findViewById(com.jalnono.main.R.id.detail_buttons_sesion);
        View item = grid.findContainingItemView(grid.findViewById(id));
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The action-bar menu item with this id, as the screen's fragments built it. */
    protected static MenuItem actionItem(Activity activity, int id) {
        until(() -> toolbar(activity.getWindow().getDecorView()) != null
                && toolbar(activity.getWindow().getDecorView()).getMenu().findItem(id) != null);
        return toolbar(activity.getWindow().getDecorView()).getMenu().findItem(id);
    }

    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar t = toolbar(((ViewGroup) view).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Picks a stream (or "None") in the stream filter dialog the filter icon opens, and taps OK. */
    protected static void pickStream(MainActivity main, String name) {
        MenuItem filter = actionItem(main, com.jalnono.main.R.id.s_action_filter);
        assertTrue(filter.isVisible());
        toolbar(main.getWindow().getDecorView()).getMenu().performIdentifierAction(com.jalnono.main.R.id.s_action_filter, 0);
        until(() -> main.getSupportFragmentManager().findFragmentByTag("StreamFilterFragment") != null
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("StreamFilterFragment")).getView() != null);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("StreamFilterFragment")).getView();
        find(dialog, name).performClick();
        tap(dialog, com.jalnono.main.R.id.stream_filter_ok);
        until(() -> main.getSupportFragmentManager().findFragmentByTag("StreamFilterFragment") == null);
    }

    /** The shown TextView (or button) with this text. */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The stand-in event without session surveys: its session screens then offer the star bar. */
    protected static void noSessionSurveys() {
        api.setData("surveys", "{\"have_sessions_surveys\": \"0\", \"have_speakers_surveys\": \"1\", \"have_post_event_survey\": \"1\"}");
    }

    @After
    public void standInSurveysAndLikesBack() throws IOException {
        for (String id : Arrays.asList("1", "2", "3")) {
            HttpURLConnection delete = (HttpURLConnection) new URL(api.url() + "/api/v1/users/101/like_session/" + id).openConnection();
            delete.setRequestMethod("DELETE");
            delete.getResponseCode();
        }
        api.setData("surveys", new String(Files.readAllBytes(Paths.get("stubs/api/data/surveys.json")), StandardCharsets.UTF_8));
    }

    /** Touches the star bar at the given star (1-5). */
    protected static void touchStars(SimpleRatingBar bar, int star) {
        float x = bar.getWidth() * (star - 0.5f) / 5, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The alert on screen: its message. */
    protected static String alertMessage() {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Back to the event menu through the action bar's menu button. */
    protected static void backToMenu(MainActivity main) {
        tap(main.getSupportActionBar().getCustomView(), com.jalnono.main.R.id.action_bar_btn);
        MenuFragment menu = shown(main, MenuFragment.class);
        until(() -> menu.getView() != null && menu.getView().findViewById(com.jalnono.main.R.id.btn_menu_myschedule) != null);
    }

    /**
     * Android resumes an activity that an intent brings back to the front (SINGLE_TOP/CLEAR_TOP
     * over the detail screen); AppTest.open only hands it the new intent, so this resumes it.
     */
    protected static void broughtBack(Activity activity) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    /** Switches the device's network off or back on. */
    protected static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    private static NetworkInfo network;

    /** Reads an API stand-in path (what the backend now holds). */
    protected static String apiGet(String path) {
        try (InputStream in = new URL(api.url() + "/api/v1/" + path).openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void agendaShowsTheDaysSessionsAndOpensOne() {
        MainActivity main = menu();
        ScheduleFragment agenda = agenda(main);
        List<String> texts = pageTexts(agenda.getView());
        assertTrue(texts.contains("Opening keynote"));
        assertTrue(texts.contains("Main Hall"));
        assertTrue(texts.contains("Engineering"));

        ListView list = pageList(agenda.getView());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Scaling the backend", ((Session) next.getSerializableExtra("client")).getTitle());
    }

    @Test
    public void sessionDetailShowsItsDataAndSpeakers() {
        SessionDetailActivity detail = openSession(agenda(menu()), 1);
        List<String> texts = new ArrayList<>();
        until(() -> {
            texts.clear();
            texts(detail.getWindow().getDecorView(), texts);
            return texts.contains("Omar Haddad");
        });
        assertTrue(texts.contains("Scaling the backend"));
        assertTrue(texts.contains("Room B"));
        assertTrue(texts.contains("Engineering"));
        assertTrue(texts.contains("Ines Costa"));
    }

    @Test
    public void favouriteFromTheDetailIsSentAndStoredThenRemoved() {
        SessionDetailActivity detail = openSession(agenda(login()), 0);
        tapButton(detail, com.jalnono.main.R.id.detail_fav);
        until(() -> apiGet("events/1/sessions/likes/101").contains("\"session_id\":\"1\""));
        until(() -> FavoriteManager.getInstance(detail).isFavouriteSession("1"));
        tapButton(detail, com.jalnono.main.R.id.detail_fav);
        until(() -> !FavoriteManager.getInstance(detail).isFavouriteSession("1"));
        assertEquals("[]", apiGet("events/1/sessions/likes/101"));
    }

    @Test
    public void streamFilterShowsOnlyThatStreamAndNoneClearsIt() {
        MainActivity main = menu();
        ScheduleFragment agenda = agenda(main);
        pickStream(main, "Engineering");
        until(() -> !pageTexts(agenda.getView()).contains("Opening keynote"));
        assertTrue(pageTexts(agenda.getView()).contains("Scaling the backend"));
        TextView label = agenda.getView().findViewById(com.jalnono.main.R.id.program_filter_stream);
        assertEquals("Engineering", label.getText().toString());
        assertEquals(View.VISIBLE, agenda.getView().findViewById(com.jalnono.main.R.id.stream_filter).getVisibility());

        pickStream(main, "None");
        until(() -> pageTexts(agenda.getView()).contains("Opening keynote"));
        assertEquals(View.GONE, agenda.getView().findViewById(com.jalnono.main.R.id.stream_filter).getVisibility());
    }

    @Test
    public void agendaSearchNarrowsTheDayAndAnEmptyWordShowsItAll() {
        MainActivity main = menu();
        ScheduleFragment agenda = agenda(main);
        MenuItem search = actionItem(main, com.jalnono.main.R.id.s_action_search);
        assertTrue(search.isVisible());
        SearchView sv = (SearchView) search.getActionView();
        sv.setQuery("keynote", false);
        until(() -> !pageTexts(agenda.getView()).contains("Scaling the backend"));
        assertTrue(pageTexts(agenda.getView()).contains("Opening keynote"));
        sv.setQuery("no such talk", false);
        until(() -> !pageTexts(agenda.getView()).contains("Opening keynote"));
        sv.setQuery("", false);
        until(() -> pageTexts(agenda.getView()).containsAll(Arrays.asList("Opening keynote", "Scaling the backend")));
    }

    @Test
    public void withoutLoginFavouriteAndRatingAskToLogIn() {
        noSessionSurveys();
        SessionDetailActivity detail = openSession(agenda(menu()), 0);
        tapButton(detail, com.jalnono.main.R.id.detail_fav);
        assertEquals("You must be logged in to use favourites and notes", alertMessage());
        assertFalse(FavoriteManager.getInstance(detail).isFavouriteSession("1"));
        ShadowDialog.getLatestDialog().dismiss();

        SimpleRatingBar stars = detail.findViewById(com.jalnono.main.R.id.ratingBarSession);
        assertEquals(View.VISIBLE, stars.getVisibility());
        touchStars(stars, 4);
        assertEquals("You must be logged in to use favourites and notes", alertMessage());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity main = follow(MainActivity.class);
        broughtBack(main);
        shown(main, LoginFragment.class);
    }

    @Test
    public void ratingASessionSendsTheStars() {
        noSessionSurveys();
        SessionDetailActivity detail = openSession(agenda(login()), 0);
        SimpleRatingBar stars = detail.findViewById(com.jalnono.main.R.id.ratingBarSession);
        assertEquals(View.VISIBLE, stars.getVisibility());
        touchStars(stars, 4);
        until(() -> apiGet("users/101/rate_session/1").contains("\"rate\":\"4.0\""));
    }

    @Test
    public void addToCalendarHandsTheSessionToTheCalendarApp() {
        SessionDetailActivity detail = openSession(agenda(menu()), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        tapButton(detail, com.jalnono.main.R.id.detail_calendar);
        assertEquals(detail.getString(com.jalnono.main.R.string.null_calendar), alertMessage());
        ShadowDialog.getLatestDialog().dismiss();

        Intent insert = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new ActivityInfo();
        calendarApp.activityInfo.packageName = "com.example.calendar";
        calendarApp.activityInfo.name = "EditEvent";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(insert, calendarApp);
        tapButton(detail, com.jalnono.main.R.id.detail_calendar);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, sent.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, sent.getData());
        assertEquals("Opening keynote", sent.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Main Hall", sent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(1804669200000L, sent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void sessionSurveyOpensTheUsersSurveyPage() {
        SessionDetailActivity detail = openSession(agenda(login()), 0);
        tapButton(detail, com.jalnono.main.R.id.detail_survey);
        SurveyActivity survey = follow(SurveyActivity.class);
        String url = survey.getIntent().getStringExtra("web");
        assertTrue(url, url.contains("/events/1/sessions/1/webview_session_survey/101"));
    }

    @Test
    public void myScheduleShowsFavouritesAndMeetingsWithSearchAndStreamFilter() {
        MainActivity main = login();
        ScheduleFragment agenda = agenda(main);
        pageList(agenda.getView()).getChildAt(0).findViewById(com.jalnono.main.R.id.session_favourite).performClick();
        until(() -> apiGet("events/1/sessions/likes/101").contains("\"session_id\":\"1\""));
        backToMenu(main);
        tap(main.findViewById(com.jalnono.main.R.id.content_frame), com.jalnono.main.R.id.btn_menu_myschedule);
        MyScheduleFragment mine = shown(main, MyScheduleFragment.class);
        until(() -> pageTexts(mine.getView()).contains("Meeting - Alex Rivera"));
        List<String> texts = pageTexts(mine.getView());
        assertTrue(texts.contains("Opening keynote"));
        assertFalse(texts.contains("Scaling the backend"));

        SearchView sv = (SearchView) actionItem(main, com.jalnono.main.R.id.s_action_search).getActionView();
        sv.setQuery("meeting", false);
        until(() -> !pageTexts(mine.getView()).contains("Opening keynote"));
        sv.setQuery("", false);
        until(() -> pageTexts(mine.getView()).contains("Opening keynote"));

        pickStream(main, "Product");
        until(() -> !pageTexts(mine.getView()).contains("Meeting - Alex Rivera"));
        assertTrue(pageTexts(mine.getView()).contains("Opening keynote"));
        assertEquals("Product", ((TextView) mine.getView().findViewById(com.jalnono.main.R.id.program_filter_stream)).getText().toString());
        assertEquals(View.VISIBLE, mine.getView().findViewById(com.jalnono.main.R.id.stream_filter).getVisibility());
    }

    @Test
    public void meetingRowOpensTheMeetingWithItsPartner() {
        MainActivity main = login();
        tap(main.findViewById(com.jalnono.main.R.id.content_frame), com.jalnono.main.R.id.btn_menu_myschedule);
        MyScheduleFragment mine = shown(main, MyScheduleFragment.class);
        until(() -> pageTexts(mine.getView()).contains("Meeting - Alex Rivera"));
        ListView list = pageList(mine.getView());
        list.performItemClick(list.getChildAt(0), 0, 0);
        MeetingDetailActivity meeting = follow(MeetingDetailActivity.class);
        List<String> texts = new ArrayList<>();
        texts(meeting.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("Meeting - Alex Rivera"));
        assertTrue(texts.contains("Table 4"));
        assertTrue(texts.contains("CTO"));
        assertTrue(texts.contains("Nimbus Labs"));
    }

    @Test
    public void favouritesChangedOfflineAreKeptPendingAndSyncedWhenOnline() {
        MainActivity main = login();
        ScheduleFragment agenda = agenda(main);
        pageList(agenda.getView()).getChildAt(1).findViewById(com.jalnono.main.R.id.session_favourite).performClick();
        FavoriteManager favs = FavoriteManager.getInstance(main);
        until(() -> favs.isFavouriteSession("2") && favs.getFavouriteSessionsArrayToSincro().isEmpty()); // the reply confirmed it
        assertTrue(apiGet("events/1/sessions/likes/101").contains("\"session_id\":\"2\""));

        online(false);
        pageList(agenda.getView()).getChildAt(0).findViewById(com.jalnono.main.R.id.session_favourite).performClick();
        pageList(agenda.getView()).getChildAt(1).findViewById(com.jalnono.main.R.id.session_favourite).performClick();
        assertEquals("1", favs.getFavouriteSessionPostAsArrayToSincro().get(0).getId());
        assertEquals("2", favs.getFavouriteSessionDeleteAsArrayToSincro().get(0).getId());
        assertTrue(apiGet("events/1/sessions/likes/101").contains("\"session_id\":\"2\""));

        online(true);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> apiGet("events/1/sessions/likes/101").contains("\"session_id\":\"1\""));
        until(() -> !apiGet("events/1/sessions/likes/101").contains("\"session_id\":\"2\""));
    }
}
