package com.jalnono;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Session;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.main.fragment.LoginFragment;
import com.jalnono.myschedule.MeetingDetailActivity;
import com.jalnono.myschedule.fragment.MyScheduleFragment;
import com.jalnono.schedule.SessionDetailActivity;
import com.jalnono.schedule.fragments.ScheduleFragment;
import com.jalnono.survey.SurveyActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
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
 * The agenda, a session's details and actions, my schedule and one-to-one meetings.
 */
public class AgendaJobsTest extends AppTest {

    /** The texts shown by the agenda page that is on screen. */
    protected static List<String> pageTexts(View pagerParent) {
        ViewPager pager = pagerParent.findViewById(R.id.schedule_view_pager);
        List<String> out = new ArrayList<>();
        // A ViewPager also keeps neighbouring pages as children, so the page on screen is the
        // child whose left edge equals the pager's scroll. For example, with pages at lefts 0,
        // 1080 and 2160 and scrollX 1080, only the middle page is read.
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
        ViewPager pager = pagerParent.findViewById(R.id.schedule_view_pager);
        // This uses the same on-screen test as pageTexts. If no child lines up with the scroll
        // position, the loop ends and the AssertionError fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page.findViewById(R.id.sessionList);
            }
        }
        throw new AssertionError("no page");
    }

    /** Opens the agenda from the menu and waits for the first day's sessions. */
    protected static ScheduleFragment agenda(MainActivity main) {
        tapCell(main, R.id.btn_menu_schedule);
        ScheduleFragment agenda = shown(main, ScheduleFragment.class);
        // This waits for a first-day session so callers get a filled page, not a list still
        // loading.
        until(() -> pageTexts(agenda.getView()).contains("Scaling the backend"));
        return agenda;
    }

    /** Opens a session of the agenda page on screen, as a tap on its row does. */
    protected SessionDetailActivity openSession(ScheduleFragment agenda, int row) {
        ListView list = pageList(agenda.getView());
        // getChildAt counts only the rows drawn, so row must be a visible row of the page on
        // screen.
        list.performItemClick(list.getChildAt(row), row, row);
        SessionDetailActivity detail = follow(SessionDetailActivity.class);
        // peek leaves the queue alone, and only an implicit intent, one with no component, is
        // taken off. An activity the test starts next is then still the one getNextStartedActivity
        // returns.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (asked != null && asked.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the calendar permission dialog, left open
        }
        // Waiting for detail_fav makes sure the detail layout is built before callers tap its
        // buttons.
        until(() -> detail.findViewById(R.id.detail_fav) != null);
        return detail;
    }

    /** Picks a stream (or "None", or with null nothing) in the stream filter dialog the filter icon opens, and taps OK. */
    protected static void pickStream(MainActivity main, String name) {
        actionItem(main, R.id.s_action_filter).performClick();
        // Both the dialog fragment, found by its tag, and its view must exist before its rows can
        // be searched.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("StreamFilterFragment") != null
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("StreamFilterFragment")).getView() != null);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("StreamFilterFragment")).getView();
        // With null no row is tapped, so OK applies the choice already set; the stream filter test
        // relies on this to show that OK alone keeps the stream.
        if (name != null) {
            // The match is on the exact text, and "None" is found the same way as a stream name.
            find(dialog, v -> v instanceof TextView && name.equals(((TextView) v).getText().toString())).performClick();
        }
        dialog.findViewById(R.id.stream_filter_ok).performClick();
        // Waiting for the tag to go away means the dialog has closed before the caller reads the
        // page.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("StreamFilterFragment") == null);
    }

    /** The stand-in event without session surveys: its session screens then offer the star bar. */
    protected static void noSessionSurveys() {
        api.setData("surveys", "{\"have_sessions_surveys\": \"0\", \"have_speakers_surveys\": \"1\", \"have_post_event_survey\": \"1\"}");
    }

    @After
    public void standInSurveysAndLikesBack() throws IOException {
        for (String id : Arrays.asList("1", "2", "3")) {
            // These are the sessions the favourite tests can like, so each test starts with no
            // likes on the server; the request carries no body.
            request("DELETE", "/api/v1/users/101/like_session/" + id, null);
        }
        // Reloading the surveys data from the stub file undoes noSessionSurveys for the next test.
        api.setData("surveys", new String(Files.readAllBytes(Paths.get("stubs/api/data/surveys.json")), StandardCharsets.UTF_8));
    }

    @Test
    public void agendaShowsTheDaysSessionsAndOpensOne() {
        MainActivity main = launch(MainActivity.class);
        ScheduleFragment agenda = agenda(main);
        List<String> texts = pageTexts(agenda.getView());
        assertTrue(texts.contains("Opening keynote"));
        assertTrue(texts.contains("Main Hall"));
        assertTrue(texts.contains("Engineering"));

        ListView list = pageList(agenda.getView());
        // Row 1 of the first day is "Scaling the backend". The started intent is taken and checked
        // instead of being followed, including the Session passed under "client".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Scaling the backend", ((Session) next.getSerializableExtra("client")).getTitle());
    }

    @Test
    public void sessionDetailShowsItsDataAndSpeakers() {
        // Row 1 opens "Scaling the backend". shows gets the speaker name and returns the window's
        // texts, which the asserts then search.
        SessionDetailActivity detail = openSession(agenda(launch(MainActivity.class)), 1);
        List<String> texts = shows(detail.getWindow().getDecorView(), "Omar Haddad");
        assertTrue(texts.contains("Scaling the backend"));
        assertTrue(texts.contains("Room B"));
        assertTrue(texts.contains("Engineering"));
        assertTrue(texts.contains("Ines Costa"));
    }

    @Test
    public void favouriteFromTheDetailIsSentAndStoredThenRemoved() {
        // Logged in as user 101, row 0 is session 1. The first tap must reach both the server's
        // likes and FavoriteManager, and the second tap must remove the session from both.
        SessionDetailActivity detail = openSession(agenda(loggedIn()), 0);
        tapButton(detail, R.id.detail_buttons_sesion, R.id.detail_fav);
        until(() -> apiGet("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"1\""));
        until(() -> FavoriteManager.getInstance(detail).isFavouriteSession("1"));
        tapButton(detail, R.id.detail_buttons_sesion, R.id.detail_fav);
        until(() -> !FavoriteManager.getInstance(detail).isFavouriteSession("1"));
        // Once the only favourite is gone, the user's likes list is an empty JSON array.
        assertEquals("[]", apiGet("/api/v1/events/1/sessions/likes/101"));
    }

    @Test
    public void streamFilterShowsOnlyThatStreamAndNoneClearsIt() {
        MainActivity main = launch(MainActivity.class);
        ScheduleFragment agenda = agenda(main);
        // Engineering hides the keynote, which is in another stream, and shows the label bar with
        // the stream's name.
        pickStream(main, "Engineering");
        until(() -> !pageTexts(agenda.getView()).contains("Opening keynote"));
        assertTrue(pageTexts(agenda.getView()).contains("Scaling the backend"));
        TextView label = agenda.getView().findViewById(R.id.program_filter_stream);
        assertEquals("Engineering", label.getText().toString());
        assertEquals(View.VISIBLE, agenda.getView().findViewById(R.id.stream_filter).getVisibility());
        pickStream(main, null);   // OK alone keeps the stream
        assertEquals("Engineering", label.getText().toString());
        assertEquals(View.VISIBLE, agenda.getView().findViewById(R.id.stream_filter).getVisibility());

        // "None" clears the filter: the keynote comes back and the label bar is hidden.
        pickStream(main, "None");
        until(() -> pageTexts(agenda.getView()).contains("Opening keynote"));
        assertEquals(View.GONE, agenda.getView().findViewById(R.id.stream_filter).getVisibility());
    }

    @Test
    public void agendaSearchNarrowsTheDayAndAnEmptyWordShowsItAll() {
        MainActivity main = launch(MainActivity.class);
        ScheduleFragment agenda = agenda(main);
        // The search action must be visible on the agenda, whereas the survey and tab screens hide
        // it.
        assertTrue(actionItem(main, R.id.s_action_search).isShown());
        search(main, "keynote");
        until(() -> !pageTexts(agenda.getView()).contains("Scaling the backend"));
        assertTrue(pageTexts(agenda.getView()).contains("Opening keynote"));
        // A word that matches nothing empties the page, and the empty word after it brings both
        // sessions back.
        search(main, "no such talk");
        until(() -> !pageTexts(agenda.getView()).contains("Opening keynote"));
        search(main, "");
        until(() -> pageTexts(agenda.getView()).containsAll(Arrays.asList("Opening keynote", "Scaling the backend")));
    }

    @Test
    public void withoutLoginFavouriteAndRatingAskToLogIn() {
        // With session surveys off, the star bar shows, so the rating path can be tried without a
        // login.
        noSessionSurveys();
        SessionDetailActivity detail = openSession(agenda(launch(MainActivity.class)), 0);
        tapButton(detail, R.id.detail_buttons_sesion, R.id.detail_fav);
        assertEquals("You must be logged in", alertMessage());
        assertFalse(FavoriteManager.getInstance(detail).isFavouriteSession("1"));
        ShadowDialog.getLatestDialog().dismiss();

        SimpleRatingBar stars = detail.findViewById(R.id.ratingBarSession);
        assertEquals(View.VISIBLE, stars.getVisibility());
        // Touching 4 stars as an anonymous user raises the same alert instead of sending a rating.
        touchStars(stars, 4);
        assertEquals("You must be logged in", alertMessage());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(follow(MainActivity.class), LoginFragment.class);
    }

    @Test
    public void ratingASessionSendsTheStars() {
        noSessionSurveys();
        SessionDetailActivity detail = openSession(agenda(loggedIn()), 0);
        SimpleRatingBar stars = detail.findViewById(R.id.ratingBarSession);
        assertEquals(View.VISIBLE, stars.getVisibility());
        touchStars(stars, 4);
        until(() -> apiGet("/api/v1/users/101/rate_session/1").contains("\"rate\":\"4.0\""));
    }

    @Test
    public void addToCalendarHandsTheSessionToTheCalendarApp() {
        SessionDetailActivity detail = openSession(agenda(launch(MainActivity.class)), 0);
        // The permission is granted so the tap gets as far as the calendar intent. With no app to
        // handle ACTION_INSERT, the detail shows the null_calendar alert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        tapButton(detail, R.id.detail_buttons_sesion, R.id.detail_calendar);
        assertEquals(detail.getString(R.string.null_calendar), alertMessage());
        ShadowDialog.getLatestDialog().dismiss();

        Intent insert = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new ActivityInfo();
        calendarApp.activityInfo.packageName = "com.example.calendar";
        calendarApp.activityInfo.name = "EditEvent";
        // Registering a handler for the insert intent makes the same tap start it, with the
        // session's title, room and times as extras.
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(insert, calendarApp);
        tapButton(detail, R.id.detail_buttons_sesion, R.id.detail_calendar);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, sent.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, sent.getData());
        assertEquals("Opening keynote", sent.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Main Hall", sent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(1804669200000L, sent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // 1804672800000 minus 1804669200000 is 3,600,000 ms, which is the keynote's one hour.
        assertEquals(1804672800000L, sent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));    // 09:00-10:00
    }

    @Test
    public void sessionSurveyOpensTheUsersSurveyPage() {
        SessionDetailActivity detail = openSession(agenda(loggedIn()), 0);
        tapButton(detail, R.id.detail_buttons_sesion, R.id.detail_survey);
        SurveyActivity survey = follow(SurveyActivity.class);
        String url = survey.getIntent().getStringExtra("web");
        // Logged in, the survey URL carries session 1 followed by user 101, read from the "web"
        // extra the survey activity received.
        assertTrue(url, url.contains("/events/1/sessions/1/webview_session_survey/101"));
    }

    @Test
    public void myScheduleShowsFavouritesAndMeetingsWithSearchAndStreamFilter() {
        MainActivity main = loggedIn();
        ScheduleFragment agenda = agenda(main);
        // Tapping row 0's own favourite icon likes session 1 from the list, and the server's likes
        // are awaited before my schedule opens.
        pageList(agenda.getView()).getChildAt(0).findViewById(R.id.session_favourite).performClick();
        until(() -> apiGet("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"1\""));
        main.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_btn).performClick();   // back to the menu
        tapCell(main, R.id.btn_menu_myschedule);
        MyScheduleFragment mine = shown(main, MyScheduleFragment.class);
        until(() -> pageTexts(mine.getView()).contains("Meeting - Alex Rivera"));
        List<String> texts = pageTexts(mine.getView());
        assertTrue(texts.contains("Opening keynote"));
        // Session 2 was not liked here, so my schedule must not list it.
        assertFalse(texts.contains("Scaling the backend"));

        search(main, "meeting");
        until(() -> !pageTexts(mine.getView()).contains("Opening keynote"));
        search(main, "");
        until(() -> pageTexts(mine.getView()).contains("Opening keynote"));

        // Product filters out the meeting but keeps the keynote, which must therefore be in the
        // Product stream.
        pickStream(main, "Product");
        until(() -> !pageTexts(mine.getView()).contains("Meeting - Alex Rivera"));
        assertTrue(pageTexts(mine.getView()).contains("Opening keynote"));
        assertEquals("Product", ((TextView) mine.getView().findViewById(R.id.program_filter_stream)).getText().toString());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.stream_filter).getVisibility());

        search(main, "no such talk");
        until(() -> !pageTexts(mine.getView()).contains("Opening keynote"));
        pickStream(main, "Product");   // the search word still applies
        // Picking the same stream again must keep the search word; the one-second idle lets any
        // refilter run before the negative check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pageTexts(mine.getView()).contains("Opening keynote"));
    }

    @Test
    public void meetingRowOpensTheMeetingWithItsPartner() {
        MainActivity main = loggedIn();
        tapCell(main, R.id.btn_menu_myschedule);
        MyScheduleFragment mine = shown(main, MyScheduleFragment.class);
        until(() -> pageTexts(mine.getView()).contains("Meeting - Alex Rivera"));
        ListView list = pageList(mine.getView());
        // With likes cleared after each test, the meeting is row 0; its detail must show its
        // title, table and partner details.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MeetingDetailActivity meeting = follow(MeetingDetailActivity.class);
        List<String> texts = shows(meeting.getWindow().getDecorView());
        assertTrue(texts.contains("Meeting - Alex Rivera"));
        assertTrue(texts.contains("Table 4"));
        assertTrue(texts.contains("CTO"));
        assertTrue(texts.contains("Nimbus Labs"));
    }

    @Test
    public void favouritesChangedOfflineAreKeptPendingAndSyncedWhenOnline() {
        MainActivity main = loggedIn();
        ScheduleFragment agenda = agenda(main);
        pageList(agenda.getView()).getChildAt(1).findViewById(R.id.session_favourite).performClick();
        FavoriteManager favs = FavoriteManager.getInstance(main);
        // Row 1 is session 2, and an empty sync queue alongside the local favourite shows that the
        // server's reply was applied.
        until(() -> favs.isFavouriteSession("2") && favs.getFavouriteSessionsArrayToSincro().isEmpty()); // the reply confirmed it
        assertTrue(apiGet("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"2\""));

        online(false);
        // While offline, these taps queue a post for session 1 and a delete for session 2, and the
        // server still holds session 2.
        pageList(agenda.getView()).getChildAt(0).findViewById(R.id.session_favourite).performClick();
        pageList(agenda.getView()).getChildAt(1).findViewById(R.id.session_favourite).performClick();
        assertEquals("1", favs.getFavouriteSessionPostAsArrayToSincro().get(0).getId());
        assertEquals("2", favs.getFavouriteSessionDeleteAsArrayToSincro().get(0).getId());
        assertTrue(apiGet("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"2\""));

        // Once back online, the queued changes reach the server: session 1 appears and session 2
        // disappears.
        online(true);
        until(() -> apiGet("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"1\""));
        until(() -> !apiGet("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"2\""));
    }
}
