/*
 * Drives the app through Robolectric to check what push messages, menu banners and offline
 * favourites lead to. Each test logs in or launches MainActivity, then hands a data map straight
 * to the messaging service through push. It finds the posted notification by tag and the fixed id
 * 12345, takes the intent its PendingIntent saved, and opens that intent to follow the screen that
 * starts. Server state is read back through apiGet. Waits on background work poll through until.
 */
package com.jalnono;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.eccore.manager.BannerIntentService;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.notifications.MyFirebaseMessagingService;
import com.jalnono.ponents.PonentsDetailActivity;
import com.jalnono.schedule.SessionDetailActivity;
import com.jalnono.sponsors.SponsorsDetailActivity;
import com.jalnono.survey.SurveyActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications, bottom banners, the unread-chat badge and offline use with later sync. */
public class PushSyncJobsTest extends AppTest {

    /** FCM hands a push (data keys and values) to the app's messaging service while the launcher is in front. */
    protected static void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Keys and values alternate, so the index steps by two; push("a","1","b","2") gives {a=1,
        // b=2}. An odd count of arguments throws on keyValues[i + 1], and a repeated key keeps its
        // last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        // The shadowed ActivityManager is made to report one running task whose top activity is
        // the launcher's home screen.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // setupService creates the service, and the message is then passed straight to
        // onMessageReceived.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, null, null));
    }

