/*
 * Shows one speaker's detail screen for an event: header, biography, action buttons, rating bar,
 * files, sessions and a rotating banner. onCreate reads the speaker from the launching intent,
 * builds the button grid from event privileges and local notes and favorites, and queues requests
 * for files, rating and sessions. Every request answers through one of the onResponse overloads or
 * onError, and each path re-reads local data to redraw the favorite icon, note button and session
 * list. onResume registers the banner receiver and onPause unregisters it, so the two must stay
 * paired. onStop finishes the activity, so leaving it always means a fresh onCreate next time.
 */
package com.jalnono.ponents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.FilesService;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.eccore.services.RateService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.SessionListAdapter;
import com.jalnono.ponents.adapter.SpeakerFilesAdapter;
import com.jalnono.schedule.SessionDetailActivity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PonentsDetailActivity extends BaseActivity implements IUserRegistrationBack, VolleyResponseListener, VolleyResponseListenerLike, IRefreshBack, IMenuIconActionBar {

    private ScrollView mScroll;
    /**
     * Holds this same activity so that anonymous listeners can pass it where an activity is
     * needed.
     */
    private PonentsDetailActivity mActivity;
    /**
     * Taken from the speaker's event id in onCreate; it keys privileges, styles, config and
     * analytics calls.
     */
    private String mEventId;
    private Intent intent;
    private RelativeLayout descripcion;
    private Ponent mPonent;
    private RelativeLayout sessions;
    private ListView sessionsList;
    private SessionListAdapter mAdapter;
    private TextView ponentName;
    private TextView ponentCompany;
    private TextView ponentRole;
    private CircularImageView ponentImage;
    private ImageView imgBackground;
    private RecyclerView buttonsLayout;
    /**
     * Buttons currently shown in the grid; its order defines the click positions the touch
     * listener reads.
     */
    private ArrayList<DetailItem> items;
    private DetailButtonsAdapter itemsAdapter;
    /**
     * Listener fields all point at this activity; they are set in onCreate so that anonymous
     * classes can hand the right interface to helper services.
     */
    private VolleyResponseListenerLike mListener;
    /**
     * Flags computed once in onCreate that decide which buttons exist and whether the rating bar
     * is shown.
     */
    private boolean hasFavs;
    private boolean hasSurveys;
    private boolean hasPrivilegesForRate;
    private boolean hasnotes;
    private boolean hasWebsite;
    private IRefreshBack mListenerBack;
    private IUserRegistrationBack mListenerUserRegistration;
    private VolleyResponseListener mListenerVolley;
    private WebView ponentBio;
    private RelativeLayout bannerLayout;
    private ImageView bannerImage;
    private SimpleRatingBar ratingBar;
    private RelativeLayout media;
    private ListView listFiles;
    /**
     * Resource ids that have speaker notes; reloaded by getUpdatedNotesList before each button
     * rebuild.
     */
    private ArrayList<String> mNotes;
    /**
     * True when the launching intent carried "fromfavs" as true; it picks the note dialog mode and
     * the back-navigation target.
     */
    private boolean isfromFavs=false;
    /**
     * User status for this event read once in onCreate; 2 is the value that lets the rating bar
     * use normal star colors and stops the attendance alert.
     */
    private int userStatus;
    /**
     * Broadcast receiver
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ponents_detail2);
        // Requires an "attendee" extra holding a Ponent; every step below dereferences mPonent.
        Bundle params = getIntent().getExtras();
        if (params != null) {
            mPonent = (Ponent) params.getSerializable("attendee");
            mEventId = mPonent.getEvent_id();
            if(params.get("fromfavs")!=null){
                isfromFavs = (Boolean) params.get("fromfavs");
            }
        }
        // The action bar, status bar, files request and analytics all need mEventId, so they
        // follow the extras read.
        setActionBarStyle(mEventId,this);
        Utils.setStatusBarCustomColor(PonentsDetailActivity.this,mEventId);
        // Asks for the speaker's files; the reply arrives in onResponse with SERVICE_MEDIA, which
        // fills listFiles.
        VolleyConnector.getInstance(this).addToRequestQueue(FilesService.getRequest(this,this,mEventId,mPonent.getId(),1));
        setFirebaseAnalitycs(mEventId,mPonent.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).SPEAKERS_GENERAL_DETAIL,mEventId,mPonent.getId());
        userStatus=  UserManager.getInstance(getApplicationContext()).userStatus(mEventId);
        mListener = PonentsDetailActivity.this;
        mActivity = this;
        mListenerBack = this;
        mListenerUserRegistration = this;
        mListenerVolley = this;
        listFiles = (ListView) findViewById(R.id.speaker_files);
        // Loads the ids of speakers that have notes so hasnotes can decide the note button's
        // initial look.
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("speaker");
        setTitle(mPonent.getFullName());
        imgBackground = (ImageView) findViewById(R.id.detail_ponents_bg);
        ponentImage = (CircularImageView) findViewById(R.id.ponent_detail_profileimage);
        mScroll = (ScrollView) findViewById(R.id.scroll_ponents_detail);
        ponentName= (TextView) findViewById(R.id.ponent_detail_name);
        ponentRole = (TextView) findViewById(R.id.ponent_detail_role);
        ponentCompany = (TextView) findViewById(R.id.ponent_detail_company);
        ratingBar = (SimpleRatingBar) findViewById(R.id.ratingBarPonents);

        buttonsLayout= (RecyclerView) findViewById(R.id.ponents_detail_buttons);
        ponentBio = (WebView) findViewById(R.id.ponent_detail_description);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        descripcion = (RelativeLayout) findViewById(R.id.session_detail_description_layout);
        media = (RelativeLayout) findViewById(R.id.speacker_media);
        sessions = (RelativeLayout) findViewById(R.id.speaker_detail_session_layout);
        sessionsList = (ListView) findViewById(R.id.ponent_detail_session_list);
        //Get values to manage elements
        hasFavs = getEventPrivileges(mEventId).getFavs();
        hasnotes = mNotes.contains(mPonent.getId());
        boolean hideRateSurvey = getResources().getBoolean(R.bool.hide_rate_survey_speakers);
        // Surveys need both the event survey config and the resource flag not hiding them; rating
        // needs the rate privilege and the same flag.
        hasSurveys = ORMConfig.getInstance(this).getSurveySessionOrSpeaker(mEventId,false) && !hideRateSurvey;
        hasPrivilegesForRate = getEventPrivileges(mEventId).getRate() && !hideRateSurvey;
        // The bar is hidden when the flag hides it, or when surveys and rating are both allowed;
        // otherwise it is shown and enabled.
        if((hasSurveys && hasPrivilegesForRate) || hideRateSurvey){
            ratingBar.setVisibility(View.GONE);
            ratingBar.setEnabled(false);
        }else{
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setEnabled(true);
        }

        // getLink must not be null; an empty link means no website button.
        hasWebsite = !mPonent.getLink().equals("");
        items= Utils.getActivityButtonsArray(getApplicationContext(),"detailPonentes",hasnotes,getFavoriteManager().isFavouritePonents(mPonent.getId()),hasFavs,hasSurveys,false,hasWebsite);

        // Column count: more than four buttons uses 3 columns, otherwise one column per button.
        // For example, 2 buttons give 2 columns and 6 buttons give 3 columns in two rows.
        int spanGrid = 3;
        if(items.size()>4){
            spanGrid = 3;
        }else{
            spanGrid = items.size();
        }
        itemsAdapter = new DetailButtonsAdapter(mActivity,items, mEventId);
        buttonsLayout.setAdapter(itemsAdapter);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mActivity, spanGrid);
        buttonsLayout.setLayoutManager(mLayoutManager);
        buttonsLayout.setItemAnimator(new DefaultItemAnimator());
        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), buttonsLayout, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(final View view, final int position) {
                // A position of -1 means the touch did not land on an item, so nothing is done.
                if(position!=-1) {

                    // Branches on the button's view id rather than its position, so reordering
                    // buttons does not change behavior.
                    long pos = items.get(position).getIdDetail();

                    if (pos == R.id.detail_fav) {
                        // Sends the favorite toggle with type 1 and the fav button; the server
                        // result comes back in the three-argument onResponse or onError.
                        FavoriteManager.getInstance(mActivity).manageFavourites(mEventId, 1, mPonent.getId(), mListener, mListenerUserRegistration, getFavItem());
                        // Redraws the fav icon at once from local favorite state, before the
                        // request answers.
                        refreshFavs();
                        itemsAdapter.notifyDataSetChanged();
                    } else if (pos == R.id.detail_note) {
                        // Status 2 opens the note dialog, 0 asks the user to log in, and 1 shows
                        // the not-attendee alert.
                        int status = ORMUser.getInstance(mActivity).statusOfUserForThisEvent(mPonent.getEvent_id(),view.getContext());
                        if (status == 2) {
                            // The last argument is 6 when opened from favorites and 5 otherwise;
                            // the dialog calls onRefreshRequest through the listener set next.
                            NoteFragment fragmentNote = NoteFragment.newInstance(mPonent.getType(), mPonent.getId(),mPonent.getEvent_id(), isfromFavs ? 6 : 5);
                            fragmentNote.setListener(mListenerBack);
                            fragmentNote.show(getSupportFragmentManager(), "NotesDialog");
                        } else if (status == 0) {
                            BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserRegistration, mActivity);
                        } else if (status == 1) {
                            BaseService.showAlertNotAttendee(mActivity);
                        }
                        itemsAdapter.notifyDataSetChanged();
                    } else if (pos == R.id.detail_web) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mPonent.getLink()));
                        startActivity(i);

                    } else if (pos == R.id.detail_survey) {
                        // Surveys need a logged-in user, whose id is part of the request; the
                        // returned string is used as the survey URL.
                        if (getDatabaseHandler(view.getContext()).getUser() != null) {
                            SurveysService.getEventSpeakerSurveysRequest(getApplicationContext(), new VolleyResponseListener() {
                                @Override
                                public void onResponse(Object response, int id) {
                                    String url = (String) response;
                                    RoutingManager.getInstance().openSurveyActivity(getApplicationContext(), mEventId, url);
                                }

                                @Override
                                public void onError(String message) {

                                }
                            }, mPonent.getEvent_id(), mPonent.getId(), getDatabaseHandler(view.getContext()).getUser().getId());
                        } else {
                            showUserAlertForLogin(mListenerUserRegistration, mActivity);
                        }


                    } else if (pos == R.id.detail_share) {
                        // Sharing requires a connection; the share link arrives in onResponse
                        // under SERVICE_SHARE and the share count is sent to analytics.
                        if (Utils.isOnline(view.getContext())) {
                            VolleyConnector.getInstance(view.getContext()).addToRequestQueue(ShareService.getShareSpeakerRequest(mActivity, mListenerVolley, mPonent.getEvent_id(), mPonent.getId()));
                            FirebaseAnalyticsManager ev = FirebaseAnalyticsManager.getInstance(view.getContext());
                            ev.updateFirebaseShares(mEventId, "speaker",mPonent.getId());
                        } else {
                            showUserAlert(view.getContext().getString(R.string.error_no_connection), view.getContext());
                        }

                    }
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }) {});

        listFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each file row is opened in an external viewer; the URL is built with the current
                // user passed in.
                SpeakerFilesAdapter ada = (SpeakerFilesAdapter)parent.getAdapter();
                Files f= ada.getItem(position);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(f.getUrl(ORMUser.getInstance(view.getContext()).getUser())));
                startActivity(i);
            }
        });
        sessionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the full session from the local database by the row's id and gives it a
                // stream that carries only the row's session color, so the detail screen can color
                // it.
                SessionPonent item = (SessionPonent)parent.getAdapter().getItem(position);
                Session client = mActivity.getDatabaseHandler(getApplicationContext()).getSessionsbyId(item.getId());
                Stream currentStream = new Stream("","",item.getSession_color(),"","",item.getEventId(),"");
                client.setStream(currentStream);
                Intent intent = new Intent(view.getContext(), SessionDetailActivity.class);
                // NEW_TASK is added because the intent starts from the row view's context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("client", client);
                view.getContext().startActivity(intent);
            }
        });
        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only explains why rating is blocked: a login prompt with no user, or an
                // attendance alert when userStatus is not 2.
                if(getDatabaseHandler(getApplicationContext()).getUser()==null)
                    showUserAlertForLogin(PonentsDetailActivity.this.mListenerUserRegistration,mActivity);
                else if(userStatus != 2)
                    showUserAlert(getString(com.jalnono.eccore.R.string.user_attendance_required),mActivity);
            }
        });
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Any rating change is sent as a string, for example 4.0 becomes "4.0", together
                // with the speaker id and user id, but only while a user exists.
                if (getDatabaseHandler(getApplicationContext()).getUser() != null) {
                    VolleyConnector.getInstance(getApplicationContext()).getRequestQueue().add(RateService.getPutUpdatePonentRateRequest(getApplicationContext(), String.valueOf(rating), mPonent.getId(), getDatabaseHandler(getApplicationContext()).getUser().getId()));
                }
            }
        });

        // Offline, neither the current rating nor the sessions are requested; the session list
        // then shows only locally stored sessions when refreshAdapter runs.
        if (Utils.isOnline(this)) {
            if (getDatabaseHandler(this).getUser() != null) {
                VolleyConnector.getInstance(this).getRequestQueue().add(RateService.getPonentRateRequest(getApplicationContext(), this, getDatabaseHandler(this).getUser().getId(), mPonent.getId()));
            }

            VolleyConnector.getInstance(this).getRequestQueue().add(PonentsService.getSessionOfPonentsRequest(getApplicationContext(), this,mPonent.getEvent_id(), mPonent.getId()));
        }

        // Biography is shown as HTML only when it is non-null and non-empty; otherwise its whole
        // section is hidden.
        if (mPonent.getDescription() != null && !mPonent.getDescription().equals("")) {
            descripcion.setVisibility(View.VISIBLE);
            ponentBio.loadDataWithBaseURL(null, mPonent.getDescription(), "text/html", "utf-8", null);
        } else {
            descripcion.setVisibility(View.GONE);
        }
        // The photo path from getPonentImage is appended to the image base path; the placeholder
        // is the default user icon tinted with the event color.
        Glide.with(getApplicationContext()).load( "https://media.example/" + getPonentImage())
                .placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.ic_user_default2), mEventId))
                .bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(ponentImage);

        if (mPonent != null) {
            // Company and role rows are hidden when empty so no blank lines appear under the name.
            if (mPonent.getCompanyString().equals("")) {
                ponentCompany.setVisibility(View.GONE);
            } else {
                ponentCompany.setVisibility(View.VISIBLE);
            }
            if (mPonent.getRoleString().equals("")) {
                ponentRole.setVisibility(View.GONE);
            } else {
                ponentRole.setVisibility(View.VISIBLE);
            }

            ponentName.setText(mPonent.getFullName());
            ponentCompany.setText(mPonent.getCompanyString());
            ponentRole.setText(mPonent.getRoleString());
        }
        Utils.exportDatabase(getApplicationContext());
    }



    /**
     * On a failed request the screen is rebuilt from local data so the fav icon and note button
     * match what is stored.
     */
    @Override
    public void onError(String response) {
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        refreshAdapter();
    }
    @Override
    public void onResponse(Object response, int method, String idSpeaker) {
        dismissProgress();
        if(method==3){
            getFavoriteManager().removePonentFromFavorites(idSpeaker);
        }else if(method==2){
            getFavoriteManager().addPonentToFavorites(idSpeaker,"0");
        }
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        refreshAdapter();
    }

    /**
     * Returns the last item whose id is the fav button, falling back to the first item; items must
     * be non-empty because of the items.get(0) start.
     */
    private DetailItem getFavItem(){
        DetailItem favitem = items.get(0);
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).getIdDetail()==R.id.detail_fav){
                favitem = items.get(i);
            }
        }
        return favitem;
    }

    /**
     * Only touches the icon when the event allows favorites; the pressed drawable marks a favorite
     * speaker.
     */
    private void refreshFavs(){
        if(hasFavs){
            if(getFavoriteManager().isFavouritePonents(mPonent.getId())){
                getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
            }else{
                getFavItem().setButtonResource(R.drawable.ic_detail_favs);
            }
        }
    }

    private void getUpdatedNotesList(){
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("speaker");
    }
    //Rebuilds the buttons with the note button showing whether the speaker has notes
    private ArrayList<DetailItem> getUpdatedItemsArray(){
        getUpdatedNotesList();
        int i = 0;
        ArrayList<DetailItem> temp = new ArrayList<>();
        temp.addAll(items);
        for(int j = 0; j<temp.size();j++){
            if(temp.get(j).getIdDetail()==R.id.detail_note){
                i = j;
            }
        }

        temp.remove(i);
        if(mNotes.contains(mPonent.getId())){
            temp.add(i,new DetailItem(getResources().getString(R.string.notes_read),R.drawable.ic_detail_note_added,R.id.detail_note));
        }else{
            temp.add(i,new DetailItem(getResources().getString(R.string.notes),R.drawable.ic_detail_note,R.id.detail_note));
        }
        return temp;
    }

    /**
     * Dispatches each reply by service id; the first test stands apart from the else-if chain that
     * follows.
     */
    @Override
    public void onResponse(Object response, int id) {
        dismissProgress();
        if (id == StaticResources.SERVICE_SPEAKERS) {
            refreshFavs();
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }if(id==StaticResources.SERVICE_SPEAKERS_SURVEYS){
        // The survey response is the URL string opened in the survey screen.
        RoutingManager.getInstance().openSurveyActivity(getApplicationContext(),mEventId, (String) response);
    }else if(id==StaticResources.SERVICE_TYPE_ERROR_ON_SHARE){
            showUserAlert(getString(R.string.error_no_share),this);
        }else if(id==StaticResources.SERVICE_RATE){
            // The rate response must be a numeric string such as "3.5", which Float.parseFloat
            // turns into the bar's value.
            float rate =Float.parseFloat((String) response);
            ratingBar.setRating(rate);
            refreshFavs();
            itemsAdapter.refreshlist(getUpdatedItemsArray());
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }else if(id == StaticResources.SERVICE_SHARE){
            String link = (String) response;
            // An empty link means nothing is shared.
            if (!link.equals(""))
                RoutingManager.getInstance().shareIntent(this, link,"");
        }
        else if(id==StaticResources.SERVICE_NOTES){
            itemsAdapter.refreshlist(getUpdatedItemsArray());
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }else if(id==StaticResources.SERVICE_FAVS) {
            refreshFavs();
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }
        else if(id==StaticResources.SERVICE_MEDIA) {
            // Files are read back from the local media table with resource type 1, the same type
            // used in the files request.
            ArrayList<Files> sp = ORMMedia.getInstance(this).getMediaFromResource(1, mPonent.getId());
            // With no files the media section is hidden, but the empty adapter is still attached
            // below.
            if(sp.size()==0) {
                media.setVisibility(View.GONE);
            }
            Utils.exportDatabase(getApplicationContext());
            SpeakerFilesAdapter adapter = new SpeakerFilesAdapter(this.getApplicationContext(),mEventId);
            adapter.refresh(sp);

            // The list is sized to 120dp per file so it shows every row inside the outer
            // ScrollView; for example 3 files give 360dp in pixels.
            float mult = Utils.convertDpToPx(getBaseContext(),120);
            int myHeight = (int) (sp.size() * mult);
            final ViewGroup.LayoutParams listFavsParams = listFiles.getLayoutParams();
            listFavsParams.height = myHeight;
            listFiles.setLayoutParams(listFavsParams);
            listFiles.setAdapter(adapter);
            // Scrolling to the top is posted so it runs after the list's new height has been laid
            // out.
            listFiles.post(new Runnable() {
                @Override
                public void run() {
                    mScroll.scrollTo(0,0 );
                }
            });
        }
    }


    /**
     * The banner id comes from the broadcast extra "banner"; an unknown id leaves the current
     * image in place.
     */
    private void updateUI(Intent intent) {
        String bannerId = intent.getStringExtra("banner");
        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);
        if (banner != null) {
            Picasso.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);
        }
    }

    @Override
    protected void onResume() {
        // Normal star colors need both a logged-in user and status 2; otherwise the not-logged-in
        // coloring is used.
        if(getDatabaseHandler(getApplicationContext()).getUser()!=null && userStatus == 2)
            ratingBar.setStarsColor(Styles.getInstance().getPrimaryColor(mEventId));
        else
            ratingBar.setColorForAttendeeNotLoggedIn(Styles.getInstance().getPrimaryColor(mEventId));
        // Banner rotation runs only while resumed and is stopped in onPause.
        BannerManager.getInstance(this).startService(bannerLayout, null, mScroll);
        //Register broadcastReceiver
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        // Rebuilding on every resume picks up notes and favorites changed on other screens.
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        refreshFavs();
        refreshAdapter();
        itemsAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Must match the registerReceiver in onResume, or a pause without a prior resume would
        // fail to unregister.
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        // Search and filter entries from the shared menu are hidden on this screen.
        MenuItem menuItem = menu.findItem(R.id.s_action_search);
        MenuItem menuItem1 = menu.findItem(R.id.s_action_filter);
        menuItem.setVisible(false);
        menuItem1.setVisible(false);

        //Set menu logo
        ActionBar a = getSupportActionBar();
        // The event must exist in the local table, since its title and id are read directly.
        Event ev = ORMevents.getInstance(this).getEventById(mEventId);
        setTitle(a,ev.getTitle(),ev.getId());
        setMenuIcon(a,this,mEventId);
        return true;
    }

    /**
     * Re-reads the speaker's sessions from the local database, shows or hides the section, and
     * sizes the list to 200dp per session so the outer ScrollView shows all rows; for example 2
     * sessions give 400dp in pixels. The adapter is created once and refilled on each call.
     */
    public void refreshAdapter() {
        ArrayList<SessionPonent> ponentSess = getDatabaseHandler(getApplicationContext()).getSessionBySpeaker("", mPonent.getId());
        if(ponentSess.size()>0){
            sessions.setVisibility(View.VISIBLE);
        }else{
            sessions.setVisibility(View.GONE);
        }

        if (mAdapter == null) {
            mAdapter = new SessionListAdapter(this, mPonent.getEvent_id());
        }
        mAdapter.refresh(ponentSess);
        float mult = Utils.convertDpToPx(getBaseContext(),200);
        int myHeight = (int) (ponentSess.size() * mult);
        final ViewGroup.LayoutParams listFavsParams = sessionsList.getLayoutParams();
        listFavsParams.height = myHeight;
        sessionsList.setLayoutParams(listFavsParams);
        sessionsList.setAdapter(mAdapter);

    }

    @Override
    public void onRefreshRequest() {
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        refreshAdapter();
        itemsAdapter.notifyDataSetChanged();
    }


    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager.getInstance().openMainActivityAndLoginFromFavs(this, 22);
    }

    @Override
    public void onMenuClicked() {
        //Back to Menu
        saveState(StaticResources.STATE_MENU);
        getState();
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }

    @Override
    public void onBackPressed() {
        // Routes back to the main screen with 11 when opened from favorites, otherwise 7.
        if(isfromFavs){
            RoutingManager.getInstance().openMainActivityAndMenu(this, 11);
        }else {
            RoutingManager.getInstance().openMainActivityAndMenu(this, 7);
        }
        refreshFavs();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // The activity finishes whenever it stops, so it never stays in the back stack.
        finish();
        super.onStop();
    }

    /**
     * Returns an empty path for "/img/user2.png", so only the base path is requested in that case;
     * any other photo path is returned unchanged.
     */
    public String getPonentImage() {
        String photo = mPonent.getPhoto_url();
        if (photo.equals("/img/user2.png")) {
            return "";
        } else {
            return photo;
        }
    }
}
