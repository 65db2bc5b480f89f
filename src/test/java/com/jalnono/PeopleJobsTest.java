package com.jalnono;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.exhibitors.ExhibitorDetailActivity;
import com.jalnono.exhibitors.fragment.ExhibitorFragment;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.myfavorites.fragment.MyFavoritesFragment;
import com.jalnono.ponents.PonentsDetailActivity;
import com.jalnono.ponents.fragments.PonentsFragment;
import com.jalnono.sponsors.SponsorsDetailActivity;
import com.jalnono.sponsors.fragments.SponsorFragment;
import com.jalnono.survey.SurveyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Run from the launcher on the API stand-in: speakers, exhibitors, sponsors, files,
 * attendees, private notes, sharing and my favourites, with the favourite rules (online, offline
 * and the later sync, the login gate) and the search filters.
 */
public class PeopleJobsTest extends PeopleJobsBase {

    // ---- one test per job ----

    /** The speakers list, its search and the name/company/role filters. */
    @Test
    public void browseSearchAndFilterSpeakers() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_ponents);
        ListView list = list(main, PonentsFragment.class, 3);
        assertEquals(Arrays.asList("Laura Martin", "VP Product", "Nimbus Labs", "Omar Haddad", "Staff Engineer", "Cloudy",
                "Ines Costa", "Researcher", "Demo University"), rows(list));

        search(main, "Cl");
        assertEquals(Arrays.asList("Omar Haddad", "Staff Engineer", "Cloudy"), rows(list));
        main.findViewById(R.id.attendee_filter_name).performClick();
        assertEquals(0, list.getAdapter().getCount());
        main.findViewById(R.id.attendee_filter_company).performClick();
        assertEquals(1, list.getAdapter().getCount());
        search(main, "Res");
        main.findViewById(R.id.attendee_filter_role).performClick();
        assertEquals(Arrays.asList("Ines Costa", "Researcher", "Demo University"), rows(list));
        // An empty search shows every speaker again
        search(main, "");
        assertEquals(3, list.getAdapter().getCount());
    }

    /** A speaker's profile: role, company, sessions, files, and the website button. */
    @Test
    public void speakerProfileShowsSessionsFilesAndWebsite() {
        PonentsDetailActivity d = speaker(launch(MainActivity.class), "Laura Martin");
        List<String> t = shows(d.getWindow().getDecorView(), "Laura Martin", "VP Product", "Nimbus Labs", "Opening keynote", "Design for humans", "Keynote slides");
        assertFalse(t.contains("Scaling the backend"));
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_web);
        assertEquals(api.url() + "/people/laura", started(Intent.ACTION_VIEW).getDataString());
    }

    /** Favouring a speaker reaches the server and presses the heart; a second tap removes it. */
    @Test
    public void favouriteSpeaker() {
        PonentsDetailActivity d = speaker(loggedIn(), "Laura Martin");
        shows(d.getWindow().getDecorView(), "Favourite");
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_fav);
        until(() -> apiGet("/api/v1/events/1/speakers/likes/101").contains("\"speaker_id\":\"1\""));
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_fav);
        until(() -> !apiGet("/api/v1/events/1/speakers/likes/101").contains("\"speaker_id\":\"1\""));
    }

    /** The survey button opens the web survey of this speaker for this user. */
    @Test
    public void speakerSurveyOpensTheWebSurvey() {
        PonentsDetailActivity d = speaker(loggedIn(), "Omar Haddad");
        shows(d.getWindow().getDecorView(), "Survey");
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_survey);
        SurveyActivity survey = follow(SurveyActivity.class);
        assertTrue(survey.getIntent().getStringExtra("web"), survey.getIntent().getStringExtra("web").contains("/speakers/2/webview_speaker_survey/101"));
    }

    /** The exhibitors list, its search, and the filter buttons narrowing it. */
    @Test
    public void browseAndSearchExhibitors() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_exhibitors);
        ListView list = list(main, ExhibitorFragment.class, 2);
        assertTrue(rows(list).containsAll(Arrays.asList("Nimbus Labs", "Stand A1", "Pixelworks", "Stand B2")));
        search(main, "pixel");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rows(list).contains("Pixelworks"));
        search(main, "Stand A");
        assertEquals(1, list.getAdapter().getCount());      // "All" searches the stand too
        main.findViewById(R.id.attendee_filter_role).performClick();
        assertTrue(rows(list).contains("Nimbus Labs"));
        assertEquals(1, list.getAdapter().getCount());
        main.findViewById(R.id.attendee_filter_company).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }

    /** An exhibitor's detail; favourite it, share it (logged as an exhibitor share), note it. */
    @Test
    public void exhibitorDetailFavouriteShareAndNote() {
        MainActivity main = loggedIn();
        tapCell(main, R.id.btn_menu_exhibitors);
        tapRow(list(main, ExhibitorFragment.class, 2), "Nimbus Labs");
        ExhibitorDetailActivity d = follow(ExhibitorDetailActivity.class);
        shows(d.getWindow().getDecorView(), "Nimbus Labs", "Stand A1", "Product brochure");

        tapButton(d, R.id.exhibitors_detail_buttons, R.id.detail_fav);
        until(() -> apiGet("/api/v1/events/1/speakers/likes/101?type=exhibitor").contains("\"speaker_id\":\"4\""));

        tapButton(d, R.id.exhibitors_detail_buttons, R.id.detail_share);
        assertEquals(api.url() + "/share/speakers/4", sharedLink());
        assertTrue(FirebaseAnalytics.getInstance(d).getLoggedEvents().toString().contains("share_exhibitor"));

        tapButton(d, R.id.exhibitors_detail_buttons, R.id.detail_note);
        writeNote(d, "Ask for a demo");
        until(() -> apiGet("/api/v1/users/101/notes").contains("\"note\":\"Ask for a demo\",\"resource_type\":\"exhibitor\",\"resource_id\":\"4\""));
    }

    /** Sponsors grouped under their categories; a sponsor opens its detail. */
    @Test
    public void browseSponsorsByCategory() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_sponsors);
        ListView list = list(main, SponsorFragment.class, 5);
        List<String> rows = rows(list);
        assertEquals(Arrays.asList("Gold", "Acme Cloud", "Bright Data Co", "Silver", "Local Coffee"), rows);
        tapRow(list, "Local Coffee");
        shows(follow(SponsorsDetailActivity.class).getWindow().getDecorView(), "Local Coffee", "Silver");
    }

    /** A sponsor's detail: favourite it and share its link. */
    @Test
    public void sponsorDetailFavouriteAndShare() {
        MainActivity main = loggedIn();
        tapCell(main, R.id.btn_menu_sponsors);
        tapRow(list(main, SponsorFragment.class, 5), "Acme Cloud");
        SponsorsDetailActivity d = follow(SponsorsDetailActivity.class);
        shows(d.getWindow().getDecorView(), "Acme Cloud", "Gold", "Sponsor logo");
        tapButton(d, R.id.sponsor_detail_buttons, R.id.detail_fav);
        until(() -> apiGet("/api/v1/events/1/sponsors/likes/101").contains("\"sponsor_id\":\"1\""));
        tapButton(d, R.id.sponsor_detail_buttons, R.id.detail_share);
        assertEquals(api.url() + "/share/sponsors/1", sharedLink());
    }

    /** A file row opens the file's link for this user in a viewer app. */
    @Test
    public void openAttachedFile() {
        PonentsDetailActivity d = speaker(loggedIn(), "Laura Martin");
        shows(d.getWindow().getDecorView(), "Keynote slides");
        ListView files = d.findViewById(R.id.speaker_files);
        tapRow(files, "Keynote slides");
        assertEquals(api.url() + "/files/keynote.pdf?user_id=101&user_token=user-token-101", started(Intent.ACTION_VIEW).getDataString());
    }

    /** The attendees list, its search and filters, and an attendee's detail. */
    @Test
    public void browseAndSearchAttendees() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_attendees);
        ListView list = list(main, AttendeesFragment.class, 4);
        assertTrue(rows(list).containsAll(Arrays.asList("Sam Chen", "Dana Demo", "Maria Lopez", "Alex Rivera")));
        search(main, "Nimbus");
        assertEquals(1, list.getAdapter().getCount());
        main.findViewById(R.id.attendee_filter_name).performClick();
        assertEquals(0, list.getAdapter().getCount());
        main.findViewById(R.id.attendee_filter_company).performClick();
        tapRow(list, "Alex Rivera");
        shows(follow(AttendeesDetail.class).getWindow().getDecorView(), "Alex Rivera", "CTO", "Nimbus Labs");
    }

    /** An attendee's profile with bio and public registration answers, each attendee's own, offline from the store. */
    @Test
    public void attendeeProfileWithRegistrationAnswers() {
        MainActivity main = loggedIn();
        AttendeesDetail d = attendee(main, "Alex Rivera");
        shows(d.getWindow().getDecorView(), "Alex Rivera", "CTO", "Nimbus Labs", "Dietary requirements", "No restrictions", "T-shirt size", "L", "Chat");
        d.finish();
        tapRow(list(main, AttendeesFragment.class, 4), "Sam Chen");
        AttendeesDetail sam = follow(AttendeesDetail.class);
        List<String> other = shows(sam.getWindow().getDecorView(), "Sam Chen", "Gluten-free", "XL");
        assertFalse(other.contains("No restrictions"));
        sam.finish();
        online(false);
        tapRow(list(main, AttendeesFragment.class, 4), "Sam Chen");
        shows(follow(AttendeesDetail.class).getWindow().getDecorView(), "Sam Chen", "Gluten-free", "XL");
    }

    /** Following an attendee reaches the server. */
    @Test
    public void followAttendee() {
        AttendeesDetail d = attendee(loggedIn(), "Maria Lopez");
        shows(d.getWindow().getDecorView(), "Favourite");
        tapButton(d, R.id.attendee_detail_buttons, R.id.detail_fav);
        until(() -> apiGet("/api/v1/events/1/attendees/follows/101").contains("\"user2_id\":\"103\""));
    }

    /** A private note on a speaker is sent to the server and the button then reads it; an edit the server can't take is kept. */
    @Test
    public void writePrivateNote() throws IOException {
        PonentsDetailActivity d = speaker(loggedIn(), "Ines Costa");
        shows(d.getWindow().getDecorView(), "Notes");
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_note);
        writeNote(d, "Great talk");
        until(() -> apiGet("/api/v1/users/101/notes").contains("\"note\":\"Great talk\",\"resource_type\":\"speaker\",\"resource_id\":\"3\""));
        shows(d.getWindow().getDecorView(), "Read note");
        api.stop();
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_note);
        writeNote(d, "Ask for the slides");
        until(() -> "Ask for the slides".equals(ORMNotes.getInstance(d).getNoteByResourceId("3", "speaker").getNote()));
        restartApi(dir -> { });
    }

    /** Sharing an attendee (or speaker) hands its link to Android's share chooser. */
    @Test
    public void shareLinks() {
        AttendeesDetail a = attendee(loggedIn(), "Sam Chen");
        shows(a.getWindow().getDecorView(), "Share");
        tapButton(a, R.id.attendee_detail_buttons, R.id.detail_share);
        assertEquals(api.url() + "/share/attendees/14", sharedLink());
    }

    /** My favourites, one tab per kind, from what the server holds for the user. */
    @Test
    public void myFavourites() {
        request("POST", "/api/v1/users/101/like_speaker/3", null);
        request("POST", "/api/v1/users/101/like_sponsor/2", null);
        request("POST", "/api/v1/users/101/follow_user/104", null);
        request("POST", "/api/v1/users/101/like_speaker/5", null);
        MainActivity main = loggedIn();
        tapCell(main, R.id.btn_menu_myfavorites);
        ListView list = list(main, MyFavoritesFragment.class, 1);
        until(() -> rows(list).contains("Sam Chen"));
        main.findViewById(R.id.attendee_filter_name).performClick();
        assertTrue(rows(list).contains("Ines Costa"));
        assertFalse(rows(list).contains("Sam Chen"));
        main.findViewById(R.id.attendee_filter_company).performClick();
        assertTrue(rows(list).containsAll(Arrays.asList("Gold", "Bright Data Co")));
        tapRow(list, "Bright Data Co");
        SponsorsDetailActivity sponsor = follow(SponsorsDetailActivity.class);
        shows(sponsor.getWindow().getDecorView(), "Bright Data Co");
        sponsor.finish();
        main.findViewById(R.id.attendee_filter_role).performClick();
        tapRow(list, "Pixelworks");
        shows(follow(ExhibitorDetailActivity.class).getWindow().getDecorView(), "Pixelworks", "Stand B2");
    }

    // ---- rules, branches and error paths ----

    /** Offline favourites and notes are kept and sent when the network comes back: an add and a note, then a removal. */
    @Test
    public void offlineFavouritesAndNotesAreSyncedWhenBackOnline() {
        PonentsDetailActivity d = speaker(loggedIn(), "Omar Haddad");
        shows(d.getWindow().getDecorView(), "Favourite", "Notes");
        online(false);
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_fav);
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_note);
        writeNote(d, "Offline thought");
        shows(d.getWindow().getDecorView(), "Read note");
        assertFalse(apiGet("/api/v1/events/1/speakers/likes/101").contains("\"speaker_id\":\"2\""));
        online(true);
        until(() -> apiGet("/api/v1/events/1/speakers/likes/101").contains("\"speaker_id\":\"2\""));
        until(() -> apiGet("/api/v1/users/101/notes").contains("\"note\":\"Offline thought\",\"resource_type\":\"speaker\",\"resource_id\":\"2\""));

        online(false);
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_fav);
        online(true);
        until(() -> !apiGet("/api/v1/events/1/speakers/likes/101").contains("\"speaker_id\":\"2\""));
    }

    /** An exhibitor the server holds as favourite is removed by its button, its state read from the exhibitor table. */
    @Test
    public void exhibitorFavouriteFromTheServerIsRemovedByTheButton() {
        request("POST", "/api/v1/users/101/like_speaker/5", null);
        MainActivity main = loggedIn();
        tapCell(main, R.id.btn_menu_exhibitors);
        tapRow(list(main, ExhibitorFragment.class, 2), "Pixelworks");
        ExhibitorDetailActivity d = follow(ExhibitorDetailActivity.class);
        shows(d.getWindow().getDecorView(), "Pixelworks");
        tapButton(d, R.id.exhibitors_detail_buttons, R.id.detail_fav);
        until(() -> !apiGet("/api/v1/events/1/speakers/likes/101?type=exhibitor").contains("\"speaker_id\":\"5\""));

        until(() -> !FavoriteManager.getInstance(d).isFavouriteExhibitors("5"));   // the reply is stored too
        online(false);
        tapButton(d, R.id.exhibitors_detail_buttons, R.id.detail_fav);   // favoured again offline
        online(true);
        until(() -> apiGet("/api/v1/events/1/speakers/likes/101?type=exhibitor").contains("\"speaker_id\":\"5\""));
        back();   // leaving the detail releases its banner receiver
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver.getClass().getName().startsWith(ExhibitorDetailActivity.class.getName())));
    }

    /** Without a logged-in user, favourites and notes ask to log in and send nothing. */
    @Test
    public void favouritesAndNotesNeedALoggedInUser() {
        PonentsDetailActivity d = speaker(launch(MainActivity.class), "Omar Haddad");
        shows(d.getWindow().getDecorView(), "Favourite");
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_fav);
        assertEquals(d.getString(R.string.you_must_be_logged), alertMessage());
        ShadowDialog.getLatestDialog().dismiss();
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_note);
        assertEquals(d.getString(R.string.you_must_be_logged), alertMessage());
        assertTrue(d.getSupportFragmentManager().findFragmentByTag("NotesDialog") == null);
        assertFalse(apiGet("/api/v1/events/1/speakers/likes/101").contains("\"speaker_id\":\"2\""));
    }

    /** Without a logged-in user an attendee's profile offers no chat. */
    @Test
    public void attendeeChatButtonNeedsALoggedInUser() {
        AttendeesDetail d = attendee(launch(MainActivity.class), "Alex Rivera");
        assertFalse(shows(d.getWindow().getDecorView(), "Alex Rivera", "Share").contains("Chat"));
    }

    /** A stored note fills the dialog, and saving edits that note (PUT), even to an empty one. */
    @Test
    public void anExistingNoteIsEditedEvenToEmpty() {
        PonentsDetailActivity d = speaker(loggedIn(), "Laura Martin");
        shows(d.getWindow().getDecorView(), "Read note");
        tapButton(d, R.id.ponents_detail_buttons, R.id.detail_note);
        until(() -> d.getSupportFragmentManager().findFragmentByTag("NotesDialog") != null
                && d.getSupportFragmentManager().findFragmentByTag("NotesDialog").getView() != null);
        NoteFragment note = (NoteFragment) d.getSupportFragmentManager().findFragmentByTag("NotesDialog");
        assertEquals("Ask about the roadmap", ((EditText) note.getView().findViewById(R.id.et_message)).getText().toString());
        writeNote(d, "");
        until(() -> apiGet("/api/v1/users/101/notes").contains("{\"id\":\"1\",\"user_id\":\"101\",\"note\":\"\""));
    }
}
