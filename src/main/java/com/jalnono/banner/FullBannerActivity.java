package com.jalnono.banner;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.model.Banner;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.squareup.picasso.Picasso;

/**
 * Shows one full-screen banner (extras "banner" id, "eventType", "eventId") for its preview time,
 * then routes on by itself: type 1 (private event, no user) to the login, 2 and 3 to the menu.
 * The callers start it with NEW_TASK, so no result can reach them.
 */
public class FullBannerActivity extends BaseActivity {

    private int mEventType;
    private String mEventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle extras = getIntent().getExtras();
        Banner banner = null;
        if (extras != null) {
            mEventType = extras.getInt("eventType");
            mEventId = extras.getString("eventId");
            banner = ORMBanner.getInstance(this).getBannerById(extras.getString("banner"));
        }
        long time = 0;
        if (banner != null) {
            ImageView bannerImage = (ImageView) findViewById(R.id.imgbanner);
            Picasso.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);
            bannerImage.setVisibility(View.VISIBLE);
            time = banner.getTimePreviewLong();
        }
        // default preview time when the banner has none, as in SplashActivity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                routeOn();
            }
        }, time == 0 ? 1000 : time);
    }

    private void routeOn() {
        if (isFinishing()) {
            return;
        }
        // The login and the menu both open the event stored as the current one.
        ORMInfo.getInstance(this).inserEventActual(mEventId);
        if (mEventType == 1) {
            RoutingManager.getInstance().openMainActivityAndLogin(this, 1);
        } else {
            RoutingManager.getInstance().openMainActivityAndMenu(this, 2, true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        routeOn();
    }
}
