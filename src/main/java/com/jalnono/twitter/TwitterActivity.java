/*
 * Shows a Twitter search timeline for one event's hashtag in a vertical list. The event id and
 * hashtag come from the launching intent's extras; when the hashtag extra is missing or empty, the
 * event's stored Twitter tag is used instead. If no usable hashtag remains, a blocking alert
 * offers only an OK button that routes back to the main activity's menu. The same event id drives
 * the action bar title, style, menu icon and status bar color. Both the menu button and the alert
 * route through RoutingManager with the argument 2.
 */
package com.jalnono.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter;

@SuppressWarnings("ALL")
public class TwitterActivity extends BaseActivity implements IMenuIconActionBar {

    /**
     * mEventId keys the event lookup and all action bar styling, and mObject holds the hashtag;
     * both stay null when the intent carries no extras.
     */
    private String mEventId, mObject;
    /**
     * Holds the one progress dialog this activity manages, so showProgress can close it before
     * replacing it.
     */
    private ProgressDialog mProgressDialog;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_twiiter);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = (String) extras.get("eventId");
            mObject = (String) extras.get("object");
            // The stored-tag fallback uses getEventById's result directly, so an event with this
            // id is expected to exist.
            if(mObject == null || mObject.equals("")){
                mObject = ORMevents.getInstance(getBaseContext()).getEventById(mEventId).getTwitterTag();
            }
            // A lone "#" counts as no hashtag because stripping the '#' would leave an empty
            // query. The alert does not stop onCreate, so the timeline is still built behind it.
            if(mObject == null || mObject.equals("") || mObject.equals("#")){
                showAlert(getString(R.string.error_no_hashtag), this);
            }
        }


        ORMMenu dbMenu = ORMMenu.getInstance(this);

        dbMenu.getItemTitle(mEventId, "twitter_feeds");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_feed);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The hashtag is searched without its leading '#'
        SearchTimeline searchTimeline = new SearchTimeline.Builder()
                .query(mObject == null ? "" : mObject.replaceFirst("#", ""))
                .maxItemsPerRequest(50)
                .build();
        // Each request to the search timeline fetches up to 50 tweets, and the adapter renders
        // each one in the light style that includes tweet action buttons.
        final TweetTimelineRecyclerViewAdapter adapter = new TweetTimelineRecyclerViewAdapter.Builder(this)
                .setTimeline(searchTimeline)
                .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                .build();
        recyclerView.setAdapter(adapter);

        ActionBar actionBar = getSupportActionBar();
        // Title, style, menu icon and status bar color are all resolved from mEventId, so with no
        // extras they are looked up with a null id.
        setTitle("twitter_feeds", mEventId, actionBar);
        setActionBarStyle(mEventId, this);
        setMenuIcon(actionBar, this, mEventId);
        Utils.setStatusBarCustomColor(this, mEventId);
    }

    /*UI*/
    @Override
    public void onMenuClicked() {
        // The menu icon sends the user to the main activity with its menu, the same target as the
        // alert's OK button.
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Search and filter come from the shared main menu but do not apply here, so both are
        // hidden; returning true keeps the menu displayed.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.s_action_search);
        MenuItem item1 = menu.findItem(R.id.s_action_filter);
        item.setVisible(false);
        item1.setVisible(false);
        return true;
    }


    /**
     * Dismisses a dialog that is still showing before creating a new one, so the field never loses
     * track of a visible dialog.
     */
    protected void showProgress(String message, String title) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgress();
        }
        mProgressDialog = ProgressDialog.show(this, title, message);
        mProgressDialog.setCancelable(true);
    }

    /**
     * Clearing the field after dismissing makes repeated calls do nothing.
     */
    protected void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Static so it can alert on behalf of any activity; a null activity shows nothing. The dialog
     * is not cancelable, so OK is the only way out, and OK always leaves this screen. A missing
     * title string resource is caught and printed, and then no dialog appears.
     */
    public static void showAlert(String message, final Activity activity) {
        try {
            if (activity != null) {
                new AlertDialog.Builder(activity, com.jalnono.eccore.R.style.dialogs)
                        .setTitle(activity.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                RoutingManager.getInstance().openMainActivityAndMenu(activity, 2);
                            }
                        })
                        .create().show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

}
