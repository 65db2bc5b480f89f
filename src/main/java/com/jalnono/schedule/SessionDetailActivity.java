/*
 * Shows the detail screen for one session that arrives as a serialized extra: its title, schedule,
 * room, stream, HTML description, speaker list, rating bar and a grid of action buttons for
 * calendar, favourite, note, share and survey. onCreate reads the session, queues the speaker
 * request when online and builds the button grid. onResume fills the views, queues the rating
 * request, starts the banner service and registers the banner receiver, and onPause undoes the
 * last two. Network results come back through the listener interfaces this activity implements and
 * are dispatched by request code. Favourite and note changes rebuild the button list through
 * refreshFavs and getUpdatedItemsArray.
 */
package com.jalnono.schedule;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.CalendarManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.eccore.services.RateService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.PonentsListAdapter;
import com.github.florent37.parallax.ParallaxView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Implements every callback interface itself, so each request and dialog it starts reports back to
 * this same instance through one of these five interfaces.
 */
public class SessionDetailActivity extends BaseActivity implements
        VolleyResponseListener,VolleyResponseListenerLike,IRefreshBack,IUserRegistrationBack,IMenuIconActionBar {

    /**
     * Set only from the "client" extra in onCreate. Nearly every method dereferences it without a
     * check, so the launching intent must carry a Session under that key.
     */
    private Session mSession;
    private TextView mTitle;
    private WebView mDescription;
    private TextView mSchedule;
    private TextView mRoom;
    private TextView mTitlePonentsList;
    private ListView mListview;
    private PonentsListAdapter mAdapter;
    private ImageView mBackground;
    private SessionDetailActivity mActivity;
    /**
     * Button list built once in onCreate and never reassigned. refreshFavs edits its items in
     * place, and getUpdatedItemsArray hands the adapter a copy with the note button swapped.
     */
    private ArrayList<DetailItem> items;
    private DetailButtonsAdapter itemsAdapter;
    private RecyclerView buttonsLayout;
    private RelativeLayout bannerLayout;
    private ImageView bannerImage;
    private LinearLayout bannerMarginLayout;
    /**
     * Ids of the sessions that have stored notes, loaded in onCreate and reloaded by
     * getUpdatedNotesList. A session's note button reflects whether its id is in this list.
     */
    private ArrayList<String> mNotes;
    /**
     * This field and the three listener fields below all point to this activity once onCreate
     * runs. Anonymous classes use them to pass the activity as a particular callback interface.
     */
    private VolleyResponseListenerLike mListenerLike;
    private SimpleRatingBar ratingBar;
    private VolleyResponseListener mListener;
    private IRefreshBack mListenerBack;
    private IUserRegistrationBack mListenerUserBack;
    private DetailItem itmsurvey;
    /**
     * Both flags are forced false when the boolean resource that hides rating and surveys is set.
     * Together they decide whether the rating bar is shown.
     */
    private boolean hasSurveys;
    private boolean hasPrivilegesForRate;
    private LinearLayout lySessionDescription;
    /**
     * Read once in onCreate from UserManager. The value 2 is the only one that gets coloured stars
     * in onResume and passes the rating bar click check.
     */
    private int userStatus;
    /**
     * Taken from the "fromfavs" extra. It picks the NoteFragment argument (8 or 7), the login
     * route and the back navigation target.
     */
    private boolean isfromFavs=false;
    private boolean hasFavs;
    ParallaxView imview;

    /**
     * Registered in onResume and unregistered in onPause, so banner broadcasts only update the
     * image while the screen is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail);
        // The permission request is asynchronous, so the rest of onCreate runs without waiting for
        // the user's answer.
        requestCalendarPermission();
        // The listener fields are assigned before any request or click handler can use them.
        mListenerLike=this;
        mListener=this;
        mListenerBack=this;
        mListenerUserBack=this;


        Bundle extras = getIntent().getExtras();
        if(extras != null){
            mSession = (Session) extras.getSerializable("client");

            // Speakers are fetched only when both the event id and the session id are non-null and
            // non-empty and the device is online. The ArrayList response reaches
            // onResponse(Object, int), which passes it to refreshPonentList. When offline,
            // onResume fills the list from the local database instead.
            if(mSession.getEventId()!=null && !mSession.getEventId().equals("") &&mSession.getId()!=null && !mSession.getId().equals("")) {
                if (Utils.isOnline(this)) {
                    VolleyConnector.getInstance(getApplicationContext()).getRequestQueue().add(PonentsService.getPonentsOfSession(getApplicationContext(), this, mSession.getEventId(), mSession.getId()));
                }
            }
             // The extra is cast to Boolean, so the sender must store it as a boolean. When it is
             // absent, isfromFavs keeps its default of false.
             if(extras.get("fromfavs")!=null) {
                 isfromFavs = (Boolean) extras.get("fromfavs");
             }
        }

        setFirebaseAnalitycs(mSession.getEventId(),mSession.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).AGENDA_GENERAL_DETAIL,mSession.getEventId(),mSession.getId());
        // The notes list must be loaded before the buttons are built, because hasNotes below is
        // derived from it.
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("session");
        Utils.setStatusBarCustomColor(this,mSession.getEventId());
        this.userStatus= UserManager.getInstance(getApplicationContext()).userStatus(mSession.getEventId());

        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout= (LinearLayout) findViewById(R.id.margin_layout);
        mTitle = (TextView)findViewById(R.id.session_detail_title_text);
        mDescription = (WebView)findViewById(R.id.session_detail_description);
        mSchedule = (TextView)findViewById(R.id.session_detail_schedule);
        mRoom = (TextView)findViewById(R.id.session_detail_room);
        // Favourite privilege for this event, passed to the button factory along with the current
        // favourite state.
        hasFavs=ORMPrivileges.getInstance(getApplicationContext()).getPrivilegesList(mSession.getEventId()).getFavs();
        buttonsLayout = (RecyclerView)findViewById(R.id.detail_buttons_sesion);
        mTitlePonentsList=(TextView)findViewById(R.id.session_detail_ponents_label);
        ratingBar = (SimpleRatingBar)findViewById(R.id.ratingBarSession);
        mTitlePonentsList.setVisibility(View.GONE);
        mActivity=this;
        setActionBarStyle(mSession.getEventId(),this);
        lySessionDescription = (LinearLayout) findViewById(R.id.session_detail_description_laypout);
         // Setting this resource hides both the rating bar and the survey button, since it is
         // folded into hasSurveys and hasPrivilegesForRate and also forces the hidden branch
         // below.
         boolean hideRateSurveySessions = getResources().getBoolean(R.bool.hide_rate_survey_sessions);
        hasSurveys = ORMConfig.getInstance(this).getSurveySessionOrSpeaker(mSession.getEventId(), true) && !hideRateSurveySessions;
        hasPrivilegesForRate = getEventPrivileges(mSession.getEventId()).getRate() && !hideRateSurveySessions;

        // The rating bar is hidden when surveys and rate privileges are both present, or when the
        // resource hides it. For example, with the resource off, surveys true and rate true, it is
        // hidden. With surveys true and rate false, it stays visible and enabled.
        if ((hasSurveys && hasPrivilegesForRate) || hideRateSurveySessions) {
            ratingBar.setVisibility(View.GONE);
            ratingBar.setEnabled(false);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setEnabled(true);
        }


        Boolean hasNotes = mNotes.contains(mSession.getId());
        // The note and favourite buttons start in states that match the stored notes and
        // favourites. Which buttons appear is decided by Utils from these flags.
        items = Utils.getActivityButtonsArray(mActivity,"detailSession",hasNotes, getFavoriteManager().isFavouriteSession(mSession.getId()),hasFavs,hasSurveys,false,false);
        // More than four buttons use a three-column grid; otherwise there is one column per
        // button. For example, 5 buttons give 3 columns over two rows, and 4 buttons give a single
        // row of 4.
        int columns=items.size()>4?3:items.size();

        itemsAdapter=new DetailButtonsAdapter(getApplicationContext(),items,mSession.getEventId());

        buttonsLayout.setAdapter(itemsAdapter);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),columns);
        buttonsLayout.setLayoutManager(mLayoutManager);
        buttonsLayout.setItemAnimator(new DefaultItemAnimator());
        // Clicks are dispatched on each item's getIdDetail rather than on its position, so
        // reordering the buttons does not change what each one does.
        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), buttonsLayout, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A position of -1 means the touch did not land on an item, so nothing happens.
                if(position!=-1) {
                    long detailId = items.get(position).getIdDetail();
                    if (detailId == R.id.detail_calendar) {
                        // If write access is still missing, this tap only asks for it again with
                        // request code 1 and adds nothing. The user must tap again after granting
                        // it.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            // request permission
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_CALENDAR}, 1);
                        } else {
                            CalendarManager.addToCalendar(mActivity, mSession, mSession.getEventId(), mListenerUserBack, view.getContext());

                        }
                    } else if (detailId == R.id.detail_fav) {
                        // The favourite item is passed so the manager can work with it. The result
                        // comes back through onResponse(Object, int, String), which updates local
                        // favourites and redraws the buttons.
                        FavoriteManager.getInstance(mActivity).manageFavourites(mSession.getEventId(), 0, mSession.getId(), mListenerLike, mListenerUserBack, getFavItem());
                        itemsAdapter.notifyDataSetChanged();
                    } else if (detailId == R.id.detail_note) {
                        // Status 2 opens the note dialog, 0 asks the user to log in and 1 shows
                        // the not-attendee alert. Any other value does nothing.
                        int status = ORMUser.getInstance(view.getContext()).statusOfUserForThisEvent(mSession.getEventId(), view.getContext());
                        if (status == 2) {
                            // The dialog's listener is this activity, so onRefreshRequest rebuilds
                            // the note button after the dialog changes a note.
                            NoteFragment fragment = NoteFragment.newInstance(mSession.getType(), mSession.getId(), mSession.getEventId(), isfromFavs==true?8:7);
                            fragment.setListener(mListenerBack);
                            fragment.show(getSupportFragmentManager(), "NotesDialog");
                        } else if (status == 0) {
                            BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserBack, view.getContext());
                        } else if(status==1){
                            BaseService.showAlertNotAttendee(view.getContext());
                        }
                        itemsAdapter.notifyDataSetChanged();

                    } else if (detailId == R.id.detail_share) {

                        Toast.makeText(getApplicationContext(), R.id.detail_share + "", Toast.LENGTH_SHORT);
                        // When online, a share request is queued. Its response is handled in
                        // onResponse under SERVICE_SHARE or SERVICE_TYPE_ERROR_ON_SHARE. The
                        // analytics share count is updated when the request is queued, not when it
                        // succeeds.
                        if(Utils.isOnline(mActivity)) {
                            VolleyConnector.getInstance(mActivity).getRequestQueue().add(ShareService.getShareSessionRequest(mActivity, mListener, mSession.getEventId(), mSession.getId()));
                            FirebaseAnalyticsManager.getInstance(mActivity).updateFirebaseShares(mSession.getEventId(), "session", mSession.getId());
                        }else{
                            showUserAlert(mActivity.getString(R.string.error_no_connection),view.getContext());
                        }

                    } else if (detailId == R.id.detail_survey) {

                        // Surveys require a stored user; without one, the login prompt is shown
                        // instead.
                        if (getDatabaseHandler(view.getContext()).getUser() != null) {
                            // This request uses its own listener, which opens the survey screen
                            // only for the SERVICE_SESSIONS_SURVEYS code and ignores errors.
                            VolleyConnector.getInstance(mActivity).getRequestQueue().add(
                                    SurveysService.getEventSessionSurveysRequest(mActivity, new VolleyResponseListener() {
                                        @Override
                                        public void onResponse(Object response, int requestCode) {
                                            if (requestCode == StaticResources.SERVICE_SESSIONS_SURVEYS) {
                                                //Open Survey WebView
                                                RoutingManager.getInstance().openSurveyActivity(mActivity, mSession.getEventId(), (String) response);
                                            }
                                        }

                                        @Override
                                        public void onError(String error) {
                                        }
                                    }, mSession.getEventId(), mSession.getId(), getDatabaseHandler(mActivity).getUser().getId()));
                        } else {
                            showUserAlertForLogin(mListenerUserBack, mActivity);
                        }
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }) {});

    }

    /**
     * Asks for write and read calendar access in one request with request code 1 as soon as the
     * screen opens.
     */
    private void requestCalendarPermission(){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);

    }


    /**
     * Looks up the banner id from the broadcast in the local banner table and loads its image with
     * Picasso. An unknown id leaves the current image unchanged.
     */
    private void updateUI(Intent intent) {
        intent.getStringExtra("eventId");
        String bannerId = intent.getStringExtra("banner");
        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);
        if (banner != null) {
            Picasso.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);
        }
    }

    /**
     * Updates only the icon of the favourite DetailItem in place, according to the current local
     * favourite state. Callers must then refresh or notify the adapter to redraw it.
     */
    private void refreshFavs(){
        if (getFavoriteManager().isFavouriteSession(mSession.getId())) {
            getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);

        } else {
            getFavItem().setButtonResource(R.drawable.ic_detail_favs);
        }
    }

    /**
     * Returns the last item whose id is the favourite button. If there is none, it falls back to
     * the first item, so it requires a non-empty items list.
     */
    private DetailItem getFavItem(){
        DetailItem itm=items.get(0);
        for(int i=0;i<items.size();i++){
            if(items.get(i).getIdDetail()==R.id.detail_fav){
                itm=items.get(i);
            }

        }
        return itm;

    }
    private void getUpdatedNotesList(){
        mNotes = ORMNotes.getInstance(mActivity).getResourcesWithNotes("session");
    }


    /**
     * Reloads the notes, makes a shallow copy of items and replaces the note button at its index
     * with a new DetailItem whose label and icon match whether this session has a note. For
     * example, with [calendar, fav, note, share], index 2 becomes "notes read" with the added icon
     * when a note exists. The other items stay the same objects, so favourite icon changes made by
     * refreshFavs carry over.
     */
    private ArrayList<DetailItem> getUpdatedItemsArray(){
        getUpdatedNotesList();
        ArrayList<DetailItem> returnedItems = new ArrayList<>();
        returnedItems.addAll(this.items);
        int position = 0;
        for(int i = 0; i < returnedItems.size(); i++){
            if(returnedItems.get(i).getIdDetail() == R.id.detail_note){
                position = i;
            }
        }
        returnedItems.remove(position);
        if(mNotes.contains(mSession.getId())){
            returnedItems.add(position, new DetailItem(getResources().getString(R.string.notes_read), R.drawable.ic_detail_note_added, R.id.detail_note));
        }
        else{
            returnedItems.add(position, new DetailItem(getResources().getString(R.string.notes), R.drawable.ic_detail_note, R.id.detail_note));
        }
        return  returnedItems;
    }

    /**
     * Stars get the primary colour only when a user is stored and userStatus is 2; otherwise the
     * not-logged-in colouring is used.
     */
    @Override
    protected void onResume() {
        if (getDatabaseHandler(mActivity).getUser()!= null && userStatus ==2) {
            ratingBar.setStarsColor(Styles.getInstance().getPrimaryColor(mSession.getEventId()));
        } else {
            ratingBar.setColorForAttendeeNotLoggedIn(Styles.getInstance().getPrimaryColor(mSession.getEventId()));
        }

        // Fetches the user's current rating for this session. The String response is parsed in the
        // fallback branch of onResponse and set on the rating bar.
        if (Utils.isOnline(this)&&getDatabaseHandler(this).getUser()!=null) {
            VolleyConnector.getInstance(this).getRequestQueue().add(RateService.getSessionRateRequest(getApplicationContext(), this, getDatabaseHandler(this).getUser().getId(), mSession.getId()));

        }

        // The schedule is hidden only when both formatted parts are empty. Otherwise it shows the
        // date and the opening/closing text joined by a space, even if one of them is empty.
        if (mSession.getFormattedOpeningCLose().equals("") && mSession.getFormattedDate().equals("")) {
            mSchedule.setVisibility(View.GONE);
        }else{
            mSchedule.setText(mSession.getFormattedDate() + " " + mSession.getFormattedOpeningCLose());
        }

        // A null or empty description hides its whole container. Otherwise the HTML is loaded with
        // a null base URL as UTF-8 text.
        if(mSession.getDescription()==null||mSession.getDescription().equals("")) {
            lySessionDescription.setVisibility(View.GONE);
        }else{
            lySessionDescription.setVisibility(View.VISIBLE);
            mDescription.loadDataWithBaseURL(null, mSession.getDescription(), "text/html", "utf-8", null);

        }
        // getRoom must not be null. The room id is resolved to a name in the local database and
        // rendered as HTML.
        if(!mSession.getRoom().equals("")) {
            String roomNameString = new DatabaseHandler(getApplicationContext()).getRoomName(mSession.getRoom(), mSession.getEventId());
            mRoom.setText(Html.fromHtml(roomNameString));
            mRoom.setVisibility(View.VISIBLE);
        }else{
            mRoom.setVisibility(View.GONE);
        }

        Utils.exportDatabase(getApplicationContext());
        TextView sessionStreamText = (TextView) this
                .findViewById(R.id.session_detail_stream_text);
        View sessionStreamView = this
                .findViewById(R.id.session_detail_stream_view);
        mListview=(ListView)this.findViewById(R.id.session_detail_ponent_list);
        // Each tap opens the speaker detail screen for the Ponent at that row of the current
        // adapter.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Ponent item = (Ponent)parent.getAdapter().getItem(position);
                RoutingManager.getInstance()
                        .openPonentsDetailActivity(view.getContext(), item, false);
            }

        });
        mListview.setFocusable(false);
        // Offline, the speakers come from the local database. Online, they arrive from the request
        // queued in onCreate.
        if (!Utils.isOnline(this)) {
            refreshPonentList(getDatabaseHandler(this).getPonentsSessionList(mSession.getId()));
        }




        setTitle(mSession.getTitle());


        // Colors the stream marker and label only when a colour string exists. The string must be
        // in a format Color.parseColor accepts, such as "#RRGGBB".
        if(mSession.getStream().getColor()!=null&&!mSession.getStream().getColor().equals("")) {
            sessionStreamView.setBackgroundColor(Color.parseColor(mSession.getStream().getColor()));
            sessionStreamText.setText((mSession.getStream().getName()));
            sessionStreamText.setTextColor(Color.parseColor(mSession.getStream().getColor()));
            sessionStreamText.setVisibility(View.VISIBLE);
        }else{
            sessionStreamText.setVisibility(View.GONE);
        }

        // A tap only explains why rating is unavailable: a login prompt when no user is stored, or
        // an attendance alert when userStatus is not 2.
        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getDatabaseHandler(getApplicationContext()).getUser() == null) {
                    showUserAlertForLogin(mListenerUserBack, mActivity);
                } else if (userStatus !=2) {
                    showUserAlert(getString(com.jalnono.eccore.R.string.user_attendance_required), mActivity);
                }
            }
        });

        // Each rating change is sent to the server as a PUT with the rating as text, but only
        // while a user is stored.
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            /**
             * Notification that the rating has changed by clicking on the ratingbar
             *
             */
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {

                if (getDatabaseHandler(mActivity).getUser() != null) {
                    VolleyConnector.getInstance(mActivity).getRequestQueue().add(RateService.getPutUpdateSessionRateRequest(getApplicationContext(), String.valueOf(rating), mSession.getId(), getDatabaseHandler(getApplicationContext()).getUser().getId()));
                }
            }
        });
        if (Utils.isOnline(this)&&getDatabaseHandler(this).getUser()!=null) {
            VolleyConnector.getInstance(this).getRequestQueue().add(RateService.getSessionRateRequest(getApplicationContext(), this, getDatabaseHandler(this).getUser().getId(), mSession.getId()));

        }
        refreshFavs();
        // Starting the banner service and registering the receiver here pairs with stopping and
        // unregistering them in onPause.
        BannerManager.getInstance(this).startService(bannerLayout,bannerMarginLayout,null);
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        super.onResume();
        refreshFavs();
        // Gives the adapter the rebuilt list so the note button reflects notes that may have
        // changed while this screen was in the background.
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        itemsAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    /**
     * Builds a new adapter on each call. It fixes the list height at 120 dp per speaker so that
     * every row gets space; for example, 3 speakers give 360 dp converted to pixels. A null or
     * empty list only hides the speakers label and leaves the list as it was.
     */
    public void refreshPonentList(ArrayList<Ponent> ponentArrayList){


        if(ponentArrayList!=null && ponentArrayList.size()>0) {

            mAdapter=new PonentsListAdapter(this,mSession.getEventId(), true,this);
            mAdapter.refresh(ponentArrayList);
            float height = Utils.convertDpToPx(getBaseContext(),120);
            float heightList = height * ponentArrayList.size();

            ViewGroup.LayoutParams params = mListview.getLayoutParams();
            params.height = (int)heightList;

            mListview.setLayoutParams(params);
            mListview.setAdapter(mAdapter);
            mTitlePonentsList.setVisibility(View.VISIBLE);
        }else{
            mTitlePonentsList.setVisibility(View.GONE);
        }
    }




    /**
     * On any request error, the favourite and note buttons are rebuilt from local state so they do
     * not show a change that failed.
     */
    @Override
    public void onError(String message) {
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        itemsAdapter.notifyDataSetChanged();

    }

    /**
     * causedBy 1 removes the session from local favourites and 0 adds it. Any other value only
     * redraws the buttons.
     */
    @Override
    public void onResponse(Object response, int causedBy, String id) {
        if (causedBy == 1) {
            getFavoriteManager().removeSessionFromFavorites(id);
        } else if(causedBy== 0){
            getFavoriteManager().addSessionToFavorites(id,"0");
        }
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        itemsAdapter.notifyDataSetChanged();

    }

    /**
     * Dispatches on the request code. Any unmatched code falls back to the response type: a String
     * is taken as the rating and an ArrayList as the speakers.
     */
    @Override
    public void onResponse(Object response, int causedBy) {
        if(causedBy==StaticResources.SERVICE_SESSIONS_SURVEYS){
            RoutingManager.getInstance().openSurveyActivity(getApplicationContext(), mSession.getEventId(), (String) response);
        }else if(causedBy==StaticResources.SERVICE_TYPE_ERROR_ON_SHARE){
            showUserAlert(getString(R.string.error_no_share),this);
        }else if(causedBy==StaticResources.SERVICE_SHARE){
            String urlToShare = (String) response;
                // An empty URL from the share service opens no share chooser.
                if(!urlToShare.equals("")) {
                    RoutingManager.getInstance().shareIntent(this, urlToShare, "");
                }
        }else{
            if(response instanceof String){
                try{
                // A non-numeric rating string only prints the stack trace and leaves the bar
                // unchanged.
                float f = Float.parseFloat((String)response);
                    ratingBar.setRating(f);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }else if (response instanceof ArrayList){
                refreshPonentList((ArrayList<Ponent>) response);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        // Hides search and filter on this screen. The action bar title and menu icon come from the
        // event found by the session's event id, so that event must exist locally.
        MenuItem searchItem = menu.findItem(R.id.s_action_search);
        MenuItem filterItem=menu.findItem(R.id.s_action_filter);
        searchItem.setVisible(false);
        filterItem.setVisible(false);
        ActionBar actionBar=getSupportActionBar();
        Event e= ORMevents.getInstance(this).getEventById(mSession.getEventId());
        setTitle(actionBar, e.getTitle(),e.getId());
        setMenuIcon(actionBar,this,e.getId());
        return true;
    }

    /**
     * Called by the note dialog through mListenerBack. It resyncs the favourite icon and the note
     * button.
     */
    @Override
    public void onRefreshRequest() {
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Always routes to the main activity's login from favourites with code 25, whatever the
     * origin.
     */
    public void onUserRegistrationRequeest(Context context) {

        RoutingManager.getInstance().openMainActivityAndLoginFromFavs(this, 25);

    }

    /**
     * Login is requested with code 25 through the favourites route when the screen was opened from
     * favourites, and through the plain route otherwise.
     */
    @Override
    public void onUserRegistrationRequest(Context context) {
        if(isfromFavs){
            RoutingManager.getInstance().openMainActivityAndLoginFromFavs(this, 25);
        }else{
            RoutingManager.getInstance().openMainActivityAndLogin(this, 25);
        }
    }

    /**
     * Saves the menu state before finishing, then opens the main activity with menu code 2.
     */
    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        this.finish();
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);

    }

    /**
     * Finishes and opens the main activity with code 16 when opened from favourites, or 6
     * otherwise, before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        if(isfromFavs){
            RoutingManager.getInstance().openMainActivityAndMenu(this, 16);
        }else{
            RoutingManager.getInstance().openMainActivityAndMenu(this, 6);
        }

        super.onBackPressed();
    }
}
