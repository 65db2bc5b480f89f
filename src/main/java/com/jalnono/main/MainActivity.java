/*
 * Hosts the app's single fragment container and decides which screen it shows. On each resume it
 * reads the current intent's extras (screen code, menu refresh flag, pagination), falls back to a
 * stored state for codes it does not open directly, and asks RoutingManager to open the matching
 * fragment for the current event. Back presses are routed the same way, mostly returning to the
 * menu, sometimes leaving to the home screen. Connectivity, chat and banner receivers and the
 * banner service are started in onResume and released in onPause, so those two methods must stay
 * paired. Volley results arrive in onResponse and onError, and fragments call back through
 * onFragmentInteraction.
 */
package com.jalnono.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.Token;
import com.jalnono.eccore.services.ClientService;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.events.fragment.CategoryEventsFragment;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.exhibitors.fragment.ExhibitorFragment;
import com.jalnono.main.fragment.LoginFragment;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.maps.fragment.MapsFragment;
import com.jalnono.myfavorites.fragment.MyFavoritesFragment;
import com.jalnono.myleads.LeadsFragment;
import com.jalnono.myprofile.MyProfileFragment;
import com.jalnono.myprofile.MyProfileTabFragment;
import com.jalnono.myschedule.fragment.MyScheduleFragment;
import com.jalnono.myschedule.fragment.MySchedulePageFragment;
import com.jalnono.oneTwoOne.OneTwoOneFragment;
import com.jalnono.ponents.fragments.PonentsFragment;
import com.jalnono.qrview.fragments.QRFragment;
import com.jalnono.receivers.ChatBroadcastReceiver;
import com.jalnono.receivers.NetworkStateReceiver;
import com.jalnono.schedule.fragments.ScheduleFragment;
import com.jalnono.schedule.fragments.SchedulePageFragment;
import com.jalnono.sponsors.fragments.SponsorFragment;
import com.jalnono.web.WebFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

/**
 * Implements each fragment's OnFragmentInteractionListener so those fragments can call back into
 * this host; the two onFragmentInteraction overloads below are the only callbacks defined here.
 */