    /** The shown notification under tag (id 12345). */
    protected static Notification notification(String tag) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns the last notification posted with this tag and id, or null if none
        // was posted, so a later push under the same tag replaces an earlier one.
        return shadowOf(nm).getNotification(tag, 12345);
    }

    /** What tapping the notification starts. */
    protected static Intent tapped(Notification n) {
        // The PendingIntent is never sent; its saved intent is opened instead, just as a tap would
        // open it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void sessionSpeakerSponsorAndWebPushesOpenTheirScreen() {
        MainActivity main = loggedIn();   // login fetches the speakers and sponsors
        // Both pushes below refer to id 1, so the test waits until the speaker and the sponsor
        // with id 1 in event 1 are stored.
        until(() -> com.jalnono.eccore.database.ORMsponsors.getInstance(main).getSponsorByIdByEventId("1", "1") != null
                && com.jalnono.eccore.database.ORMSpeakers.getInstance(main).getSpeakerByIdEventId("1", "1") != null);
        Map<String, String> data = new HashMap<>();
        data.put("action", "session");
        data.put("event_id", "1");
        data.put("id", "1");
        data.put("body", "The keynote starts in 10 minutes");
        // FCM may start the service while no task runs; the push is shown all the same.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, null, null));
        // The session push is read back under tag "12".
        Notification n = notification("12");
        assertEquals("The keynote starts in 10 minutes", shadowOf(n).getContentTitle().toString());
        open(tapped(n));
        SessionDetailActivity session = follow(SessionDetailActivity.class);
        assertTrue(shows(session.getWindow().getDecorView()).toString().contains("Opening keynote"));
        assertEquals("Product", ((TextView) session.findViewById(R.id.session_detail_stream_text)).getText().toString());
        dropStarted();   // the session's calendar permission request, left open
        back();   // back on the splash, which now goes on into the app
        // MainActivity has to be in front before the next push is sent.
        follow(MainActivity.class);

        push("action", "speaker", "event_id", "1", "id", "1", "body", "Meet Laura");
        // Unlike the session, sponsor and web pushes, the speaker push is looked up under tag
        // "123".
        open(tapped(notification("123")));
        PonentsDetailActivity speaker = follow(PonentsDetailActivity.class);
        assertTrue(shows(speaker.getWindow().getDecorView()).toString().contains("Laura"));

        push("action", "sponsor", "event_id", "1", "id", "1", "body", "Visit Acme");
        open(tapped(notification("12")));
        SponsorsDetailActivity sponsor = follow(SponsorsDetailActivity.class);
        assertTrue(shows(sponsor.getWindow().getDecorView()).toString().contains("Acme Cloud"));

        // A web push carries its page in "object", and the assertion expects the survey screen's
        // WebView to have loaded exactly that URL.
        push("action", "web", "event_id", "1", "object", api.url() + "/poll", "body", "Quick poll");
        open(tapped(notification("12")));
        SurveyActivity survey = follow(SurveyActivity.class);
        assertEquals(api.url() + "/poll", shadowOf((android.webkit.WebView) survey.findViewById(R.id.onetwoone_webview)).getLastLoadedUrl());
    }

    @Test
    public void organizerPushMarksTheChatCellAndChatPushOpensTheRoomsWithNewChat() {
        MainActivity main = loggedIn();
        MenuFragment menu = shown(main, MenuFragment.class);
        // The test waits until the menu's view holds the chat button, so the drawable check below
        // has a view to read.
        until(() -> menu.getView().findViewById(R.id.btn_menu_chat) != null);
        // This push has no "action" key.
        push("event_id", "1", "body", "Doors open at 8:30");
        until(() -> {
            Drawable d = ((ImageView) menu.getView().findViewById(R.id.btn_menu_chat)).getDrawable();
            // Passes only once the chat icon was built from ic_chat_new; a null drawable keeps the
            // poll waiting.
            return d != null && shadowOf(d).getCreatedFromResId() == com.jalnono.eccore.R.drawable.ic_chat_new;
        });

        push("action", "chat", "event_id", "1", "body", "Dana: hi!");
        Intent tapped = tapped(notification("12"));
        // The target is checked by class name before opening, so a chat push that opened any other
        // screen fails here rather than at the cast.
        assertEquals(MainListRoomActivity.class.getName(), tapped.getComponent().getClassName());
        MainListRoomActivity rooms = (MainListRoomActivity) open(tapped);
        actionItem(rooms, R.id.s_action_filter).performClick();   // new chat
        shown(follow(MainActivity.class), AttendeesFragment.class);
    }

    @Test
    public void bottomBannersRotateOnTheMenu() {
        launch(MainActivity.class);
        MainActivity main = launch(MainActivity.class);   // the second start fetches the event's banners
        until(() -> com.jalnono.eccore.database.ORMBanner.getInstance(main).getCountBannerWithType("1", "small") == 2);
        open(new Intent(main, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));   // back on the menu
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_banner).getVisibility());
        // Robolectric records started services without running them, so the BannerIntentService
        // started by the menu is built and given a start command here.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BannerIntentService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(BannerIntentService.class, start).create().startCommand(0, 1);

        List<String> shown = new java.util.ArrayList<>();
        // The receiver collects the "banner" extra of each com.jalnono.banner broadcast.
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent.getStringExtra("banner"));
            }
        }, new android.content.IntentFilter("com.jalnono.banner"));
        until(() -> shown.size() >= 3);
        // Only neighbouring pairs are compared, so a sequence such as A, B, A still passes.
        assertNotEquals(shown.get(0), shown.get(1));
        assertNotEquals(shown.get(1), shown.get(2));
        ImageView banner = (ImageView) main.findViewById(R.id.content_banner);
        until(() -> banner.getDrawable() != null);
    }

    @Test
    public void favouriteMadeOfflineIsSentWhenTheNetworkReturns() {
        MainActivity main = loggedIn();
        // The network is cut before the push, so both the favourite below and the screen it is
        // made from come from the offline state.
        online(false);
        push("action", "session", "event_id", "1", "id", "2", "body", "Scaling the backend");
        open(tapped(notification("12")));
        SessionDetailActivity session = follow(SessionDetailActivity.class);
        tapButton(session, R.id.detail_buttons_sesion, R.id.detail_fav);
        until(() -> com.jalnono.eccore.manager.FavoriteManager.getInstance(main).isFavouriteSession("2"));
        // Right after the favourite is stored locally, the server's likes for user 101 must not
        // yet hold session 2.
        assertTrue(!apiGet("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"2\""));

        online(true);
        // Once the network is back, the test waits for the pending favourite to reach the server.
        until(() -> apiGet("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"2\""));
    }
}
