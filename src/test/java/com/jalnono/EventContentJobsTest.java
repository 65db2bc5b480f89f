/*
 * Drives the launcher menu for content screens: each test taps one menu cell, follows the activity
 * or fragment it opens, and checks what a user would get. Depending on the row, that is a
 * WebView's last loaded URL or HTML, an intent handed to another app, list rows, or text in the
 * window. Tests that start from loggedIn expect user 101 and its token in the checked URLs. The
 * feed test also writes to and reads from Firebase under feeds/1, so its post count depends on
 * what the test itself puts there.
 */
package com.jalnono;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;
import com.jalnono.feed.MainFeedActivity;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.main.fragment.SurveyFragment;
import com.jalnono.maps.fragment.MapsFragment;
import com.jalnono.oneTwoOne.OneTwoOneFragment;
import com.jalnono.survey.SurveyActivity;
import com.jalnono.tabs.TabsActivity;
import com.jalnono.tabs.TabsFragment;
import com.jalnono.twitter.TwitterActivity;
import com.jalnono.web.WebFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, Twitter, information tabs, floor plans, the feed and the post-event survey. */
public class EventContentJobsTest extends AppTest {

    /**
     * Returns the URL last loaded into onetwoone_webview. The one-to-one, web and survey fragments
     * all use that view id, so this one helper serves each of them.
     */
    private static String page(android.support.v4.app.Fragment f) {
        return shadowOf((WebView) f.getView().findViewById(R.id.onetwoone_webview)).getLastLoadedUrl();
    }

    @Test
    public void oneToOneOpensTheAutologinPageOfTheUser() {
        MainActivity main = loggedIn();
        tapCell(main, R.id.btn_menu_onetwoone);
        String url = page(shown(main, OneTwoOneFragment.class));
        // The check uses startsWith so parameters after the token don't fail the test, and the URL
        // is passed as the failure message. The expected prefix includes the double slash exactly
        // as the assertion requires.
        assertTrue(url, url.startsWith(api.url() + "/api/v1//onetoone/autologin/1/?user_id=101&user_token=user-token-101"));
    }

    @Test
    public void embeddedWebAndQaRowsOpenTheirPageInTheApp() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_web);
        assertEquals(api.url() + "/venue", page(shown(main, WebFragment.class)));

        // Back returns to the menu so the QA cell can be tapped. shown then finds the new
        // WebFragment, which must have loaded the QA page rather than the venue page.
        main.onBackPressed();
        tapCell(main, R.id.btn_menu_qa);
        assertEquals(api.url() + "/qa-board", page(shown(main, WebFragment.class)));
    }

    @Test
    public void websiteRowHandsTheLinkToTheBrowser() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_extweb);
        // This row loads no WebView; it starts an ACTION_VIEW intent, so the check is on that
        // intent's data URI.
        assertEquals(Uri.parse(api.url() + "/website"), started(Intent.ACTION_VIEW).getData());
    }

    @Test
    public void twitterRowShowsTheHashtagTimeline() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_twitter);
        TwitterActivity twitter = follow(TwitterActivity.class);
        RecyclerView list = (RecyclerView) twitter.findViewById(R.id.recycler_feed);
        // The timeline fills asynchronously, so the test waits for a first bound row before
        // reading the window. endsWith after a newline matches a text whose last line is the
        // tweet, whatever line comes before it.
        until(() -> list.getChildCount() > 0);
        assertTrue(shows(twitter.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("\nGreat closing keynote at #DemoSummit, see you next year!")));
    }

    @Test
    public void tabsRowShowsTheTabContent() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_tabs);
        TabsActivity tabs = follow(TabsActivity.class);
        TabsFragment tab = shown(tabs, TabsFragment.class);
        WebView web = (WebView) tab.getView().findViewById(R.id.onetwoone_webview);
        // Tab content is passed as HTML data through loadDataWithBaseURL rather than as a URL, so
        // the test reads the shadow's last loaded data.
        assertEquals("<p>Metro line 1, Sol station. Doors open at 08:30.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(shows(tabs.getWindow().getDecorView()).contains("Practical info"));
    }

    @Test
    public void floorMapRowShowsEachPlan() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_maps);
        MapsFragment maps = shown(main, MapsFragment.class);
        ListView list = (ListView) maps.getView().findViewById(R.id.ponent_list);
        // The test makes no other check, so this wait for exactly two rows is its assertion.
        until(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void feedShowsThePostsAndPostsAMessageButNotAnEmptyOne() {
        Map<String, Object> post = new HashMap<>();
        post.put("user", "12");
        post.put("message", "Who is up for lunch?");
        post.put("timeStamp", 1536840000L);
        // push creates a new child key, so the seeded post is added beside any others rather than
        // replacing them.
        FirebaseDatabase.getInstance().getReference().child("feeds").child("1").push().setValue(post);
        MainActivity main = loggedIn();
        tapCell(main, R.id.btn_menu_feed);
        MainFeedActivity feed = follow(MainFeedActivity.class);
        shows(feed.getWindow().getDecorView(), "Who is up for lunch?");

        EditText field = (EditText) feed.findViewById(com.jalnono.ecfirebase.R.id.editTextMessage);
        // Whitespace-only text must be rejected like empty text. The error dialog is dismissed
        // before the real post is sent.
        field.setText("   ");
        feed.findViewById(com.jalnono.ecfirebase.R.id.buttonMessage).performClick();
        assertEquals(feed.getString(com.jalnono.ecfirebase.R.string.error_empty_feed_post), alertMessage());
        ShadowDialog.getLatestDialog().dismiss();

        field.setText("See you at the keynote");
        feed.findViewById(com.jalnono.ecfirebase.R.id.buttonMessage).performClick();
        shows(feed.getWindow().getDecorView(), "See you at the keynote");
        // A one-element array lets the anonymous listener, which can only capture effectively
        // final locals, count the children.
        final int[] posts = new int[1];
        FirebaseDatabase.getInstance().getReference().child("feeds").child("1").addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot s) {
                for (com.google.firebase.database.DataSnapshot p : s.getChildren()) {
                    posts[0]++;
                    if (p.child("message").getValue().equals("See you at the keynote")) {
                        assertEquals("101", p.child("user").getValue());
                    }
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError e) {
            }
        });
        until(() -> posts[0] > 0);
        // Expects two posts: the seeded one plus "See you at the keynote". This proves the
        // whitespace-only attempt wrote nothing.
        assertEquals(2, posts[0]);
    }

    @Test
    public void postEventSurveyOpensTheUsersSurveyPage() {
        MainActivity main = loggedIn();
        tapCell(main, R.id.btn_menu_postsurvey);
        SurveyActivity survey = follow(SurveyActivity.class);
        String url = page(shown(survey, SurveyFragment.class));
        // The token is checked with contains because the test does not fix its position among the
        // query parameters.
        assertTrue(url, url.startsWith(api.url() + "/api/v1/events/1/webview_post_event_survey/101?") && url.contains("user_token=user-token-101"));
    }
}
