/*
 * Decides whether the banner strip is shown for the current event and starts or stops
 * BannerIntentService to match. getInstance writes the given context and a new DatabaseHandler
 * into static fields on each call and returns one shared instance, so every other method uses
 * whichever context was passed last. startService shows the strip and leaves a 50 dp bottom margin
 * under the scroll view when the event has a config and at least one small banner; otherwise it
 * hides the strip and the full-banner button.
 */
package com.jalnono.eccore.manager;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;

public class BannerManager {
    private static DatabaseHandler mDatabase;
    /**
     * Overwritten by every getInstance call; all service starts, stops and queries use it.
     */
    private static Context mContext;

    private static BannerManager ourInstance = new BannerManager();

    public static BannerManager getInstance(Context context) {
        mDatabase = new DatabaseHandler(context);
        mContext = context;
        return ourInstance;
    }

    /**
     * bannerLayout must be non-null; the button is hidden only if given.
     */
    public void hideBanner(RelativeLayout bannerLayout, LinearLayout btnFullBanner, ScrollView scroll) {
        if (btnFullBanner != null) {
            btnFullBanner.setVisibility(View.GONE);
        }
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless all three views are non-null and routingMenuId is not 1. Unlike the
     * three-view form, it leaves the scroll view's margin unchanged when hiding.
     */
    public void startService(int routingMenuId, RelativeLayout bannerLayout, LinearLayout btnFullBanner, ScrollView scroll) {
        if (bannerLayout != null && btnFullBanner != null && scroll != null && routingMenuId != 1) {
            String eventId = ORMInfo.getInstance(mContext).getEventActual();
            // An empty event id or no stored config for it counts as having no banners.
            if (!eventId.equals("") && ORMConfig.getInstance(mContext).getConfigFromEvent(eventId) != null) {
                ORMConfig.getInstance(mContext).getConfigFromEvent(eventId).getHasBanners();
                // Counts the same "small" type that BannerIntentService rotates, so the strip is
                // shown only when the service has something to send.
                if (ORMBanner.getInstance(mContext).getCountBannerWithType(eventId, "small") > 0) {
                    Intent i = new Intent(mContext, BannerIntentService.class);
                    mContext.startService(i);

                    bannerLayout.setVisibility(View.VISIBLE);

                    if (scroll != null) {
                        // Converts 50 dp to pixels and truncates: density 2.0 gives 100 px, 1.33
                        // gives 66 px. The new params replace the scroll view's whole layout,
                        // which assumes its parent is a RelativeLayout.
                        int marginBottom = (int) (mContext.getResources().getDisplayMetrics().density * 50.0F);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 0, marginBottom);
                        scroll.setLayoutParams(lp);
                    }
                } else {
                    if (btnFullBanner != null) {
                        btnFullBanner.setVisibility(View.GONE);
                    }
                    bannerLayout.setVisibility(View.GONE);
                }
            } else {
                if (btnFullBanner != null) {
                    btnFullBanner.setVisibility(View.GONE);
                }
                bannerLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Needs only bannerLayout; the button and scroll view are each null-checked, and the margin is
     * reset when the strip is hidden.
     */
    public void startService(RelativeLayout bannerLayout, LinearLayout btnFullBanner, ScrollView scroll) {
        if (bannerLayout != null) {
            String eventId = ORMInfo.getInstance(mContext).getEventActual();
            if (!eventId.equals("") && ORMConfig.getInstance(mContext).getConfigFromEvent(eventId) != null) {
                ORMConfig.getInstance(mContext).getConfigFromEvent(eventId).getHasBanners();
                if (ORMBanner.getInstance(mContext).getCountBannerWithType(eventId, "small") > 0) {
                    Intent i = new Intent(mContext, BannerIntentService.class);
                    mContext.startService(i);

                    bannerLayout.setVisibility(View.VISIBLE);

                    if (scroll != null) {
                        int marginBottom = (int) (mContext.getResources().getDisplayMetrics().density * 50.0F);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 0, marginBottom);
                        scroll.setLayoutParams(lp);
                    }
                } else {
                    if (btnFullBanner != null) {
                        btnFullBanner.setVisibility(View.GONE);
                    }
                    bannerLayout.setVisibility(View.GONE);
                    if (scroll != null) {
                        // Density times 0 is always 0, so hiding clears the bottom margin on any
                        // screen.
                        int marginBottom = (int) (mContext.getResources().getDisplayMetrics().density * 0.0F);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 0, marginBottom);
                        scroll.setLayoutParams(lp);
                    }
                }
            } else {
                if (btnFullBanner != null) {
                    btnFullBanner.setVisibility(View.GONE);
                }
                bannerLayout.setVisibility(View.GONE);
                if (scroll != null) {
                    int marginBottom = (int) (mContext.getResources().getDisplayMetrics().density * 0.0F);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, marginBottom);
                    scroll.setLayoutParams(lp);
                }
            }

        }
    }

    /**
     * Stops the service, whose onDestroy cancels the rotation; uses the context from the last
     * getInstance call.
     */
    public void stopService() {
        Intent i = new Intent(mContext, BannerIntentService.class);
        mContext.stopService(i);
    }

    public void openFullBanner(FragmentManager fragmentManager) {
    }

}