public class MainActivity extends BaseActivity implements
        VolleyResponseListener,
        AttendeesFragment.OnFragmentInteractionListener,
        MyScheduleFragment.OnFragmentInteractionListener,
        MySchedulePageFragment.OnFragmentInteractionListener,
        MyProfileFragment.OnFragmentInteractionListener,
        PonentsFragment.OnFragmentInteractionListener,
        ScheduleFragment.OnFragmentInteractionListener,
        SchedulePageFragment.OnFragmentInteractionListener,
        SponsorFragment.OnFragmentInteractionListener,
        QRFragment.OnFragmentInteractionListener,
        MyFavoritesFragment.OnFragmentInteractionListener,
        EventsFragment.OnFragmentInteractionListener,
        MapsFragment.OnFragmentInteractionListener,
        ExhibitorFragment.OnFragmentInteractionListener,
        LeadsFragment.OnFragmentInteractionListener,
        MyProfileTabFragment.OnFragmentInteractionListener{

    /**
     * Activity-scoped preferences from getPreferences, handed to ClientService when a Token
     * response arrives.
     */
    private SharedPreferences mSharedPref;

    private Intent intent;

    private BroadcastReceiver mReceiver;

    private BroadcastReceiver mChatReceiver;

    /**
     * Screen code to open on resume; starts at -1, is overwritten from intent extras or stored
     * state, and 0 means open nothing.
     */
    private int fragmentType;

    /**
     * Read from the "forcemenurefresh" extra and used only when opening the menu (code 2).
     */
    private boolean forceRefresh;

    /**
     * Current event id, set once in onCreate and passed to nearly every RoutingManager call.
     */
    private String eventId;

    /**
     * Target of banner broadcasts: updateUI loads each received banner image into this view.
     */
    private ImageView bannerImage;

    /**
     * Handed to BannerManager on every resume and hidden when the events list (code 4) opens.
     */
    private RelativeLayout bannerLayout;

    private LinearLayout bannerMarginLayout;

    /**
     * Taken from the "pagination" extra and forwarded to the attendees list, both on resume and
     * when backing out of a FavsAttendees.TAG fragment; a Bundle without the key yields 0.
     */
    private int mPagination = 0;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The view lookups below must follow setContentView, or findViewById returns null.
        setContentView(R.layout.activity_main);

        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(com.jalnono.ecfirebase.R.id.margin_layout);

        // The action bar starts hidden; individual routes in onResume show it again.
        getSupportActionBar().hide();

        mSharedPref = getPreferences(Context.MODE_PRIVATE);

        Utils.getHash(this, "com.jalnono.techfest");

        // -1 is not an accepted screen code, so a resume with no extras falls back to getState().
        fragmentType = -1;
        // Receivers are only created here; they are registered in onResume and unregistered in
        // onPause.
        mReceiver = new NetworkStateReceiver();
        mChatReceiver = new ChatBroadcastReceiver();

        forceRefresh = false;

        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        eventId = prefs.getString("eventId", "");
        // The event id comes from ORMInfo's current event and drives both the action bar style and
        // the status bar colour below.
        eventId = ORMInfo.getInstance(this).getEventActual();
        setActionBarStyle(eventId, this);

        Utils.setStatusBarCustomColor(MainActivity.this, eventId);
    }
    public void hideBanner()
    {
        // Views are looked up again each call and null-checked, so a call while the layout lacks
        // them does nothing for that view.
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(com.jalnono.ecfirebase.R.id.margin_layout);

        if(bannerImage!=null)
        {
            bannerImage.setVisibility(View.GONE);
        }

        if(bannerLayout!=null)
        {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the back destination from the fragment now in content_frame. Checks run in order, so
     * AttendeesFragment and the tag tests win over the later class tests: a fragment tagged
     * FavsSpeakers.TAG returns to the speakers list whatever its class. Most branches hide the
     * action bar, record STATE_MENU with saveState and open the menu.
     */
    @Override
    public void onBackPressed(){

        SharedPreferences sharedPref = getSharedPreferences("", MODE_PRIVATE);
        // The "globalstatus" value defaults to -1 when absent; only the LoginFragment branch reads
        // this copy.
        int globalStatus = sharedPref.getInt("globalstatus", -1);

        // Null when the container is empty; each tag test checks for null before calling getTag.
        Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if(visibleFragment instanceof AttendeesFragment){
            getSupportActionBar().hide();
            // The state is recorded before the menu opens, so saved state and visible screen
            // agree.
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("myFavoritesXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("scheduleFragmentXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("myscheduleFragmentXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("FavsAttendees.TAG")){
            // These Favs tags are the ones onResume passes to openLoginFragmentFromFavs for codes
            // 21–25; backing out returns to the matching list for the same event instead of the
            // menu.
            RoutingManager.getInstance().openAttendeesFragment(getSupportFragmentManager(),eventId,false,mPagination);
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("FavsSpeakers.TAG")){
            RoutingManager.getInstance().openPonentsFragment(getSupportFragmentManager(),eventId,false);
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("FavsSponsor.TAG")){
            RoutingManager.getInstance().openSponsorFragment(getSupportFragmentManager(),eventId,false);
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("FavsExhibitor.TAG")){
            RoutingManager.getInstance().openExhibitorsFragment(getSupportFragmentManager(),eventId);
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("FavsSession.TAG")){
            RoutingManager.getInstance().openScheduleFragment(getSupportFragmentManager(),eventId);
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("myProfileXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }
        else if (visibleFragment != null && visibleFragment.getTag() != null && visibleFragment.getTag().equals("attendeesFragmentXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }
        else if(visibleFragment instanceof PonentsFragment){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof ScheduleFragment){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof WebFragment){

            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof ExhibitorFragment){

            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof SponsorFragment){

            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof QRFragment){

            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof MyScheduleFragment){

            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof OneTwoOneFragment){

            // Queues a session like request with this activity as listener, so its result comes
            // back through onResponse or onError.
            VolleyConnector.getInstance(this).getRequestQueue().add(LikeService.getSessionLikeRequest(this,this,eventId));
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof MyProfileFragment){

            saveMyProfileImage("");

            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof MyProfileTabFragment){

            saveMyProfileImage("");

            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof LeadsFragment){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof MyFavoritesFragment){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(visibleFragment instanceof MapsFragment){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);

            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        } else if(visibleFragment instanceof EventsFragment){

            // Statuses 10–16 go back to the category list; any other value, such as 9 or the
            // default -1, sends the user to the home screen and finishes this activity.
            int eventsStatus = getBaseContext().getSharedPreferences("", Context.MODE_PRIVATE).getInt("globalstatus", -1);

            if (eventsStatus == 11 || eventsStatus == 10 || eventsStatus == 12 || eventsStatus == 13
                    || eventsStatus == 15 || eventsStatus == 16 || eventsStatus == 14) {
                getSupportActionBar().hide();
                RoutingManager.getInstance().openCategoryEventsFragment(getSupportFragmentManager());
            } else {
                // A home-category intent brings the launcher forward; finish then removes this
                // activity.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
            }

        }else if(visibleFragment instanceof CategoryEventsFragment) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            finish();
        }else if(visibleFragment instanceof LoginFragment){
            // Status 3 reopens the activity on the events list and finishes this one; 9 reopens it
            // on the menu with argument 2; any other status exits through RoutingManager.
            if(globalStatus == 3){
                RoutingManager.getInstance().openMainActivityAndEvents(this);
                finish();
            }
            else if (globalStatus == 9){
                getSupportActionBar().hide();
                saveState(StaticResources.STATE_MENU);
                RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
            }else {
                RoutingManager.getInstance().exit(this);
            }

        }else if (visibleFragment instanceof MenuFragment){
            // Only the statuses listed leave to the home screen; for any other value, for example
            // -1, this branch does nothing, so the back press has no effect on the menu.
            int menuStatus = sharedPref.getInt("globalstatus", -1);

            if (menuStatus == 1 || menuStatus == 3 || menuStatus == 4 || menuStatus == 6 || menuStatus == 9
                    || menuStatus == 11 || menuStatus == 10 || menuStatus == 12 || menuStatus == 13
                    || menuStatus == 15 || menuStatus == 5 || menuStatus == 16 || menuStatus == 14) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
            }
        }else{
            // Fragments matched by no branch, or an empty container, get the default back-stack
            // handling.
            super.onBackPressed();
        }

    }

    @Override
    public void onError(String message) {
        // Shows the Volley error message as a short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response, int id) {

        // A new Token clears the Volley cache before the client request is queued, so that request
        // is not answered from a cached entry; a Client response needs no action here and the id
        // is ignored.
        if (response instanceof Token){
            VolleyConnector.getInstance(this).getRequestQueue().getCache().clear();
            VolleyConnector.getInstance(this).getRequestQueue().add(ClientService.getNewRequest(mSharedPref,getApplicationContext(),this));
        } else if (response instanceof Client) {
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        //you can leave it empty
    }

    @Override
    public void onFragmentInteraction(int type) {
        // Type 1 stops the banner service and hides the banner; any other type is ignored.
        if (type == 1)
        {
            BannerManager.getInstance(this).stopService();
            hideBanner();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one onResume reads through getIntent(); the system
        // calls onNewIntent before onResume.
        setIntent(intent);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, and 0 then falls back to getState() in
            // onResume.
            fragmentType = extras.getInt("fragmenttype");
            forceRefresh = extras.getBoolean("forcemenurefresh");
            mPagination = extras.getInt("pagination");
        }
    }

    @Override
    protected void onResume() {
        // Extras are re-read on every resume, so the same intent reopens the same screen after
        // returning from the background unless onNewIntent replaced it.
        Bundle extras = getIntent().getExtras();

        System.out.println("WWW OnResumeMainActivity ");

        if (extras != null) {
            fragmentType = extras.getInt("fragmenttype");
            forceRefresh = extras.getBoolean("forcemenurefresh");
            mPagination = extras.getInt("pagination");
        }
        // The banner service is started on every resume and stopped in onPause.
        BannerManager.getInstance(this).startService(bannerLayout,null,null);
        // Each registration here is undone in onPause; adding one without the other breaks that
        // balance.
        registerNetworkBroadcasts();
        registerChatBroadcasts();
        registerBannerBroadcast();

        // Only these fragment types are opened directly; any other falls back to the saved state
        if (fragmentType != 15 &&
                fragmentType != 4 &&
                fragmentType != 2 &&
                fragmentType != 1 &&
                fragmentType != 13 &&
                fragmentType != 17 &&
                fragmentType != 21 &&
                fragmentType != 22 &&
                fragmentType != 23 &&
                fragmentType != 24 &&
                fragmentType != 25 &&
                fragmentType != 19 &&
                fragmentType != 16 &&
                fragmentType != 26 &&
                fragmentType != 27
                ) {

            // Example: code 3 or the initial -1 is not in the list, so the stored state replaces
            // it and may route to the attendees list or elsewhere.
            fragmentType = getState();
        }


        // Code 0 opens nothing, leaving whatever fragment is already shown.
        if (fragmentType != 0) {

            if (fragmentType == 1)
            {
                RoutingManager.getInstance().openLoginFragment(getSupportFragmentManager(),eventId);
            }
            if (fragmentType == 21)
            {
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsAttendees.TAG");
            }
            if (fragmentType == 22)
            {
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsSpeakers.TAG");
            }
            if (fragmentType == 23)
            {
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsSponsor.TAG");
            }
            if (fragmentType == 24)
            {
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsExhibitor.TAG");
            }
            if (fragmentType == 25)
            {
                // The else-if chain below hangs off this code-25 test, so codes 1 and 21–24 also
                // reach it but match none of its branches.
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsSession.TAG");
            }
            else if (fragmentType == 2) {
                // The menu code records the menu state first, then opens the menu with the
                // forceRefresh flag from the extras.
                saveState(StaticResources.STATE_MENU);

                getSupportActionBar().hide();
                RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager(),forceRefresh);
            }else if(fragmentType == 19){
                // Codes 19 and 3 both open the attendees list with the action bar shown and the
                // stored pagination.
                getSupportActionBar().show();

                RoutingManager.getInstance().openAttendeesFragment(getSupportFragmentManager(),eventId,false,mPagination);
            }
            else if (fragmentType == 3) {
                getSupportActionBar().show();

                RoutingManager.getInstance().openAttendeesFragment(getSupportFragmentManager(),eventId,false,mPagination);
            }else if (fragmentType == 4) {
                // The events list hides the banner layout and is opened with an empty event id.
                bannerLayout.setVisibility(View.GONE);

                RoutingManager.getInstance().openEventsFragment(getSupportFragmentManager(),"");
            }else if (fragmentType == 6) {
                RoutingManager.getInstance().openScheduleFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 7) {
                getSupportActionBar().show();

                RoutingManager.getInstance().openPonentsFragment(getSupportFragmentManager(),eventId,false);
            }else if (fragmentType == 8) {
                RoutingManager.getInstance().openExhibitorsFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 9) {
                RoutingManager.getInstance().openSponsorsFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 12) {
                // Codes 10, 11, 12 and 14 all open the favourites list.
                RoutingManager.getInstance().openFavsFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 10) {
                RoutingManager.getInstance().openFavsFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 11) {
                RoutingManager.getInstance().openFavsFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 14) {

                RoutingManager.getInstance().openFavsFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 13) {

                RoutingManager.getInstance().openMyProfileFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 15) {
                RoutingManager.getInstance().openCategoryEventsFragment(getSupportFragmentManager());
            }else if (fragmentType == 16) {
                RoutingManager.getInstance().openMyScheduleFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 17) {
                // Codes 17 and 18 both open leads; codes 16 and 27 both open my schedule.
                RoutingManager.getInstance().openMyLeadsFragment(getSupportFragmentManager(),eventId);
            }else if (fragmentType == 18) {
                RoutingManager.getInstance().openMyLeadsFragment(getSupportFragmentManager(),eventId);
            } else if (fragmentType == 26)  {
                RoutingManager.getInstance().openQRFragment(getSupportFragmentManager(), eventId);
            } else if (fragmentType == 27)  {
                RoutingManager.getInstance().openMyScheduleFragment(getSupportFragmentManager(), eventId);
            }

        }

        // super.onResume runs only after routing and receiver registration are done.
        super.onResume();
    }

    private void registerNetworkBroadcasts() {
        // Delivers system connectivity changes to the NetworkStateReceiver while the activity is
        // resumed.
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void registerChatBroadcasts() {
        // Listens for the app's own unread-message broadcast while resumed.
        registerReceiver(mChatReceiver, new IntentFilter("com.jalnono.newmessagenotread"));
    }

    /**
     * Created with the activity, so it is non-null before the first onResume registers it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    private void registerBannerBroadcast() {
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
    }

    /**
     * Reads the banner id from the broadcast, looks it up in the local banner store and shows its
     * image.
     */
    private void updateUI(Intent intent) {

        intent.getStringExtra("eventId");
        String bannerId = intent.getStringExtra("banner");

        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);

        if (banner != null)
        {
            // Picasso loads the image asynchronously into bannerImage; when no banner matches the
            // id, the current image stays.
            Picasso.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);
        }

    }

    @Override
    protected void onPause() {
        // All three receivers registered in onResume are removed here; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so this list must mirror
        // onResume.
        unregisterReceiver(mReceiver);
        unregisterReceiver(mChatReceiver);
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call lets the support FragmentActivity forward results to fragments that
        // started the request.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        // Only delegates; receivers and the banner service are already released in onPause.
        super.onDestroy();
    }

}
