package com.jalnono;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.eccore.manager.BannerIntentService;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 59-62: push notifications, bottom banners, the unread-chat badge and offline use with later sync. */
public class PushSyncJobsTest extends AppTest {

    /** FCM hands a push (data keys and values) to the app's messaging service while the launcher is in front. */
    protected static void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, null, null));
    }

    /** The shown notification under tag (id 12345). */
    protected static Notification notification(String tag) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(tag, 12345);
    }

    /** What tapping the notification starts. */
    protected static Intent tapped(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Opens what a tapped notification starts: SplashActivity is not on top, so Android makes a new one. */
    protected android.app.Activity openFrom(Notification n) {
        Intent intent = tapped(n);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // what the previous screen started (a permission request)
        }
        if (intent.getComponent().getClassName().equals(SplashActivity.class.getName())) {
            return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        }
        return open(intent);
    }

    protected static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(api.url() + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    private static String texts(View v) {
        List<String> out = new java.util.ArrayList<>();
        texts(v, out);
        return out.toString();
    }

    @Test
    public void sessionSpeakerSponsorAndWebPushesOpenTheirScreen() {
        MainActivity main = EventContentJobsTest.loggedIn(this);   // login fetches the speakers and sponsors
        until(() -> com.jalnono.eccore.database.ORMsponsors.getInstance(main).getSponsorByIdByEventId("1", "1") != null
                && com.jalnono.eccore.database.ORMSpeakers.getInstance(main).getSpeakerByIdEventId("1", "1") != null);
        push("action", "session", "event_id", "1", "id", "1", "body", "The keynote starts in 10 minutes");
        Notification n = notification("12");
        assertEquals("The keynote starts in 10 minutes", shadowOf(n).getContentTitle().toString());
        openFrom(n);
        SessionDetailActivity session = follow(SessionDetailActivity.class);
        assertTrue(texts(session.getWindow().getDecorView()).contains("Opening keynote"));

        push("action", "speaker", "event_id", "1", "id", "1", "body", "Meet Laura");
        openFrom(notification("123"));
        PonentsDetailActivity speaker = follow(PonentsDetailActivity.class);
        assertTrue(texts(speaker.getWindow().getDecorView()).contains("Laura"));

        push("action", "sponsor", "event_id", "1", "id", "1", "body", "Visit Acme");
        openFrom(notification("12"));
        SponsorsDetailActivity sponsor = follow(SponsorsDetailActivity.class);
        assertTrue(texts(sponsor.getWindow().getDecorView()).contains("Acme Cloud"));

        push("action", "web", "event_id", "1", "object", api.url() + "/poll", "body", "Quick poll");
        openFrom(notification("12"));
        SurveyActivity survey = follow(SurveyActivity.class);
        assertEquals(api.url() + "/poll", shadowOf((android.webkit.WebView) survey.findViewById(R.id.onetwoone_webview)).getLastLoadedUrl());
    }

    @Test
    public void organizerPushMarksTheChatCellAndChatPushOpensTheRoomsWithNewChat() {
        MainActivity main = EventContentJobsTest.loggedIn(this);
        MenuFragment menu = shown(main, MenuFragment.class);
        until(() -> menu.getView().findViewById(R.id.btn_menu_chat) != null);
        push("event_id", "1", "body", "Doors open at 8:30");
        until(() -> {
            Drawable d = ((ImageView) menu.getView().findViewById(R.id.btn_menu_chat)).getDrawable();
            return d != null && shadowOf(d).getCreatedFromResId() == com.jalnono.eccore.R.drawable.ic_chat_new;
        });

        push("action", "chat", "event_id", "1", "body", "Dana: hi!");
        Intent tapped = tapped(notification("12"));
        assertEquals(MainListRoomActivity.class.getName(), tapped.getComponent().getClassName());
        MainListRoomActivity rooms = (MainListRoomActivity) open(tapped);
        until(() -> rooms.findViewById(R.id.s_action_filter) != null);
        rooms.findViewById(R.id.s_action_filter).performClick();   // new chat
        shown(follow(MainActivity.class), AttendeesFragment.class);
    }

    @Test
    public void bottomBannersRotateOnTheMenu() {
        launch(MainActivity.class);
        MainActivity main = launch(MainActivity.class);   // the second start fetches the event's banners
        until(() -> com.jalnono.eccore.database.ORMBanner.getInstance(main).getCountBannerWithType("1", "small") == 2);
        open(new Intent(main, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));   // back on the menu
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_banner).getVisibility());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BannerIntentService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(BannerIntentService.class, start).create().startCommand(0, 1);

        List<String> shown = new java.util.ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent.getStringExtra("banner"));
            }
        }, new android.content.IntentFilter("com.jalnono.banner"));
        until(() -> shown.size() >= 3);
        assertNotEquals(shown.get(0), shown.get(1));
        assertNotEquals(shown.get(1), shown.get(2));
        ImageView banner = (ImageView) main.findViewById(R.id.content_banner);
        until(() -> banner.getDrawable() != null);
    }

    @Test
    public void favouriteMadeOfflineIsSentWhenTheNetworkReturns() throws Exception {
        MainActivity main = EventContentJobsTest.loggedIn(this);
        online(false);
        push("action", "session", "event_id", "1", "id", "2", "body", "Scaling the backend");
        openFrom(notification("12"));
        SessionDetailActivity session = follow(SessionDetailActivity.class);
        RecyclerView buttons = (RecyclerView) session.findViewById(R.id.detail_buttons_sesion);
        until(() -> buttons.getChildCount() > 0);
        View target = buttons.getChildAt(0);   // the heart comes first
        long t = SystemClock.uptimeMillis();
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        buttons.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        until(() -> com.jalnono.eccore.manager.FavoriteManager.getInstance(main).isFavouriteSession("2"));
        assertTrue(!get("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"2\""));

        online(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> {
            try {
                return get("/api/v1/events/1/sessions/likes/101").contains("\"session_id\":\"2\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
