package com.jalnono;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnono.banner.FullBannerActivity;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventCategory;
import com.jalnono.eventapp.MainEventappActivity;
import com.jalnono.events.fragment.CategoryEventsFragment;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.MainActivity;
import com.jalnono.main.MainProfileActivity;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.jalnono.main.fragment.LoginFragment;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.ponents.fragments.PonentsFragment;
import com.jalnono.web.PasswordForgottenFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up and account jobs: banner, events, categories, login, forgotten password,
 * LinkedIn step, logout, language and the menu's gates, run from the launcher on the stand-ins.
 */
public class AccountJobsTest extends AppTest {
    private static boolean otherData;

    /** A test that gave the API stand-in other data leaves it with its own again. */
    @After
    public void ownData() throws IOException {
        if (otherData) {
            useData();
        }
    }

    // The splash shows a stored full-screen banner of the current event, then routes on
    @Test
    public void fullScreenBannerShowsAtStart() {
        menuOf(launch(MainActivity.class));
        menuOf(launch(MainActivity.class));     // the second start, with an event current, stores its banners
        until(() -> ORMBanner.getInstance(RuntimeEnvironment.getApplication()).getCountBannerWithType("1", "full") > 0);

        Robolectric.buildActivity(MainEventappActivity.class).setup();
        SplashActivity splash = follow(SplashActivity.class);
        until(() -> splash.bannerImage.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        menuOf(follow(MainActivity.class));
        assertEquals(View.GONE, splash.bannerImage.getVisibility());
    }

    // Entering from the events list an event with a stored full-screen banner shows it, then its menu
    @Test
    public void fullScreenBannerShowsOnEnteringAnEvent() throws IOException {
        useData("multi");
        MainActivity main = launch(MainActivity.class);
        EventsFragment events = shown(main, EventsFragment.class);
        until(() -> titles(events).size() == 4);
        tapEvent(events, "Demo Tech Summit 2027");   // the first entry stores the event's banners
        MainActivity eventMain = follow(MainActivity.class);
        until(() -> ORMBanner.getInstance(main).getCountBannerWithType("1", "full") > 0);

        tapCell(eventMain, R.id.btn_menu_events);
        EventsFragment list = shown(eventMain, EventsFragment.class);
        until(() -> titles(list).size() == 4);
        tapEvent(list, "Demo Tech Summit 2027");
        FullBannerActivity banner = follow(FullBannerActivity.class);
        assertEquals("1", banner.getIntent().getStringExtra("banner"));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.imgbanner).getVisibility());
        menuOf(follow(MainActivity.class));
        assertTrue(banner.isFinishing());
        assertEquals("1", ORMInfo.getInstance(main).getEventActual());
    }

    // A public event from the list becomes the current one and its menu opens
    @Test
    public void pickAPublicEventFromTheList() throws IOException {
        useData("multi");
        MainActivity main = launch(MainActivity.class);
        EventsFragment events = shown(main, EventsFragment.class);
        until(() -> titles(events).size() == 4);

        tapEvent(events, "Demo Tech Summit 2019");
        menuOf(follow(MainActivity.class));
        assertEquals("3", ORMInfo.getInstance(main).getEventActual());
    }

    // A private event asks an anonymous user to log in, then checks attendance on the server
    @Test
    public void pickAPrivateEventLogsInAnAttendee() throws IOException {
        useData("multi");
        MainActivity main = launch(MainActivity.class);
        EventsFragment events = shown(main, EventsFragment.class);
        until(() -> titles(events).size() == 4);
        tapEvent(events, "Demo Tech Summit 2027");   // a public event visited first, where the user is attendee 11
        MainActivity eventMain = follow(MainActivity.class);
        tapCell(eventMain, R.id.btn_menu_events);
        EventsFragment list = shown(eventMain, EventsFragment.class);
        until(() -> titles(list).size() == 4);

        tapEvent(list, "Partner Forum 2027");
        logIn(eventMain, "demo@example.com", "demo");
        follow(LinkedinActivity.class).findViewById(R.id.linkedin_skip).performClick();
        menuOf(follow(MainActivity.class));
        assertEquals("2", ORMInfo.getInstance(main).getEventActual());
        assertEquals("2", ORMUser.getInstance(main).getUser().getEventLoggedIn());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("event_2_attendee_21"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("event_2_attendee_11"));
    }

    // The category list opens a category's events
    @Test
    public void browseEventCategories() throws IOException {
        useData("multi", "categories");
        MainActivity main = launch(MainActivity.class);
        CategoryEventsFragment categories = shown(main, CategoryEventsFragment.class);
        ListView list = categories.getView().findViewById(R.id.events_list);
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals("Forums", ((EventCategory) list.getAdapter().getItem(1)).getName());

        list.performItemClick(null, 1, 1);
        EventsFragment events = shown(main, EventsFragment.class);
        until(() -> titles(events).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Partner Forum 2027", "Board Retreat 2027")), new HashSet<>(titles(events)));
    }

    // Search the events by name, and filter them to the past ones
    @Test
    public void searchAndFilterEvents() throws IOException {
        useData("multi");
        MainActivity main = launch(MainActivity.class);
        EventsFragment events = shown(main, EventsFragment.class);
        until(() -> titles(events).size() == 4);

        search(main, "Summit");
        assertEquals(new HashSet<>(Arrays.asList("Demo Tech Summit 2027", "Demo Tech Summit 2019")), new HashSet<>(titles(events)));
        search(main, "");

        actionItem(main, R.id.s_action_filterbytime).performClick();
        until(() -> main.getSupportFragmentManager().findFragmentByTag("EventFilterFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("EventFilterFragment").getView() != null);
        View filter = main.getSupportFragmentManager().findFragmentByTag("EventFilterFragment").getView();
        ((RadioButton) filter.findViewWithTag("PAST")).setChecked(true);
        filter.findViewById(R.id.stream_filter_ok).performClick();
        assertEquals(Arrays.asList("Demo Tech Summit 2019"), titles(events));
    }

    @Test
    public void logInWithEmailAndPasswordFromTheMenu() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_login);
        logIn(main, "demo@example.com", "demo");

        follow(LinkedinActivity.class);
        assertEquals("101", ORMUser.getInstance(main).getUser().getId());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("user_101"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("event_1_attendee_11"));
    }

    @Test
    public void forgottenPasswordOpensTheWebForm() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_login);
        shown(main, LoginFragment.class).getView().findViewById(R.id.login_forgot_password).performClick();

        PasswordForgottenFragment page = shown(main, PasswordForgottenFragment.class);
        WebView web = page.getView().findViewById(R.id.onetwoone_webview);
        assertEquals(api.url() + "/account/forgot_password_mobile", shadowOf(web).getLastLoadedUrl());
    }

    // Connect to LinkedIn after login; its profile goes to the user, who keeps the fields LinkedIn lacks, and the menu opens
    @Test
    public void linkedInStepFillsTheProfile() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_login);
        logIn(main, "demo@example.com", "demo");

        LinkedinActivity linkedin = follow(LinkedinActivity.class);
        linkedin.findViewById(R.id.loggin).performClick();
        menuOf(follow(MainActivity.class));
        until(() -> apiGet("/api/v1/events/1/attendees/11").contains("Romero"));
        assertTrue(apiGet("/api/v1/events/1/attendees/11").contains("\"role\":\"Product Manager at Northwind Labs\""));
        assertTrue(apiGet("/api/v1/events/1/attendees/11").contains("\"email\":\"demo@example.com\""));
        until(() -> "Northwind Labs".equals(ORMUser.getInstance(main).getUser().getCompany()));
        assertEquals("demo@example.com", ORMUser.getInstance(main).getUser().getEmail());
        assertTrue(linkedin.isFinishing());
    }

    // Skip LinkedIn and set a photo instead; it is uploaded, and "change photo" does not start the LinkedIn login
    @Test
    public void changePhotoOnTheLinkedInStepOpensThePicker() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_login);
        logIn(main, "demo@example.com", "demo");

        LinkedinActivity linkedin = follow(LinkedinActivity.class);
        linkedin.findViewById(R.id.my_profile_change_pic_btn).performClick();
        Intent chooser = shadowOf(linkedin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        File picked = new File(linkedin.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(linkedin).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        linkedin.findViewById(R.id.linkedin_skip).performClick();
        menuOf(follow(MainActivity.class));
        until(() -> ORMUser.getInstance(linkedin).getUser().getPhoto_url().startsWith("img/users/101-"));
        assertTrue(apiGet("/" + ORMUser.getInstance(linkedin).getUser().getPhoto_url()).length() > 0);
    }

    @Test
    public void logOutFromTheMenu() {
        MainActivity main = loggedIn();
        MenuFragment menu = menuOf(main);
        shows(menu.getView(), "Log out");

        tapCell(main, R.id.btn_menu_login);
        assertNull(ORMUser.getInstance(main).getUser());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("user_101"));
        shows(menu.getView(), "Log in");
    }

    // Each language button (shown when bool show_languages_menu is set) redraws the menu in its language
    @Test
    public void switchTheLanguage() {
        MainActivity main = launch(MainActivity.class);
        View menu = menuOf(main).getView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_spanish).getVisibility());
        menu.findViewById(R.id.btn_spanish).performClick();

        assertEquals("es", main.getSharedPreferences("", 0).getString("language", ""));
        assertTrue(menu.findViewById(R.id.btn_spanish).isSelected());
        assertFalse(menu.findViewById(R.id.btn_english).isSelected());
        shows(menu, "Ponentes", "Iniciar sesión");
        menu.findViewById(R.id.btn_port).performClick();
        shows(menu, "Palestrantes", "Entrar");
        menu.findViewById(R.id.btn_english).performClick();
        shows(menu, "Speakers", "Log in");
    }

    // A public cell opens its section
    @Test
    public void menuCellOpensItsSection() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_ponents);
        shown(main, PonentsFragment.class);
    }

    // Login errors: an empty field and a wrong password are refused, and nobody is stored; a failed
    // chat sign-in keeps the login screen
    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_login);
        for (String[] pair : new String[][]{{"demo@example.com", ""}, {"demo@example.com", "wrong"}}) {
            logIn(main, pair[0], pair[1]);
            until(() -> "Login failed".equals(alertMessage()));
            ShadowDialog.getLatestDialog().dismiss();
            assertNull(ORMUser.getInstance(main).getUser());
            until(() -> main.findViewById(R.id.btn_login).isEnabled());
        }

        // a chat sign-in that fails keeps the login screen, ready to try again
        FirebaseAuth.setFailure(new Exception("sign-in disabled"));
        logIn(main, "demo@example.com", "demo");
        until(() -> ORMUser.getInstance(main).getUser() != null);
        until(() -> main.findViewById(R.id.btn_login).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    // The gates: a private cell asks an anonymous user to log in; an attendee gets in; a user who
    // attends no such event is refused at a private event and at a private cell of a public one
    @Test
    public void loginAndAttendeeGates() throws IOException {
        useData("multi");
        MainActivity main = launch(MainActivity.class);
        EventsFragment events = shown(main, EventsFragment.class);
        until(() -> titles(events).size() == 4);
        tapEvent(events, "Demo Tech Summit 2027");
        MainActivity eventMain = follow(MainActivity.class);

        tapCell(eventMain, R.id.btn_menu_myprofile);
        until(() -> "You must be logged in".equals(alertMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        logIn(eventMain, "demo@example.com", "demo");
        follow(LinkedinActivity.class).findViewById(R.id.linkedin_skip).performClick();
        MainActivity loggedMain = follow(MainActivity.class);
        tapCell(loggedMain, R.id.btn_menu_myprofile);
        follow(MainProfileActivity.class);

        tapCell(loggedMain, R.id.btn_menu_events);
        EventsFragment list = shown(loggedMain, EventsFragment.class);
        until(() -> titles(list).size() == 4);
        tapEvent(list, "Board Retreat 2027");
        until(() -> "You are not an attendee of this event".equals(alertMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("1", ORMInfo.getInstance(main).getEventActual());

        tapEvent(list, "Demo Tech Summit 2019");
        tapCell(follow(MainActivity.class), R.id.btn_menu_myprofile);
        until(() -> "You are not an attendee of this event".equals(alertMessage()));
    }

    // Offline start: with the data of an earlier start the stored menu opens; on a first start
    // without connection nothing can be fetched and the splash stays
    @Test
    public void offlineStart() {
        menuOf(launch(MainActivity.class));
        online(false);
        MenuFragment menu = menuOf(launch(MainActivity.class));
        assertTrue(shows(menu.getView()).contains("Speakers"));
    }

    @Test
    public void offlineFirstStartStaysOnTheSplash() {
        online(false);
        Robolectric.buildActivity(MainEventappActivity.class).setup();
        SplashActivity splash = follow(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    // A login answer whose user has an empty token is not taken as logged in
    @Test
    public void loginIgnoresAUserWithAnEmptyToken() throws IOException {
        useData("notoken");
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_login);
        logIn(main, "notoken@example.com", "demo");
        until(() -> ORMUser.getInstance(main).getUser() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("user_109"));
    }

    // ---- helpers ----

    /** The menu shown in main, once its cells are drawn. */
    protected static MenuFragment menuOf(FragmentActivity main) {
        MenuFragment menu = shown(main, MenuFragment.class);
        until(() -> menu.getView() != null);
        shows(menu.getView(), "Agenda");
        return menu;
    }

    protected static List<String> titles(EventsFragment events) {
        ListView list = events.getView().findViewById(R.id.events_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Event) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Taps the event with that title in the events list. */
    protected static void tapEvent(EventsFragment events, String title) {
        ListView list = events.getView().findViewById(R.id.events_list);
        int position = titles(events).indexOf(title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Restarts the API stand-in on its data with the files of src/test/resources/accounts/SET put over it, set after set. */
    protected static void useData(String... sets) throws IOException {
        otherData = sets.length > 0;
        restartApi(dir -> {
            for (String set : sets) {
                for (File f : new File("src/test/resources/accounts/" + set).listFiles()) {
                    Files.copy(f.toPath(), dir.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        });
    }
}
