package com.jalnono;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.jalnono.eventapp.MainEventappActivity;
import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.main.fragment.LoginFragment;
import com.jalnono.main.fragment.MenuFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.api.ApiStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would, on the API stand-in (a loopback server the setting eventapp.api
 * points the app at) and the Firebase stand-in: each test starts from a fresh app and stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiStub api;
    /** The activities opened, in the order Android stacks them (the last one is on top). */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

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
        FirebaseAuth.setFailure(null);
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
        stack.add(Robolectric.buildActivity(MainEventappActivity.class).setup());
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

    /**
     * Opens an intent's activity as Android does: with CLEAR_TOP, when the stack holds one of its class,
     * the activities above that one are finished; with SINGLE_TOP, one of its class on top gets the
     * intent (paused, onNewIntent, resumed); otherwise (CLEAR_TOP alone finishing the old one) a new one starts.
     */
    @SuppressWarnings("unchecked")
    protected Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        stack.removeIf(c -> c.get().isFinishing());
        int at = stack.size() - 1;
        while (at >= 0 && !stack.get(at).get().getClass().getName().equals(name)) {
            at--;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        while (at >= 0 && clearTop && stack.size() > at + 1) {
            stack.remove(stack.size() - 1).get().finish();
        }
        ActivityController<? extends Activity> controller;
        if (at >= 0 && at == stack.size() - 1 && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            controller = stack.get(at);
            controller.pause();
            controller.newIntent(intent);
            controller.resume();
        } else {
            if (at >= 0 && clearTop) {
                stack.remove(at).get().finish();
            }
            try {
                controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            stack.add(controller);
        }
        return controller.get();
    }

    /** Presses Back: the activity on top finishes and the one under it comes back. */
    protected Activity back() {
        stack.removeIf(c -> c.get().isFinishing());
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        top.get().finish();
        top.pause().stop().destroy();
        ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
        under.pause().resume();
        return under.get();
    }

    /** Drops what the app asked to start and the test leaves unopened (earlier steps, a permission request). */
    protected static void dropStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The fragment shown in the activity's content_frame, once there is one of cls. */
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        until(() -> cls.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        return cls.cast(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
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

    /** The texts a view shows, once they include all of wanted. */
    protected static List<String> shows(View view, String... wanted) {
        List<String> out = new ArrayList<>();
        until(() -> {
            out.clear();
            texts(view, out);
            return out.containsAll(Arrays.asList(wanted));
        });
        return out;
    }

    /** The first view under root (root included) that passes test, or null. */
    protected static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the menu cell with that id once main's event menu shows it. */
    protected static void tapCell(FragmentActivity main, int cellId) {
        MenuFragment menu = shown(main, MenuFragment.class);
        until(() -> menu.getView() != null && menu.getView().findViewById(cellId) != null);
        menu.getView().findViewById(cellId).performClick();
    }

    /** Types the credentials into the login screen shown in main and taps Login. */
    protected static void logIn(FragmentActivity main, String email, String password) {
        View login = shown(main, LoginFragment.class).getView();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Launches the app and logs in as the stand-in user through the menu's login cell and the login
     * screen, skipping the LinkedIn step; returns the MainActivity that then shows the event menu.
     */
    protected MainActivity loggedIn() {
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_login);
        logIn(main, "demo@example.com", "demo");
        follow(LinkedinActivity.class).findViewById(R.id.linkedin_skip).performClick();
        return follow(MainActivity.class);
    }

    /** The action bar's view for that menu item (its button, or its action view such as a SearchView), once there is one. */
    protected static View actionItem(Activity activity, int itemId) {
        until(() -> activity.getWindow().getDecorView().findViewById(itemId) != null);
        return activity.getWindow().getDecorView().findViewById(itemId);
    }

    /** Types into the action bar's search field, as a user would. */
    protected static void search(Activity activity, String text) {
        ((SearchView) actionItem(activity, R.id.s_action_search)).setQuery(text, false);
    }

    /** The message of the dialog on screen, once one shows. */
    protected static String alertMessage() {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts of a list's rows, as its adapter makes them (rows scrolled off included). */
    protected static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    /** Taps the list's row that shows text, once there is one. */
    protected static void tapRow(ListView list, String text) {
        int[] at = {-1};
        until(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                List<String> t = new ArrayList<>();
                texts(list.getAdapter().getView(i, null, list), t);
                if (t.contains(text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        View row = list.getAdapter().getView(at[0], null, list);
        list.performItemClick(row, at[0], list.getAdapter().getItemId(at[0]));
    }

    /**
     * Taps a button of a detail screen's button grid (a RecyclerView whose RecyclerTouchListener
     * reacts to touches, not clicks) once it shows, after a user's pause (so no double tap).
     */
    protected static void tapButton(Activity activity, int gridId, int buttonId) {
        until(() -> activity.findViewById(gridId) != null && activity.findViewById(gridId).findViewById(buttonId) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layOut(activity.getWindow().getDecorView());
        RecyclerView grid = activity.findViewById(gridId);
        View item = grid.findContainingItemView(grid.findViewById(buttonId));
        touch(grid, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /** Touches a star bar (SimpleRatingBar) at the given star, 1 to 5. */
    protected static void touchStars(View bar, int star) {
        layOut(bar.getRootView());
        touch(bar, bar.getWidth() * (star - 0.5f) / 5, bar.getHeight() / 2f);
    }

    /** Lays a window's views out on a 480x800 screen. */
    protected static void layOut(View root) {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** A finger down and up at x, y of the view. */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The next activity intent the app starts with the given action (one for another app, e.g. a browser). */
    protected static Intent started(String action) {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Turns the device's network off, or back on; back on, Android tells the registered receivers. */
    protected static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (on) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** A GET on the API stand-in, as another client would send it; path from its root, e.g. "/api/v1/users/101/notes". */
    protected static String apiGet(String path) {
        return request("GET", path, null);
    }

    /** A request to the API stand-in (body, if any, as a form); its answer as text. */
    protected static String request(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(api.url() + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Restarts the API stand-in on a copy of its data (stubs/api/data) that change alters first. */
    protected static void restartApi(DataChange change) throws IOException {
        Path dir = Files.createTempDirectory("api-data");
        for (File f : new File("stubs/api/data").listFiles()) {
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        }
        change.apply(dir);
        api.stop();
        System.setProperty("eventapp.api.data", dir.toString());
        api = ApiStub.start();
        System.clearProperty("eventapp.api.data");
        System.setProperty("eventapp.api", api.url());
    }

    /** A change to a copy of the API stand-in's data, in its folder. */
    protected interface DataChange {
        void apply(Path dir) throws IOException;
    }
}
