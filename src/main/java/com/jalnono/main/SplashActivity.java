/*
 * Splash screen that signs in to Firebase anonymously and, on each resume, either opens the screen
 * a push notification points to or starts the token and client sequence through
 * MainApplication.manageToken, with itself as listener. A Token response leads, after an optional
 * full-screen banner, to another manageToken call. A Client response or the offline tag leads,
 * after the banner, to RoutingManager.RouteByStatus. callForBanner shows a random stored full
 * banner for its preview time and then calls onFullBannerShownOK, which picks the next step by the
 * request type it was given.
 */
package com.jalnono.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.IBanner;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Token;
import com.jalnono.eccore.services.BannerService;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.PonentsDetailActivity;
import com.jalnono.schedule.SessionDetailActivity;
import com.jalnono.sponsors.SponsorsDetailActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity implements
        VolleyResponseListener,
        EventsFragment.OnFragmentInteractionListener,
        IBanner
    {

    public SplashActivity activity;
    public ImageView bannerImage;
    public IBanner listener;
    private Client mClient;
    TextView txtInfo;
    private Boolean hasRouting = false;
    private Boolean hasRoutingPreferences = false;
    public boolean poorWifi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bannerImage = (ImageView) findViewById(R.id.imgbanner);
        // activity and listener point to this instance; the delayed banner callback and the error
        // alert use them.
        activity = this;
        listener = this;
        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        //SignIn it Anonymously.
        mAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume. A notification is handled once: its code is removed from the
        // intent, so coming back to this screen takes the manageToken call.
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ORMInfo ormInfo = ORMInfo.getInstance(this);
        String idEvent = ormInfo.getEventActual();
        Bundle bundle = getIntent().getExtras();
        getSupportActionBar().hide();
        // getInt returns 0 when the key is missing, so extras without a notification code take the
        // manageToken call.
        if(bundle != null && bundle.getInt("NOTIFICATION") != 0){
            int notification = bundle.getInt("NOTIFICATION");
            getIntent().removeExtra("NOTIFICATION");
            String eventId = bundle.getString("EVENTID");
            String itemId = bundle.getString("ID");
            String info = bundle.getString("OBJECT");
            //Start Chat
            if (notification == 1) {
                // A chat needs a stored user. Without one, the login screen is opened and the
                // current event is left unchanged.
                if (getDatabaseHandler(this).getUser() != null) {
                    ORMInfo.getInstance(this).inserEventActual(eventId);
                    RoutingManager.getInstance().openListChatActivity(this, eventId);
                } else {
                    RoutingManager.getInstance().openMainActivityAndLogin(this, 1);
                }
            }
            //Start Session
            if (notification == 2) {
                ORMInfo.getInstance(this).inserEventActual(eventId);
                Session session = ORMSchedule.getInstance(this).getSessionById(itemId);
                // The session is looked up in the local schedule and passed whole in the intent
                // extra. If it isn't stored yet, manageToken runs instead.
                if (session != null) {
                    Intent intent = new Intent(this, SessionDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromfavs", false);
                    intent.putExtra("client", session);
                    startActivity(intent);
                } else {
                    MainApplication.getCurrent().manageToken(this, poorWifi, this);
                }
            }
            //Start Speaker
            if (notification == 3) {
                ORMInfo.getInstance(this).inserEventActual(eventId);
               // The speaker lookup uses both the item id and the event id, so a speaker stored
               // only for another event is not found.
               Ponent speaker = ORMSpeakers.getInstance(this).getSpeakerByIdEventId(itemId, eventId);
                if (speaker != null) {
                    Intent intent = new Intent(this, PonentsDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromfavs", false);
                    intent.putExtra("attendee", speaker);
                    startActivity(intent);
                } else {
                    MainApplication.getCurrent().manageToken(this, poorWifi, this);
                }
            }
            //Start Sponsor
            if (notification == 4) {
                ORMInfo.getInstance(this).inserEventActual(eventId);
                if (ORMsponsors.getInstance(this).getSponsorByIdByEventId(itemId, eventId) != null) {
                    Intent intent = new Intent(this, SponsorsDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromfavs", false);
                    // Unlike the session and speaker cases, only the sponsor id is passed; the
                    // detail screen gets the id and not the object.
                    intent.putExtra("sponsor", itemId);
                    startActivity(intent);
                } else {
                    MainApplication.getCurrent().manageToken(this, poorWifi, this);
                }
            }
            //Start Survey
            if (notification == 5) {
                ORMInfo.getInstance(this).inserEventActual(eventId);
                // The survey opens only when the notification carried an "OBJECT" payload, which
                // is passed on as is.
                if (info != null) {
                    RoutingManager.getInstance().openSurveyActivity(this, eventId, info);
                } else {
                    MainApplication.getCurrent().manageToken(this, poorWifi, this);
                }
            }
        }else {
            System.out.println("-->> Splash onresume");
            MainApplication.getCurrent().manageToken(this, poorWifi, this);
        }
        super.onResume();
    }

    @Override
    public void onError(String message) {
        // An unknown-host error or the "EXIT" message ends in a no-connection alert. Any other
        // error calls manageToken again with poorWifi set to true.
        if(message.contains("java.net.UnknownHostException") | (message.equals("EXIT"))){
            showUserAlert(getResources().getString(R.string.error_no_connection), activity);
        }else{
            MainApplication.getCurrent().manageToken(this, true, this);
        }
    }

    @Override
    public void onResponse(Object response, int tag) {

        String idEvent = ORMInfo.getInstance(this).getEventActual();

        // For the offline tag, manageToken passes a null response, so neither the Client nor the
        // Token check below matches and only this branch runs. It shows the banner with type 3
        // when a current event exists, and otherwise routes at once.
        if(tag == StaticResources.SERVICE_CLIENT_OFFLINE){
            FirebaseManager.getInstance().SignAnonymouslyWithOutUser();
            Utils.setUserStatus(getBaseContext());
            if (idEvent != null && !idEvent.equals("")) {
                callForBanner(idEvent, 3);
            } else {
                RoutingManager.getInstance().RouteByStatus(this, this);
            }
        }

        // A Client response shows the banner with type 1, which then routes by status. Without a
        // current event, routing happens immediately.
        if(response instanceof Client){
            mClient = ((Client) response);
            FirebaseManager.getInstance().SignAnonymouslyWithOutUser();
            Utils.setUserStatus(getBaseContext());
            if (idEvent != null && !idEvent.equals("")) {
                callForBanner(idEvent, 1);
            } else {
                RoutingManager.getInstance().RouteByStatus(this, this);
            }

        }else if ( tag != 16) {

            if (response instanceof Token) {
                // After a token arrives, poorWifi is reset. The banner shows with type 2, and its
                // completion calls manageToken again; without a current event, manageToken is
                // called directly.
                poorWifi = false;
                if (idEvent != null && !idEvent.equals("")) {
                    callForBanner(idEvent, 2);
                } else {
                    MainApplication.getCurrent().manageToken(this, poorWifi, this);
                }
            }
        }
    }

        public void callForBanner(String eventId, int type) {
            // requestType and finalTime are copies made for the Runnable below, which can only
            // capture effectively final locals; time is reassigned, so it can't be captured
            // directly.
            int requestType = type;
            ORMBanner ormBanner;
            StringRequest stringRequestBanner = BannerService.getCachedRequest(this, null, eventId);
            // The cached banner request is queued only when BannerService returns one. The banner
            // shown below comes from the local ORMBanner table and does not wait for this request.
            if (stringRequestBanner != null) {
                VolleyConnector.getInstance(this).getRequestQueue().add(stringRequestBanner);
            }
            ormBanner = ORMBanner.getInstance(this);

            // A full banner is shown only if at least one is stored for the event and the image
            // view exists. Otherwise the completion callback runs at once.
            if (ormBanner.getCountBannerWithType(eventId, "full") > 0 && bannerImage != null) {
                Banner banner = ormBanner.getRandomBanner(eventId, "full");
                Picasso.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);
                bannerImage.setVisibility(View.VISIBLE);
                Long time = banner.getTimePreviewLong();
                // default preview time when the banner has none
                if (time == 0) {
                    time = (long) 1000;
                }
                Long finalTime = time;
                // A Handler created with no looper uses the current thread's looper, so the
                // callback runs on the UI thread after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullBannerShownOK(requestType);
                    }
                }, finalTime);
            } else {
                listener.onFullBannerShownOK(requestType);
            }
        }

        @Override
        public void setBanner(Banner banner) {

        }

        @Override
        public void setBanners(ArrayList<Banner> banners) {

        }

        @Override
        public void onFullBannerShownOK(int requestType) {
            // Types 1 and 3 route by status, and type 2 repeats manageToken. Any other value only
            // hides the banner.
            if (requestType == 1) {
                RoutingManager.getInstance().RouteByStatus(this, this);
            } else if (requestType == 2) {
                MainApplication.getCurrent().manageToken(this, poorWifi, this);
            } else if (requestType == 3) {
                RoutingManager.getInstance().RouteByStatus(this, this);
            }
            // The banner is hidden after the next step has been started, whatever the type.
            if (bannerImage != null) {
                bannerImage.setVisibility(View.GONE);
            }
    }

        @Override
        public void onFullBannerShownKO() {

    }

    @Override
    public void onFragmentInteraction(int i) {

    }

    @Override
    public void onBackPressed() {

        // finish is called before super.onBackPressed, so the splash screen is closed and not left
        // in the back stack.
        finish();
        super.onBackPressed();
    }


}
