package com.jalnono;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.jalnono.eventapp.MainEventappActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.api.ApiStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would, on the API stand-in (a loopback server the setting eventapp.api
 * points the app at) and the Firebase stand-in: each test starts from a fresh app and stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiStub api;
    private final Map<String, ActivityController<? extends Activity>> running = new HashMap<>();

    @BeforeClass
    public static void startApi() {
        api = ApiStub.start();
        System.setProperty("eventapp.api", api.url());
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @Before
    public void freshStandIns() {
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().signOut();
    }

    /** Lets the main looper run (Volley answers and Firebase events are posted there) until done holds. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the app from its launcher and follows the activities it starts until one of cls shows. */
    protected <T extends Activity> T launch(Class<T> cls) {
        Robolectric.buildActivity(MainEventappActivity.class).setup();
        return follow(cls);
    }

    /** Opens each activity the app starts, as Android would, until one of cls is on top. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> cls) {
        Activity[] top = new Activity[1];
        until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                top[0] = open(next);
            }
            return cls.isInstance(top[0]);
        });
        return (T) top[0];
    }

    /** Opens an intent's activity; a running one with SINGLE_TOP or CLEAR_TOP gets it as a new intent. */
    @SuppressWarnings("unchecked")
    protected Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> controller = running.get(name);
        int reuse = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        if (controller != null && (intent.getFlags() & reuse) != 0 && !controller.get().isFinishing()) {
            controller.newIntent(intent);
        } else {
            try {
                controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            running.put(name, controller);
        }
        return controller.get();
    }

    /** The fragment shown in the activity's content_frame, once there is one of cls. */
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        until(() -> cls.isInstance(activity.getSupportFragmentManager().findFragmentById(com.jalnono.main.R.id.content_frame)));
        return cls.cast(activity.getSupportFragmentManager().findFragmentById(com.jalnono.main.R.id.content_frame));
    }

    /** The texts a view shows, in order. */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
