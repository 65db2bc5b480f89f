/*
 * Rotates small banners for the current event while started: a self-rescheduling Runnable on the
 * handler picks a random banner, broadcasts its id and the event id under BROADCAST_ACTION, and
 * runs again after that banner's preview time. The handler keeps the last shown id, which the loop
 * compares against to avoid immediate repeats.
 */
package com.jalnono.eccore.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalnono.eccore.custom.CustomBannerHandler;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.model.Banner;

public class BannerIntentService extends Service {
    public static final String BROADCAST_ACTION = "com.jalnono.banner";
    Intent intent;
    int counter = 0;
    String eventId = "";
    final CustomBannerHandler handler = new CustomBannerHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);
    }


    @Override
    public void onStart(Intent intent, int startid) {
        // Clears any loop left by an earlier start, so repeated starts keep a single rotation
        // running.
        handler.removeCallbacks(null);
        handler.removeCallbacksAndMessages(null);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {


                eventId = ORMInfo.getInstance(getBaseContext()).getEventActual();
                Banner b = ORMBanner.getInstance(getBaseContext()).getRandomBanner(eventId, "small");
                // Avoid showing the same banner twice in a row when there is more than one
                if(ORMBanner.getInstance(getBaseContext()).getCountBannerWithType(eventId, "small") > 1) {
                    // Ends only when a random draw differs, relying on the count check above that
                    // a second banner exists.
                    while (handler.getId().equals(b.getId())) {
                        b = ORMBanner.getInstance(getBaseContext()).getRandomBanner(eventId, "small");
                    }
                }

                if(b != null) {
                    sendMessage(b.getId());
                    handler.setId(b.getId());

                    // Each banner stays up for its own preview time; a null banner stops the loop
                    // until the next start.
                    handler.postDelayed(this, b.getTimePreviewLong());
                }

            }
        };

        handler.postDelayed(runnable, 100);
    }


    private void sendMessage(String b) {
        // One Intent is reused and its extras are overwritten on each broadcast.
        intent.putExtra("eventId", eventId);
        intent.putExtra("banner", b);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
