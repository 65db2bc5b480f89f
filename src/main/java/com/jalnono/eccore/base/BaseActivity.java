/*
 * Shared base for the app's activities. The action bar is coloured per event, and its title and
 * back icon sit in a custom view that is inflated on first use and tinted with the event's bar
 * tint colour. The static package helpers do this work, and the instance methods forward to them.
 * A navigation state integer kept in shared preferences tells MainActivity which screen to open.
 * The chat helpers record whether the chat screen is open and mark a stored room's last message as
 * read. One progress dialog is kept at a time.
 */
package com.jalnono.eccore.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.EventPrivileges;

import java.io.File;

/**
 * Base of the app's activities: progress dialog, alerts, the action bar's custom title view and
 * menu icon, the saved navigation state and a few shortcuts.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * At most one dialog exists at a time. showProgress dismisses the previous one first, and
     * dismissProgress nulls the field so that repeated calls do nothing.
     */
    private ProgressDialog mProgressDialog;

    public DatabaseHandler getDatabaseHandler(Context context) {
        // Each call builds a new handler; nothing is cached.
        return new DatabaseHandler(context);
    }

    public FavoriteManager getFavoriteManager() {
        return FavoriteManager.getInstance(this);
    }

    public EventPrivileges getEventPrivileges(String eventId) {
        return ORMPrivileges.getInstance(this).getPrivilegesList(eventId);
    }

    /* Action bar */

    public void setActionBarStyle(String eventId, Activity activity) {
        styleActionBar(activity, getSupportActionBar(), eventId);
    }

    /**
     * title is shown as it is (e.g. the event title).
     */
    public void setTitle(ActionBar actionBar, String title, String eventId) {
        showTitle(actionBar, title, eventId);
    }

    /**
     * action is a menu action key (e.g. "twitter_feeds"), shown translated.
     */
    public void setTitle(String action, String eventId, ActionBar actionBar) {
        // For example, "twitter_feeds" is looked up with Translation.getMenuStringFromAction and
        // the translated menu label is shown.
        showTitle(actionBar, Translation.getMenuStringFromAction(this, action), eventId);
    }

    public void setTitle(String action, String eventId) {
        setTitle(action, eventId, getSupportActionBar());
    }

    public void setMenuIcon(ActionBar actionBar, IMenuIconActionBar listener, String eventId) {
        showMenuIcon(actionBar, listener, eventId);
    }

    /** Colour of the action bar's text and icons; white unless the event sets one. */
    static int tintColor(String eventId) {
        // The static map is checked first, so an event with no entry gets white without calling
        // getBarTintColor.
        return Styles.bar_tint_color.get(eventId) == null ? Color.WHITE : Styles.getInstance().getBarTintColor(eventId);
    }

    static void styleActionBar(Context context, ActionBar actionBar, String eventId) {
        // A null event id is replaced by the empty id before the colour lookup.
        actionBar.setBackgroundDrawable(new ColorDrawable(Styles.getInstance().getBarColor(eventId == null ? "" : eventId, context)));
    }

    /** The action bar's custom view (title_text, action_bar_btn), inflated the first time. */
    static View customView(ActionBar actionBar) {
        // The view is inflated only once per action bar; later calls reuse it, so title and icon
        // updates land on the same view.
        if (actionBar.getCustomView() == null) {
            View view = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.actionbar_custom_view, null);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // These flags are set on every call, so the custom title always replaces the default one.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        return actionBar.getCustomView();
    }

    static void showTitle(ActionBar actionBar, String title, String eventId) {
        TextView text = (TextView) customView(actionBar).findViewById(R.id.title_text);
        text.setText(title);
        text.setTextColor(tintColor(eventId));
    }

    static void showMenuIcon(ActionBar actionBar, final IMenuIconActionBar listener, String eventId) {
        ImageView button = (ImageView) customView(actionBar).findViewById(R.id.action_bar_btn);
        // Back to the event's menu
        button.setImageResource(R.drawable.abc_ic_ab_back_material);
        button.setVisibility(View.VISIBLE);
        // The icon takes the same tint as the title, and a tap calls the listener's onMenuClicked.
        button.setColorFilter(tintColor(eventId));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClicked();
            }
        });
    }

    /* State kept across activities: the screen MainActivity opens (StaticResources.STATE_*). */

    public void saveState(int state) {
        saveState(this, state);
    }

    public int getState() {
        // Returns 0 when no state has been saved yet.
        return getSharedPreferences("", MODE_PRIVATE).getInt("STATE", 0);
    }

    static void saveState(Context context, int state) {
        // The same named file is opened from any context, so a state written by one screen is read
        // by MainActivity. commit writes synchronously before returning.
        context.getSharedPreferences("", MODE_PRIVATE).edit().putInt("STATE", state).commit();
    }

    /* Dialogs */

    protected void showProgress(String message, String title) {
        dismissProgress();
        mProgressDialog = ProgressDialog.show(this, title, message);
        // The dialog is cancelable, so back closes it, but mProgressDialog still refers to it
        // until dismissProgress runs.
        mProgressDialog.setCancelable(true);
    }

    protected void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showUserAlert(String message, Context context) {
        Utils.showAlert(message, context);
    }

    public void showUserAlertForLogin(IUserRegistrationBack back, Context context) {
        Utils.showAlertUserLogged(context.getString(R.string.you_must_be_logged), back, context);
    }

    /* Analytics */

    public void setFirebaseAnalitycs(String eventId, String id) {
        FirebaseAnalyticsManager.getInstance(this).logEvent(getClass().getSimpleName(), eventId, id);
    }

    public void setGenerailFirebaseAnalitycs(String type, String eventId, String id) {
        FirebaseAnalyticsManager.getInstance(this).logEvent(type, eventId, id);
    }

    /* Profile photo path, in this activity's preferences */

    public void saveMyProfileImage(String path) {
        // getPreferences is private to the activity class, so the path can be read back only by
        // the same activity class.
        getPreferences(MODE_PRIVATE).edit().putString("IMAGE", path).commit();
    }

    public File getMyProfileImage() {
        return imageFile(getPreferences(MODE_PRIVATE).getString("IMAGE", ""));
    }

    static File imageFile(String path) {
        // When no path was saved the method gives null; otherwise it gives a File, without
        // checking that the file exists.
        return path.equals("") ? null : new File(path);
    }

    /* Chat */

    /**
     * Whether the chat screen is open, for the chat notifications.
     */
    public void saveChatStateReading(boolean reading) {
        // This flag is kept in the same shared file as the navigation state, under its own key.
        getSharedPreferences("", MODE_PRIVATE).edit().putBoolean("CHAT_READING", reading).commit();
    }

    /**
     * Marks the stored room's last message as read.
     */
    public void removeRoomNotRead(String roomId) {
        // An unknown room id changes nothing.
        ChatRoom room = ORMChat.getInstance(this).getChatRoomById(roomId);
        if (room != null) {
            ChatMessage last = room.getLastMessage();
            last.setRead(true);
            room.setLastMessage(last);
            // The room is written back under the event stored as the current one.
            ORMChat.getInstance(this).insertChat(room, ORMInfo.getInstance(this).getEventActual());
        }
    }
}
