package com.jalnono;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.main.fragment.LoginFragment;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.ponents.PonentsDetailActivity;
import com.jalnono.ponents.fragments.PonentsFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of jobs 22-37 as a user takes them, and reads of what the API stand-in then holds. */
public abstract class PeopleJobsBase extends AppTest {

    /** Launches the app to the event menu; with logIn, first logs in through the menu's login cell and LoginFragment. */
    protected MainActivity menu(boolean logIn) {
        MainActivity main = launch(MainActivity.class);
        if (logIn) {
            tapCell(main, R.id.btn_menu_login);
            LoginFragment login = shown(main, LoginFragment.class);
            ((EditText) login.getView().findViewById(R.id.input_email)).setText("demo@example.com");
            ((EditText) login.getView().findViewById(R.id.input_password)).setText("demo");
            login.getView().findViewById(R.id.btn_login).performClick();
            follow(LinkedinActivity.class).findViewById(R.id.linkedin_skip).performClick();
            main = follow(MainActivity.class);
        }
        return main;
    }

    /** Taps the menu cell with the given id once the menu shows it. */
    protected static void tapCell(MainActivity main, int cellId) {
        MenuFragment menu = shown(main, MenuFragment.class);
        until(() -> menu.getView() != null && menu.getView().findViewById(cellId) != null);
        menu.getView().findViewById(cellId).performClick();
    }

    /** The list of a list screen (all use fragment_ponents), once it shows at least n rows. */
    protected static ListView list(FragmentActivity main, Class<? extends android.support.v4.app.Fragment> screen, int n) {
        ListView list = shown(main, screen).getView().findViewById(R.id.ponent_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        return list;
    }

    /** The texts of a list's rows. */
    protected static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    /** Taps the row that shows text. */
    protected static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> t = new ArrayList<>();
            View row = list.getAdapter().getView(i, null, list);
            texts(row, t);
            if (t.contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** The texts the activity shows, once they include all of wanted. */
    protected static List<String> screen(Activity activity, String... wanted) {
        List<String> t = new ArrayList<>();
        until(() -> {
            t.clear();
            texts(activity.getWindow().getDecorView(), t);
            return t.containsAll(Arrays.asList(wanted));
        });
        return t;
    }

    /** Types into the action bar's search field, as a user would. */
    protected static void search(Activity activity, String text) {
        List<SearchView> found = new ArrayList<>();
        until(() -> {
            found.clear();
            find(activity.getWindow().getDecorView(), SearchView.class, found);
            return !found.isEmpty();
        });
        found.get(found.size() - 1).setQuery(text, false);
    }

    private static <T extends View> void find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v) && v.isShown()) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
    }

    /** Taps a button of a detail screen's button grid (a RecyclerView with a RecyclerTouchListener). */
    protected static void tapButton(Activity activity, int gridId, int buttonId) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        RecyclerView grid = activity.findViewById(gridId);
        View item = grid.findViewById(buttonId);
        while (item.getParent() != grid) {
            item = (View) item.getParent();
        }
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The next activity intent the app starts with the given action (Android records it). */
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

    /** The link a share chooser carries (ACTION_SEND inside ACTION_CHOOSER). */
    protected static String sharedLink() {
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The texts of the dialog on screen. */
    protected static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        List<String> t = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), t);
        return t;
    }

    /** Reads the API stand-in, e.g. "events/1/speakers/likes/101". */
    protected static String apiGet(String path) {
        return call("GET", path);
    }

    protected static String call(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(api.url() + "/api/v1/" + path).openConnection();
            c.setRequestMethod(method);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Turns the device's network off or back on; back on, Android tells the registered receivers. */
    protected static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            saved = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            shadowOf(cm).setActiveNetworkInfo(saved);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private static NetworkInfo saved;

    protected PonentsDetailActivity speaker(MainActivity main, String name) {
        tapCell(main, R.id.btn_menu_ponents);
        tapRow(list(main, PonentsFragment.class, 3), name);
        return follow(PonentsDetailActivity.class);
    }

    /** Types a note into the open note dialog and saves it. */
    protected static void writeNote(FragmentActivity d, String text) {
        until(() -> d.getSupportFragmentManager().findFragmentByTag("NotesDialog") != null);
        NoteFragment note = (NoteFragment) d.getSupportFragmentManager().findFragmentByTag("NotesDialog");
        until(() -> note.getView() != null);
        ((EditText) note.getView().findViewById(R.id.et_message)).setText(text);
        note.getView().findViewById(R.id.notes_fragment_send).performClick();
    }

    protected AttendeesDetail attendee(MainActivity main, String name) {
        tapCell(main, R.id.btn_menu_attendees);
        tapRow(list(main, AttendeesFragment.class, 4), name);
        return follow(AttendeesDetail.class);
    }
}
