/*
 * Drives the event app end to end under Robolectric, using AppTest's helpers, across chat rooms
 * and chats, leads and their QR scan, my QR code and my profile. Each test logs in or stays logged
 * out, then seeds the Firebase stub (rooms/1/<user>/<room>, messages/1/<room>) or posts leads to
 * the API stub. It then taps through the screens and checks what they show. Firebase events and
 * Volley answers are delivered on the main looper, so every check polls through until, shows, row
 * or firebaseValue instead of reading once. Pushes are read back from the API stub's record,
 * counted before an action so that only the new ones are compared.
 */
package com.jalnono;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.chat.MainChatActivity;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.main.MainProfileActivity;
import com.jalnono.myleads.LeadsDetail;
import com.jalnono.myleads.LeadsFragment;
import com.jalnono.myprofile.MyProfileFragment;
import com.jalnono.myprofile.MyRegistrationFragment;
import com.jalnono.qrview.fragments.QRFragment;

import com.google.firebase.database.FirebaseDatabase;
import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.main.fragment.LoginFragment;
import com.jalnono.main.fragment.MenuFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat rooms and chats, leads and their QR scan, my QR code, my profile and its photo. */
public class ChatLeadsProfileJobsTest extends AppTest {

    /** Writes one value into the Firebase stand-in, as another user or the organiser would. */
    protected static void firebase(String path, Object value) {
        // The write goes through the same Firebase stub the app listens to, so a listener the app
        // has already registered sees it once the main looper runs; tests therefore write after
        // loggedIn when the screens must react live.
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    protected static Map<String, Object> message(String user, String text, long time, boolean read) {
        // Builds one chat message in the shape the tests both write and read back: the
        // lastMessage/message and lastMessage/read paths checked later are these keys.
        Map<String, Object> m = new HashMap<>();
        m.put("user", user);
        m.put("message", text);
        m.put("timeStamp", time);
        m.put("read", read);
        return m;
    }

    /** The shown row of a list that shows the text, once there is one. */
    protected static View row(ViewGroup group, String text) {
        // Searches only the group's current child views, not the adapter, so it finds a row that
        // is actually laid out. The returned view is the shown one, which unread() can then
        // inspect.
        View[] found = new View[1];
        // Retried on every poll because rows appear as Firebase data arrives; if no row ever shows
        // the text, until fails after its 20-second limit.
        until(() -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                List<String> t = new ArrayList<>();
                texts(group.getChildAt(i), t);
                if (t.contains(text)) {
                    found[0] = group.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static Object firebaseValue(String path) {
        // A one-element array lets the listener callback, which runs later on the main looper,
        // hand its result back to this method.
        Object[] v = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing node is turned into "" so that v[0] becomes non-null and the wait
                // below ends; callers therefore get "" for an absent path and a Map for a node
                // with children, as the empty-message test uses.
                v[0] = snapshot.getValue() == null ? "" : snapshot.getValue();
            }

            // onCancelled leaves v[0] null, so a cancelled read ends in until's timeout rather
            // than in a return.
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs the main looper until the single-value event has been delivered.
        until(() -> v[0] != null);
        return v[0];
    }

    /** A lead the user took earlier, on the API stand-in (as the app's own save posts it). */
    protected static void apiLead(String attendeeId, String note) {
        // Posts a form body with an empty rate. Called before loggedIn, so the leads list loads
        // these leads at its first fetch, e.g. attendee 12 with its note, which the leads test
        // later opens by name.
        request("POST", "/api/v1/events/1/leads/101", "attendee_id=" + attendeeId + "&rate=&note=" + note);
    }

    protected static Map<String, Object> dialogRoom(String other, String text, boolean read) {
        // A dialog room as user 101 holds it: for other "102" the id is "101-102", the ROOMKEY the
        // new-chat and lead-chat tests expect.
        Map<String, Object> room = new HashMap<>();
        room.put("id", "101-" + other);
        room.put("sender", "101");
        room.put("receiver", other);
        room.put("type", "dialog");
        // The last message is written as coming from the other user, so the read flag alone
        // decides whether the row is marked unread.
        room.put("lastMessage", message(other, text, 1804000000L, read));
        return room;
    }

    /** Opens the chat cell and waits for the room list to show the text. */
    protected MainListRoomActivity rooms(MainActivity main, String text) {
        // The chat cell starts MainListRoomActivity, which follow opens; the room list fills from
        // Firebase asynchronously, hence the wait for text.
        tapCell(main, R.id.btn_menu_chat);
        MainListRoomActivity rooms = follow(MainListRoomActivity.class);
        shows(roomList(rooms), text);
        return rooms;
    }

    protected static ListView roomList(MainListRoomActivity rooms) {
        // The room list's id comes from the ecfirebase module's R rather than the main app's R.
        return rooms.findViewById(com.jalnono.ecfirebase.R.id.messageRecyclerView);
    }

    protected static boolean unread(View row) {
        // The unread marker is the item_has_notes view being visible inside the room row.
        return row.findViewById(R.id.item_has_notes).getVisibility() == View.VISIBLE;
    }

    protected static ListView messages(MainChatActivity chat) {
        // The message list's id comes from the ecfirebase module's R, like the room list's.
        return chat.findViewById(com.jalnono.ecfirebase.R.id.messageList);
    }

    /** My chat rooms, each with its last message, the unread one marked. */
    @Test
    public void chatRoomsShowTheLastMessageAndMarkTheUnreadOne() {
        // Rooms are written after login, so the room list picks them up from Firebase live.
        MainActivity main = loggedIn();
        // User 102's room has an unread last message and user 103's a read one; each row is found
        // by the other user's name.
        firebase("rooms/1/101/101-102", dialogRoom("102", "See you at the keynote?", false));
        firebase("rooms/1/101/101-103", dialogRoom("103", "Thanks for the talk", true));

        ListView list = roomList(rooms(main, "Alex Rivera"));
        View alex = row(list, "Alex Rivera");
        shows(alex, "See you at the keynote?");
        assertTrue(unread(alex));
        assertFalse(unread(row(list, "Maria Lopez")));
        // The organiser row is expected even though no room was written for it.
        shows(list, "Organizer");
    }

    /** A one-to-one chat: the room's messages, and a sent one stored, both rooms updated and pushed. */
    @Test
    public void oneToOneChatShowsTheMessagesAndSendsOne() {
        MainActivity main = loggedIn();
        firebase("rooms/1/101/101-102", dialogRoom("102", "See you at the keynote?", false));
        firebase("messages/1/101-102/-a", message("102", "See you at the keynote?", 1804000000L, false));

        row(roomList(rooms(main, "Alex Rivera")), "Alex Rivera").performClick();
        MainChatActivity chat = follow(MainChatActivity.class);
        shows(messages(chat), "See you at the keynote?");
        // Counted before sending, so the wait below looks for exactly one new push.
        int pushes = api.pushes().size();
        ((EditText) chat.findViewById(com.jalnono.ecfirebase.R.id.editTextMessage)).setText("Yes, front row");
        chat.findViewById(com.jalnono.ecfirebase.R.id.buttonMessage).performClick();

        shows(messages(chat), "Yes, front row");
        // The sent message must reach user 102's copy of the shared room, with user 101 as that
        // copy's receiver.
        assertEquals("Yes, front row", firebaseValue("rooms/1/102/101-102/lastMessage/message"));
        assertEquals("101", firebaseValue("rooms/1/102/101-102/receiver"));
        until(() -> api.pushes().size() == pushes + 1);
        Map<String, String> push = api.pushes().get(pushes);
        // The push goes to the receiver's topic, carries the text in its notification and sends
        // the sender's token.
        assertEquals("/topics/user_102", push.get("to"));
        assertTrue(push.get("notification").contains("Yes, front row"));
        assertEquals("user-token-101", push.get("user_token"));
    }

    /** A chat message sent offline keeps its push in the queue, and it is posted when the network returns. */
    @Test
    public void chatPushSentOfflineIsPostedWhenTheNetworkReturns() throws IOException {
        // The room's last message is already read, so only the sent message matters here.
        MainActivity main = loggedIn();
        firebase("rooms/1/101/101-102", dialogRoom("102", "See you at the keynote?", true));
        row(roomList(rooms(main, "Alex Rivera")), "Alex Rivera").performClick();
        MainChatActivity chat = follow(MainChatActivity.class);
        // online(false) clears the active network; the message still shows because it goes to
        // Firebase, but its push is kept in ORMChat's to-send queue.
        online(false);
        int pushes = api.pushes().size();
        ((EditText) chat.findViewById(com.jalnono.ecfirebase.R.id.editTextMessage)).setText("On my way");
        chat.findViewById(com.jalnono.ecfirebase.R.id.buttonMessage).performClick();
        shows(messages(chat), "On my way");
        // One queued push and no new push on the stub prove the send was held back, not lost.
        assertEquals(1, ORMChat.getInstance(chat).getChatTOSEND().size());
        assertEquals(pushes, api.pushes().size());

        // Turning the network on broadcasts CONNECTIVITY_ACTION; the app posts the queued push,
        // and the queue empties once that post succeeds.
        online(true);
        until(() -> api.pushes().size() == pushes + 1);
        assertEquals("/topics/user_102", api.pushes().get(pushes).get("to"));
        assertTrue(api.pushes().get(pushes).get("notification").contains("On my way"));
        assertEquals(0, ORMChat.getInstance(chat).getChatTOSEND().size());

        // back online while the server can't be reached: the push stays queued for the next time
        online(false);
        ((EditText) chat.findViewById(com.jalnono.ecfirebase.R.id.editTextMessage)).setText("Running late");
        chat.findViewById(com.jalnono.ecfirebase.R.id.buttonMessage).performClick();
        boolean[] tried = {false};
        // A REQUEST_FINISHED event also comes for a request that failed, so this flag marks that
        // the push was tried, whatever its outcome.
        VolleyConnector.getInstance(chat).getRequestQueue().addRequestEventListener((request, event) ->
                tried[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("/push?"));
        // The server is stopped before the network returns, so the retry triggered by the
        // broadcast cannot reach it.
        api.stop();
        online(true);
        until(() -> tried[0]);
        // After the failed try the push must still be queued.
        assertEquals(1, ORMChat.getInstance(chat).getChatTOSEND().size());
        // Restarts the stub on an unchanged copy of its data and repoints the app's API setting at
        // the new URL; the new stub's push record starts empty, hence size 1 and index 0 below.
        restartApi(dir -> { });
        // A second broadcast is needed, since the queue is only retried when the network comes
        // back.
        online(true);
        until(() -> api.pushes().size() == 1);
        assertTrue(api.pushes().get(0).get("notification").contains("Running late"));
    }

    /** A group chat of my groups (read at login) shows its name and messages; a message sent there keeps the room a group. */
    @Test
    public void groupChatShowsTheGroupAndItsMessages() {
        MainActivity main = loggedIn();
        // A group room is keyed by the group id "2" rather than "101-" plus a user id, with type
        // "group"; its name shown in the list comes from the groups read at login.
        Map<String, Object> group = new HashMap<>();
        group.put("id", "2");
        group.put("sender", "102");
        group.put("receiver", "2");
        group.put("type", "group");
        group.put("lastMessage", message("102", "Drinks at six", 1804000000L, false));
        firebase("rooms/1/101/2", group);
        // Two messages from different senders, the older first, so the chat must show both and not
        // just the room's last message.
        firebase("messages/1/2/-a", message("103", "Who is coming tonight?", 1803990000L, false));
        firebase("messages/1/2/-b", message("102", "Drinks at six", 1804000000L, false));

        row(roomList(rooms(main, "Networking")), "Networking").performClick();
        MainChatActivity chat = follow(MainChatActivity.class);
        List<String> shown = shows(messages(chat), "Drinks at six");
        assertTrue(shown.contains("Who is coming tonight?"));
        ((EditText) chat.findViewById(com.jalnono.ecfirebase.R.id.editTextMessage)).setText("Count me in");
        chat.findViewById(com.jalnono.ecfirebase.R.id.buttonMessage).performClick();
        shows(messages(chat), "Count me in");
        // Sending must leave the room's type as "group" rather than rewriting it as a dialog.
        assertEquals("group", firebaseValue("rooms/1/101/2/type"));
    }

    /** The organiser's announcements meant for me, read-only. */
    @Test
    public void organiserRoomShowsTheAnnouncementsForMe() {
        // Organiser messages carry a topic: "event" with id "1" is meant for all attendees of
        // event 1, while "attendee" with id "12" is meant for attendee 12, whom the lead tests
        // show to be user 102, not the logged-in user (attendee 11).
        Map<String, Object> forAll = message("0000", "Keynote moved to Hall A", 1804000000L, false);
        forAll.put("topic", "event");
        forAll.put("topic_id", "1");
        Map<String, Object> forOther = message("0000", "Your badge is ready", 1804000100L, false);
        forOther.put("topic", "attendee");
        forOther.put("topic_id", "12");
        // Written before loggedIn, unlike the other rooms, so the messages are already there when
        // the organiser room loads.
        firebase("messages/1/organizer/-a", forOther);
        firebase("messages/1/organizer/-b", forAll);
        MainActivity main = loggedIn();

        View organizer = row(roomList(rooms(main, "Organizer")), "Organizer");
        shows(organizer, "Keynote moved to Hall A");
        organizer.performClick();
        MainChatActivity chat = follow(MainChatActivity.class);
        List<String> shown = shows(messages(chat), "Keynote moved to Hall A");
        // The message addressed to another attendee must be filtered out.
        assertFalse(shown.contains("Your badge is ready"));
        // The input field is hidden, so the organiser room cannot be written to.
        assertEquals(View.GONE, chat.findViewById(com.jalnono.ecfirebase.R.id.editTextMessage).getVisibility());
    }

    /** A new chat, from the room list's new-chat item through the attendee list to the attendee's chat. */
    @Test
    public void newChatPicksAnAttendeeAndOpensTheirRoom() {
        MainListRoomActivity rooms = rooms(loggedIn(), "Organizer");
        // On the room list the s_action_filter item is the new-chat action; it starts MainActivity
        // showing the attendee list.
        actionItem(rooms, R.id.s_action_filter).performClick();
        MainActivity main = follow(MainActivity.class);
        AttendeesFragment attendees = shown(main, AttendeesFragment.class);
        tapRow(attendees.getView().findViewById(R.id.ponent_list), "Alex Rivera");
        AttendeesDetail detail = follow(AttendeesDetail.class);
        // The detail screen's buttons react to touches, so tapButton lays the grid out and
        // dispatches a touch rather than calling performClick.
        tapButton(detail, R.id.attendee_detail_buttons, R.id.detail_chat);

        MainChatActivity chat = follow(MainChatActivity.class);
        assertEquals("101-102", chat.getIntent().getStringExtra("ROOMKEY"));
        // Opening the chat creates the dialog room on both sides: user 101's copy points at 102
        // and user 102's copy points back at 101.
        assertEquals("dialog", firebaseValue("rooms/1/101/101-102/type"));
        assertEquals("102", firebaseValue("rooms/1/101/101-102/receiver"));
        assertEquals("101", firebaseValue("rooms/1/102/101-102/receiver"));
    }

    /** Opens the leads screen from the menu. */
    protected LeadsFragment leads(MainActivity main) {
        // The leads cell starts a MainActivity again, which follow opens to get the screen showing
        // LeadsFragment.
        tapCell(main, R.id.btn_menu_leads);
        return shown(follow(MainActivity.class), LeadsFragment.class);
    }

    /** Scanning an attendee's QR code opens that attendee as a new lead. */
    @Test
    public void scanningAQrCodeOpensTheAttendeeAsALead() {
        LeadsFragment leads = leads(loggedIn());
        Activity main = leads.getActivity();
        // On the leads screen the same action id starts the QR scan for a result rather than
        // opening an activity that follow would open.
        actionItem(main, R.id.s_action_filter).performClick();

        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scan is requested from the ZXing scanner app by its SCAN action, limited to QR
        // codes.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("QR_CODE", scan.getStringExtra("SCAN_FORMATS"));
        // Hands back the result a scanner would give; "DEMO-102" is user 102's code, looked up to
        // that attendee.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "DEMO-102").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));

        LeadsDetail detail = follow(LeadsDetail.class);
        assertEquals("Alex Rivera", ((TextView) detail.findViewById(R.id.lead_detail_name)).getText().toString());
    }

    /** My leads, searched by name, and one opened with its note. */
    @Test
    public void leadsListSearchesAndOpensALead() {
        // Both leads are posted before login so the list fetches them; attendee 12 shows as the
        // one searched for below.
        apiLead("12", "Wants a demo");
        apiLead("13", "Send slides");
        LeadsFragment leads = leads(loggedIn());
        ListView list = leads.getView().findViewById(R.id.attendee_list);
        shows(list, "Maria Lopez");
        search(leads.getActivity(), "Alex");
        // rows reads every adapter row, including any scrolled off, so the filtered-out lead
        // cannot hide just because it is off screen.
        until(() -> !rows(list).contains("Maria Lopez"));
        assertTrue(rows(list).contains("Alex Rivera"));

        tapRow(list, "Alex Rivera");
        LeadsDetail detail = follow(LeadsDetail.class);
        // The note posted to the API stub is shown in the lead's detail.
        assertEquals("Wants a demo", ((EditText) detail.findViewById(R.id.item_detail_lead_note)).getText().toString());
    }

    /** Opens a lead through the scan, as the scan test does. */
    protected LeadsDetail scannedLead(String qr) {
        // Repeats the scan steps of the scan test so that the following tests start from an opened
        // lead.
        LeadsFragment leads = leads(loggedIn());
        Activity main = leads.getActivity();
        actionItem(main, R.id.s_action_filter).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        return follow(LeadsDetail.class);
    }

    /** A note written on a lead is saved to the server and the screen closes. */
    @Test
    public void leadNoteIsSavedAndTheScreenCloses() {
        // The scanned attendee is attendee 12, as the stored lead checked below shows.
        LeadsDetail detail = scannedLead("DEMO-102");
        ((EditText) detail.findViewById(R.id.item_detail_lead_note)).setText("Wants a demo in May");
        // On the lead detail, the action item saves the lead; the screen finishes only after the
        // save.
        actionItem(detail, R.id.s_action_filter).performClick();

        until(detail::isFinishing);
        String stored = apiGet("/api/v1/events/1/leads/101");
        // The stored body is passed as the failure message so a mismatch shows what the stub
        // holds.
        assertTrue(stored, stored.contains("\"attendee_id\":\"12\"") && stored.contains("Wants a demo in May"));
    }

    /** From a lead, the chat with that attendee and the attendee's full profile. */
    @Test
    public void leadOpensItsChatAndTheFullProfile() {
        LeadsDetail detail = scannedLead("DEMO-102");
        // The chat is opened over the lead, but the test keeps tapping the lead's grid directly;
        // open then starts AttendeesDetail on top of the chat in the test's stack.
        tapButton(detail, R.id.lead_detail_buttons, R.id.detail_chat);
        MainChatActivity chat = follow(MainChatActivity.class);
        assertEquals("101-102", chat.getIntent().getStringExtra("ROOMKEY"));
        // USERKEY carries the other user's id alongside the room key.
        assertEquals("102", chat.getIntent().getStringExtra("USERKEY"));

        tapButton(detail, R.id.lead_detail_buttons, R.id.detail_more);
        AttendeesDetail profile = follow(AttendeesDetail.class);
        // The full profile shows the attendee's company, which the lead screen itself does not
        // need to show.
        shows(profile.getWindow().getDecorView(), "Nimbus Labs");
    }

    /** My QR code encodes my user's code, under my name. */
    @Test
    public void myQrCodeEncodesMyCode() throws Exception {
        MainActivity main = loggedIn();
        tapCell(main, R.id.btn_menu_qr);
        QRFragment qr = shown(main, QRFragment.class);
        ImageView image = qr.getView().findViewById(R.id.qr_image);
        // The QR image is set asynchronously, so the drawable is awaited before its bitmap is
        // read.
        until(() -> image.getDrawable() instanceof BitmapDrawable);
        shows(qr.getView(), "Dana Demo");

        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels row by row (stride equal to the width) into the form
        // ZXing's RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // Decoding the shown image with ZXing proves the bitmap encodes user 101's code, in the
        // same form as the scanned "DEMO-102".
        assertEquals("DEMO-101", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    /** Opens my profile from the menu. */
    protected MyProfileFragment profile(MainActivity main) {
        tapCell(main, R.id.btn_menu_myprofile);
        MainProfileActivity activity = follow(MainProfileActivity.class);
        // MyProfileFragment is a child fragment inside a top-level fragment of
        // MainProfileActivity, so each top-level fragment's child manager is searched.
        MyProfileFragment[] page = new MyProfileFragment[1];
        until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    // A non-null view means the page has been created, so its fields can be read
                    // and edited.
                    if (c instanceof MyProfileFragment && c.getView() != null) {
                        page[0] = (MyProfileFragment) c;
                    }
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Edited profile fields are saved to the server, and shown when My profile opens again. */
    @Test
    public void profileEditsAreSaved() {
        MainActivity main = loggedIn();
        MyProfileFragment profile = profile(main);
        EditText company = profile.getView().findViewById(R.id.my_profile_company);
        // The field is loaded from the user's data asynchronously; editing it before then could be
        // overwritten by the load.
        until(() -> company.getText().toString().equals("Demo Corp"));
        company.setText("Acme Events");
        ((EditText) profile.getView().findViewById(R.id.my_profile_role)).setText("Head of Sales");
        // On the profile screen the action item saves the edits to the API stub.
        actionItem(profile.getActivity(), R.id.s_action_filter).performClick();

        // The stub stores the logged-in user's profile as attendee 11; polling it shows the save
        // arrived.
        until(() -> apiGet("/api/v1/events/1/attendees/11").contains("Acme Events"));
        assertTrue(apiGet("/api/v1/events/1/attendees/11").contains("Head of Sales"));
        until(() -> "Acme Events".equals(ORMUser.getInstance(main).getUser().getCompany()));    // the answer has come back
        // Finishing the profile activity lets open() drop it from the stack, so the next menu tap
        // starts a new one that reads the saved values.
        profile.getActivity().finish();
        EditText reopened = profile(main).getView().findViewById(R.id.my_profile_company);
        until(() -> reopened.getText().toString().equals("Acme Events"));
    }

    /** A photo picked through the chooser is uploaded on save and becomes my photo. */
    @Test
    public void profilePhotoIsPickedAndUploaded() throws IOException {
        // With the permissions already granted, the photo button goes straight to the chooser
        // rather than asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyProfileFragment profile = profile(loggedIn());
        Activity activity = profile.getActivity();
        profile.getView().findViewById(R.id.my_profile_change_pic_btn).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A real 600x400 PNG is written into the app's cache so the upload has an actual image to
        // send.
        File picked = new File(activity.getCacheDir(), "picked.png");
        BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, "png", picked);
        // Returned as the chooser's result, as a gallery pick would be.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        actionItem(activity, R.id.s_action_filter).performClick();

        // The upload gives the user a photo path under img/users/ beginning with the user id;
        // until then the old value stays.
        until(() -> ORMUser.getInstance(activity).getUser().getPhoto_url().startsWith("img/users/101-"));
        // Fetching that path from the API stub shows the uploaded file is served.
        assertTrue(apiGet("/" + ORMUser.getInstance(activity).getUser().getPhoto_url()).length() > 0);
    }

    /** My registration answers, on the profile's second tab. */
    @Test
    public void myRegistrationAnswersShowOnTheSecondTab() {
        MyProfileFragment profile = profile(loggedIn());
        // The profile's tabs live in a ViewPager found anywhere in the window's views; page 1 is
        // the registration tab.
        ViewPager pager = (ViewPager) find(profile.getActivity().getWindow().getDecorView(), v -> v instanceof ViewPager);
        pager.setCurrentItem(1);
        MyRegistrationFragment[] page = new MyRegistrationFragment[1];
        until(() -> {
            // The registration page is a sibling of the profile page, so it is looked up in the
            // same parent fragment's child manager.
            for (Fragment c : profile.getParentFragment().getChildFragmentManager().getFragments()) {
                if (c instanceof MyRegistrationFragment && c.getView() != null) {
                    page[0] = (MyRegistrationFragment) c;
                }
            }
            return page[0] != null;
        });
        // The tab shows each registration question with its answer, checked here on one question
        // and its answer plus a second question.
        List<String> shown = shows(page[0].getView(), "Dietary requirements");
        assertTrue(shown.contains("Vegetarian"));
        assertTrue(shown.contains("T-shirt size"));
    }

    /** Unread counting: a room with an unread message is counted until it is opened, then it is marked read. */
    @Test
    public void openingAnUnreadRoomMarksItRead() {
        MainActivity main = loggedIn();
        firebase("rooms/1/101/101-102", dialogRoom("102", "See you at the keynote?", false));
        firebase("rooms/1/101/101-103", dialogRoom("103", "Thanks for the talk", true));
        MainListRoomActivity rooms = rooms(main, "Alex Rivera");
        // ORMChat counts rooms with an unread last message; only user 102's room is unread, giving
        // 1.
        until(() -> ORMChat.getInstance(rooms).getCountChatNotRead() == 1);
        // Event "1" has at least one unread room.
        assertTrue(ORMChat.getInstance(rooms).isAnyChatNotRead("1"));

        row(roomList(rooms), "Alex Rivera").performClick();
        follow(MainChatActivity.class);
        // Opening the room writes the read flag back to Firebase for the room's last message.
        assertEquals(true, firebaseValue("rooms/1/101/101-102/lastMessage/read"));
        // The row's marker is updated live from that write, so the test waits for it rather than
        // reading once.
        until(() -> !unread(row(roomList(rooms), "Alex Rivera")));
        assertEquals(0, ORMChat.getInstance(rooms).getCountChatNotRead());
        assertFalse(ORMChat.getInstance(rooms).isAnyChatNotRead("1"));
    }

    /** An empty chat message is neither stored nor pushed. */
    @Test
    public void anEmptyChatMessageIsNotSent() {
        MainActivity main = loggedIn();
        firebase("rooms/1/101/101-102", dialogRoom("102", "See you at the keynote?", true));
        firebase("messages/1/101-102/-a", message("102", "See you at the keynote?", 1804000000L, true));
        row(roomList(rooms(main, "Alex Rivera")), "Alex Rivera").performClick();
        MainChatActivity chat = follow(MainChatActivity.class);
        shows(messages(chat), "See you at the keynote?");

        int pushes = api.pushes().size();
        // The send button is tapped with the input left empty.
        chat.findViewById(com.jalnono.ecfirebase.R.id.buttonMessage).performClick();
        // Running the main looper lets any write or request the tap queued happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The room still holds only the seeded message, since firebaseValue returns the node as a
        // Map of its children.
        assertEquals(1, ((Map<?, ?>) firebaseValue("messages/1/101-102")).size());
        assertEquals("See you at the keynote?", firebaseValue("rooms/1/101/101-102/lastMessage/message"));
        assertEquals(pushes, api.pushes().size());
    }

    /** A lead's chat without a logged-in user asks to log in, and its Login button opens the login screen. */
    @Test
    public void aLeadWithoutLoginAsksToLogIn() {
        // Launched without logging in; MenuFragment shows first.
        MenuFragment menu = shown(launch(MainActivity.class), MenuFragment.class);
        // Waits until the attendee data of event "1" can resolve the QR code to attendee 12, so
        // the lead can be built as the scan would build it.
        until(() -> ORMAttendee.getInstance(menu.getContext()).getAttendeeInfoFromQR("DEMO-102", "1") != null);
        Intent intent = new Intent(menu.getContext(), LeadsDetail.class)
                .putExtra("attendee", ORMAttendee.getInstance(menu.getContext()).getAttendeeInfoFromQR("DEMO-102", "1"))
                .putExtra("eventID", "1");
        // Opens the lead detail straight from an intent carrying the attendee and event id,
        // skipping the leads screen, which needs a login.
        LeadsDetail detail = (LeadsDetail) open(intent);
        tapButton(detail, R.id.lead_detail_buttons, R.id.detail_chat);

        // The lead chat without a user shows the you_must_be_logged message in a dialog.
        assertEquals(detail.getString(R.string.you_must_be_logged), alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(follow(MainActivity.class), LoginFragment.class);
    }

    /** A lead save that fails closes its progress and keeps the screen with the note. */
    @Test
    public void aFailedLeadSaveDropsItsProgress() {
        LeadsDetail detail = scannedLead("DEMO-102");
        ((EditText) detail.findViewById(R.id.item_detail_lead_note)).setText("Wants a demo");
        // Repointing the app's API setting at a loopback port the test expects to be closed makes
        // the save's request fail.
        System.setProperty("eventapp.api", "http://127.0.0.1:1");
        try {
            actionItem(detail, R.id.s_action_filter).performClick();
            // The progress dialog shows as soon as the save starts.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            // The wait ends once the failure has closed the progress dialog.
            until(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally so the stub's URL is back even if the checks above fail.
            System.setProperty("eventapp.api", api.url());
        }
        // The detail screen stays open after the failed save.
        assertFalse(detail.isFinishing());
    }
}
