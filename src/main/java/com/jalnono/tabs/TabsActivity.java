/*
 * Shows one information tab of an event. onCreate reads the event id and the serialized Tabs from
 * the intent, styles the action bar and status bar for that event, titles the bar with the tab's
 * name and has RoutingManager put the tab's fragment into the content frame. Leaving by the menu
 * icon or by Back both save the menu state and reopen the main activity's menu.
 */
package com.jalnono.tabs;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

/**
 * Hosts one information tab of the event (extras "eventId" and "sss", the Tabs) in a TabsFragment.
 */
public class TabsActivity extends BaseActivity implements IMenuIconActionBar {

    /**
     * This is null when the intent has no extras, and it is then handed as null to every styling
     * call.
     */
    private String mEventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.view_banner).setVisibility(View.GONE);

        Tabs tab = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
            // The cast expects a Tabs under "sss"; a missing key gives null.
            tab = (Tabs) extras.getSerializable("sss");
        }
        setActionBarStyle(mEventId, this);
        ActionBar actionBar = getSupportActionBar();
        // A missing tab gets an empty title instead of a NullPointerException from getName().
        setTitle(actionBar, tab == null ? "" : tab.getName(), mEventId);
        setMenuIcon(actionBar, this, mEventId);
        Utils.setStatusBarCustomColor(this, mEventId);

        // This is skipped on recreation, where the fragment manager restores the tab fragment
        // already added.
        if (savedInstanceState == null) {
            RoutingManager.getInstance().openTabFragment(getSupportFragmentManager(), tab);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        menu.findItem(R.id.s_action_search).setVisible(false);
        menu.findItem(R.id.s_action_filter).setVisible(false);
        return true;
    }

    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        finish();
    }

    @Override
    public void onBackPressed() {
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        // onMenuClicked calls finish() itself, while here the default Back handling closes the
        // activity after the main activity has been started.
        super.onBackPressed();
    }
}
