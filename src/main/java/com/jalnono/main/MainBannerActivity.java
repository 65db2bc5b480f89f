/*
 * Screen that shows the user's profile for the event id kept in shared preferences. It styles the
 * action bar for that event, hides the banner views of the activity_main layout and has
 * RoutingManager place the profile fragment. Pressing back saves the menu state and reopens the
 * main activity with its menu.
 */
package com.jalnono.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myprofile.MyProfileFragment;
import com.jalnono.myprofile.MyProfileTabFragment;

public class MainBannerActivity extends BaseActivity implements MyProfileFragment.OnFragmentInteractionListener, MyProfileTabFragment.OnFragmentInteractionListener {

    private ImageView bannerImage;
    private RelativeLayout bannerLayout;

    private LinearLayout bannerMarginLayout;

    private String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // When no id has been stored, the empty-string default is passed on unchanged to
        // setActionBarStyle and the fragment.
        eventId = this.getSharedPreferences("", Context.MODE_PRIVATE).getString("eventId", "");
        setActionBarStyle(eventId, this);
        hideBanner();

        RoutingManager.getInstance().openMyProfileFragment(getSupportFragmentManager(), eventId);
    }

    private void hideBanner() {
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(com.jalnono.ecfirebase.R.id.margin_layout);
        // Each view is checked for null because findViewById returns null when the layout has no
        // view with that id.
        if (bannerImage != null) {
            bannerImage.setVisibility(View.GONE);
        }
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentInteraction(int i) {

    }

    @Override
    public void onBackPressed() {
        // Saving the state and opening the main activity happen before super.onBackPressed closes
        // this screen.
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        super.onBackPressed();
    }
}
