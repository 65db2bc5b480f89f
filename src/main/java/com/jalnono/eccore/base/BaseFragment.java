/*
 * Gives the app's fragments shared helpers that forward to BaseActivity's static action bar code,
 * to the Utils and BaseService alerts, to a fresh DatabaseHandler and to the host activity's
 * preferences. The field mStyleEventId links the styling calls. setActionBarStyle and setTitle
 * record the event, and setMenuIcon later draws its icon in that event's colours, so it should be
 * called after one of them. Helpers that call getActivity() need the fragment to be attached.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;

import java.io.File;

/**
 * Base of the app's fragments; the action bar helpers are BaseActivity's.
 */
public class BaseFragment extends Fragment {

    /**
     * Set by showProgress and cleared by dismissProgress. A dialog cancelled with back stays
     * referenced here until dismissProgress runs.
     */
    private ProgressDialog mProgressDialog;
    // Event whose colours the action bar shows
    private String mStyleEventId = "";

    /**
     * Each call builds a new handler and nothing is cached, since every DatabaseHandler query
     * opens and closes the database itself.
     */
    public DatabaseHandler getDatabaseHandler(Context context) {
        return new DatabaseHandler(context);
    }

    /* Action bar */

    private ActionBar getActionBar() {
        // The cast needs the host to be an AppCompatActivity. When the fragment is detached,
        // getActivity() is null and the chained call throws NullPointerException.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public void setActionBarStyle(String eventId, Context context) {
        // Recorded before styling so that a later setMenuIcon tints its icon for the same event.
        mStyleEventId = eventId;
        BaseActivity.styleActionBar(context, getActionBar(), eventId);
    }

    public void setActionBarStyle(String eventId) {
        setActionBarStyle(eventId, getActivity());
    }

    /**
     * action is a menu action key (e.g. "leads"), shown translated.
     */
    public void setTitle(String action, String eventId, ActionBar actionBar) {
        mStyleEventId = eventId;
        BaseActivity.showTitle(actionBar, Translation.getMenuStringFromAction(getActivity(), action), eventId);
    }

    public void setMenuIcon(ActionBar actionBar, IMenuIconActionBar listener) {
        // Uses the event from the last setActionBarStyle or setTitle call on this fragment.
        BaseActivity.showMenuIcon(actionBar, listener, mStyleEventId);
    }

    public void hideMenuIcon(ActionBar actionBar) {
        // Assumes the bar's custom view holds a view with id action_bar_btn. GONE also removes its
        // space from the layout.
        BaseActivity.customView(actionBar).findViewById(R.id.action_bar_btn).setVisibility(View.GONE);
    }

    public void hideActionbar(boolean hide) {
        if (hide) {
            getActionBar().hide();
        } else {
            getActionBar().show();
        }
    }

    /**
     * Colours the search field and its icon like the action bar's title.
     */
    public void setSearchView(SearchView searchView, String eventId) {
        int color = BaseActivity.tintColor(eventId);
        // getIdentifier finds the framework's search text view by name. The null checks skip any
        // view that this SearchView layout does not have.
        TextView text = (TextView) searchView.findViewById(searchView.getResources().getIdentifier("android:id/search_src_text", null, null));
        if (text != null) {
            text.setTextColor(color);
            text.setHintTextColor(color);
        }
        ImageView icon = (ImageView) searchView.findViewById(searchView.getResources().getIdentifier("android:id/search_button", null, null));
        if (icon != null) {
            icon.setColorFilter(color);
        }
    }

    public void saveState(int state) {
        BaseActivity.saveState(getActivity(), state);
    }

    /* Dialogs */

    public void showProgress(String message, String title) {
        // Dismissing first keeps a single dialog; otherwise the old one would stay on screen with
        // no reference left to close it.
        dismissProgress();
        mProgressDialog = ProgressDialog.show(getActivity(), title, message);
        mProgressDialog.setCancelable(true);
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showAlert(String message) {
        Utils.showAlert(message, getActivity());
    }

    public void showAlertMessage(String message, Context context) {
        Utils.showAlert(message, context);
    }

    public void showAlertNotAttendee(Context context) {
        BaseService.showAlertNotAttendee(context);
    }

    public void showUserAlertForLogin(IUserRegistrationBack back, Context context) {
        Utils.showAlertUserLogged(context.getString(R.string.you_must_be_logged), back, context);
    }

    public boolean isUserLogged(Context context) {
        // A user counts as logged in when a user row is stored; insertUser writes that row and
        // dologout deletes it.
        return getDatabaseHandler(context).getUser() != null;
    }

    public void setFirebaseAnalitycs(String eventId, String id) {
        // The concrete fragment's simple class name is passed to logEvent, so each subclass logs
        // under its own name.
        FirebaseAnalyticsManager.getInstance(getActivity()).logEvent(getClass().getSimpleName(), eventId, id);
    }

    /* Profile photo path, in the activity's preferences (as BaseActivity keeps it) */

    public File getMyProfileImage() {
        // getPreferences is the host activity's private file, so the path is only found through
        // the same activity class that saved it.
        return BaseActivity.imageFile(getActivity().getPreferences(Context.MODE_PRIVATE).getString("IMAGE", ""));
    }

    public void saveMyProfileImage(String path) {
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString("IMAGE", path).commit();
    }

    /* Stream filters of the agenda and of my schedule; "" means none */

    public String getStreamFilterId() {
        // A named getSharedPreferences file is shared by every activity, so unlike the profile
        // image the filter carries across screens.
        return getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getString("STREAM_FILTER", "");
    }

    public void saveStreamFilterId(String streamId) {
        // The agenda filter is kept under STREAM_FILTER, apart from FAV_STREAM_FILTER, so each
        // list keeps its own choice.
        getActivity().getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("STREAM_FILTER", streamId).commit();
    }

    public String getFavStreamFilterId() {
        return getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getString("FAV_STREAM_FILTER", "");
    }

    public void saveFavStreamFilterId(String streamId) {
        getActivity().getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("FAV_STREAM_FILTER", streamId).commit();
    }
}
