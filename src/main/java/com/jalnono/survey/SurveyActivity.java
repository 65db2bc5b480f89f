/*
 * Hosts a survey web page inside the shared main layout. onCreate reads the event id and survey
 * URL from the intent, styles the action bar, title, menu icon and status bar for that event, and
 * puts a SurveyFragment built from both values into the content frame. The menu icon returns to
 * the main activity's menu and closes this screen.
 */
package com.jalnono.survey;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.main.fragment.SurveyFragment;

/**
 * Shows a survey web page (extras "eventId" and "web", the survey URL) in a SurveyFragment.
 */
public class SurveyActivity extends BaseActivity implements IMenuIconActionBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The shared layout has a banner view, and this screen hides it.
        findViewById(R.id.view_banner).setVisibility(View.GONE);

        // Both values stay null when the intent carries no extras, and they are then passed on as
        // null to the styling calls and to the fragment.
        String eventId = null;
        String web = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            eventId = extras.getString("eventId");
            web = extras.getString(StaticResources.ACTIVITY_PARAM_SURVEY_WEB);
        }
        setActionBarStyle(eventId, this);
        ActionBar actionBar = getSupportActionBar();
        setTitle("post_survey", eventId, actionBar);
        setMenuIcon(actionBar, this, eventId);
        Utils.setStatusBarCustomColor(this, eventId);

        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragment already in the frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    SurveyFragment.newInstance(eventId, web), SurveyFragment.TAG).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        // The shared main menu is reused, but search and filter do nothing on this screen, so they
        // are hidden.
        menu.findItem(R.id.s_action_search).setVisible(false);
        menu.findItem(R.id.s_action_filter).setVisible(false);
        return true;
    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        // finish() takes this screen off the back stack once the main activity has been asked to
        // open.
        finish();
    }
}
