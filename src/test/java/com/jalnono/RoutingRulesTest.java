package com.jalnono;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.User;
import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start-up routing: Utils.setUserStatus turns the app's flags (multi-event, private,
 * categories) and the stored user into a status, and RoutingManager.RouteByStatus opens the first
 * screen for it (MainActivity's fragmenttype: 1 login, 2 menu, 4 events, 15 categories).
 */
public class RoutingRulesTest extends AppTest {

    private static final VolleyResponseListener NONE = new VolleyResponseListener() {
        @Override
        public void onResponse(Object response, int tag) {
        }

        @Override
        public void onError(String message) {
        }
    };

    @Test
    public void eachStatusOpensItsFirstScreen() {
        // a started app with a logged-in user (event 1 stored, its menu and config)
        MainActivity main = launch(MainActivity.class);
        tapCell(main, R.id.btn_menu_login);
        logIn(main, "demo@example.com", "demo");
        follow(LinkedinActivity.class);
        User user = ORMUser.getInstance(main).getUser();
        user.setEventLoggedIn("2");     // logged into another event, whose languages are not stored yet

        // multi, private, categories, logged → status, fragmenttype
        Object[][] table = {
                {true, true, true, true, 15, 15},
                {true, true, false, false, 0, 1},
                {true, true, false, true, 1, 2},
                {true, false, false, false, 3, 4},
                {true, false, false, true, 4, 2},
                {false, true, false, false, 5, 1},
                {false, true, false, true, 6, 2},
                {false, false, false, true, 8, 2},
                {false, false, false, false, 9, 2},
                {false, true, true, false, 10, 1},
                {false, true, true, true, 11, 2},
                {false, false, true, true, 12, 2},      // status 12 takes status 8's route
                {false, false, true, false, 13, 2},
                {true, false, true, false, 14, 15},
                {true, false, true, true, 16, 15},
                {true, true, true, false, 0, 1},
        };
        SharedPreferences prefs = main.getSharedPreferences("", 0);
        for (Object[] row : table) {
            String name = "flags " + row[0] + "/" + row[1] + "/" + row[2] + "/" + row[3];
            prefs.edit().putBoolean("ismultievent", (Boolean) row[0]).putBoolean("ISPRIVATE", (Boolean) row[1])
                    .putBoolean("hasCategories", (Boolean) row[2]).commit();
            ORMUser.getInstance(main).deleteUser();
            if ((Boolean) row[3]) {
                new DatabaseHandler(main).insertUser(user);
            }
            dropStarted();

            Utils.setUserStatus(main);
            assertEquals(name, row[4], prefs.getInt("globalstatus", -1));
            RoutingManager.getInstance().RouteByStatus(main, NONE);
            Intent[] next = new Intent[1];
            until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(name, MainActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(name, row[5], next[0].getIntExtra("fragmenttype", -1));
            if (row[4].equals(15)) {
                // status 15 queues the languages of the user's event, as the others do
                until(() -> !ORMLanguages.getInstance(main).getLanguagesFromEvent("2").isEmpty());
            }
        }

        // status 5 offline, with no menu stored for the event: the offline alert stays, nothing opens over it
        prefs.edit().putBoolean("ismultievent", false).putBoolean("ISPRIVATE", true).putBoolean("hasCategories", false).commit();
        ORMUser.getInstance(main).deleteUser();
        ORMMenu.getInstance(main).insertMenu(new Menu(), ORMConfig.getInstance(main).getConfigList().get(0).getEventId());
        online(false);
        Utils.setUserStatus(main);
        assertEquals(5, prefs.getInt("globalstatus", -1));
        dropStarted();
        RoutingManager.getInstance().RouteByStatus(main, NONE);
        assertEquals(main.getString(R.string.error_no_connection), alertMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
