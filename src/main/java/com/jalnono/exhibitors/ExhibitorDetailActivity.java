/*
 * Shows the detail screen for one exhibitor passed in the launching intent: photo, company and
 * role text, an HTML description, attached media files, a banner slot and one row of action
 * buttons for favourite, share, website and note. onCreate reads the extras, queues a media
 * request whose answer arrives in onResponse(Object, int), and builds the button model list.
 * Favourite, share and note actions go out through FavoriteManager, ShareService and NoteFragment.
 * Their callbacks (both onResponse overloads, onError, onRefreshRequest) rebuild the buttons
 * through getUpdatedItemsArray and refreshFavs so the icons match the local database. The banner
 * receiver and BannerManager are started in onResume and stopped in onPause.
 */
package com.jalnono.exhibitors;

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
import android.widget.LinearLayout;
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
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.ORMBanner;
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
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.services.FilesService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.SessionListAdapter;
import com.jalnono.ponents.adapter.SpeakerFilesAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExhibitorDetailActivity extends BaseActivity implements IUserRegistrationBack, VolleyResponseListener, VolleyResponseListenerLike, IRefreshBack, IMenuIconActionBar {

    /**
     * Shown or hidden by updateUI, depending on whether the broadcast banner id matches a stored
     * banner.
     */
    private RelativeLayout bannerLayout;
    ImageView bannerImage;
    private WebView descriptionText;
    private ListView mediaList;
    private RecyclerView buttonsLayout;
    /**
     * Favourites privilege of the event, read once in onCreate and passed to the button builder.
     */
    private boolean hasFavs;
    /**
     * Button models built once in onCreate. getUpdatedItemsArray returns a copy in which only the
     * note entry is replaced at the same index, so positions here still line up with the adapter
     * rows that the touch listener reads by position.
     */
    private ArrayList<DetailItem> items;
    private DetailButtonsAdapter itemsAdapter;
    private String mEventId;
    private Exhibitor mExhibitor;
    /**
     * Ids of exhibitors that have a note; reloaded by getUpdatedNotesList before each rebuild of
     * the buttons.
     */
    private ArrayList<String> mNotes;
    private boolean hasWebsite;
    private RelativeLayout exhDescriptionLayout;
    private LinearLayout exhMediaLayout;

    /**
     * These listener fields all hold this activity under one callback interface each, assigned in
     * onCreate so the anonymous click listener can hand them to managers and dialogs.
     */
    private IUserRegistrationBack mListenerUserRegistration;
    private VolleyResponseListener mListenerVolley;
    private VolleyResponseListenerLike mListener;
    private ExhibitorDetailActivity mActivity;
    private IRefreshBack mListenerBack;
    /**
     * Taken from the "fromfavs" extra; it selects note dialog code 6 instead of 5 and back
     * navigation target 14 instead of 8.
     */
    private boolean isFromFavs = false;
    LinearLayout bannerMarginLayout;
    private ScrollView mScroll;

    /**
     * Created on the first refreshAdapter call and refreshed with sessions on later calls.
     */
    private SessionListAdapter mAdapter;

    /**
     * Banner broadcasts carry a banner id in the "banner" extra. The receiver is registered in
     * onResume and released in onPause.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitors_detail2);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The exhibitor and event id must be read before anything below, since every later
            // step uses them.
            mExhibitor = (Exhibitor) extras.getSerializable("exhibiotr");
            mEventId = (String) extras.get("eventId");
            isFromFavs = (boolean)extras.get("fromfavs");
        }
        setFirebaseAnalitycs(mEventId, mExhibitor.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).EXHIBITORS_GENERAL_DETAIL,mEventId, mExhibitor.getId());

        setActionBarStyle(mEventId, this);

        // Requests media for resource type 1 and this exhibitor; the result arrives in
        // onResponse(Object, int) as SERVICE_MEDIA, which reads ORMMedia with the same type 1.
        VolleyConnector.getInstance(ExhibitorDetailActivity.this).addToRequestQueue(FilesService.getRequest(ExhibitorDetailActivity.this, this, mEventId, mExhibitor.getId(), 1));

        // Listener fields are set before the click listeners are built, because those listeners
        // pass them on.
        mListener = this;
        mActivity = this;
        mListenerBack = this;
        mListenerUserRegistration = this;
        mListenerVolley = this;

        // Notes are loaded before the button list so the note button starts in the right state.
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("exhibitor");

        setTitle(mExhibitor.getFullName());

        ImageView detailImage = (ImageView) findViewById(R.id.exhibitor_detail_image);
        TextView companyView = (TextView) findViewById(R.id.exhibitor_detail_company);
        TextView standView = (TextView) findViewById(R.id.exhibitor_detail_stand);
        buttonsLayout = (RecyclerView) findViewById(R.id.exhibitors_detail_buttons);
        exhDescriptionLayout = (RelativeLayout) findViewById(R.id.exhibitor_detail_description_layout);
        exhMediaLayout = (LinearLayout) findViewById(R.id.exhibitor_detail_media_layout);
        descriptionText = (WebView) findViewById(R.id.exhibitor_detail_description);
        Utils.setStatusBarCustomColor(this, mEventId);
        mediaList = (ListView) findViewById(R.id.exhibitor_files);

        //Banner
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.mainlayout_bot_margin);
        mScroll = (ScrollView)findViewById(R.id.mainScroll_ehx);
        // Starts the banner here as well as in onResume, which runs right after onCreate and
        // starts it again.
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, mScroll);

        // The photo is loaded only when the path is non-empty and is not the default
        // "/img/user2.png" path; otherwise the image view is removed from the layout.
        if (mExhibitor.getPhoto_url() != null && !mExhibitor.getPhoto_url().equals("") && !mExhibitor.getPhoto_url().equals("/img/user2.png")) {
            Picasso.with(getApplicationContext()).load("https://emap.example/" + mExhibitor.getPhoto_url()).into(detailImage);
        } else {
            detailImage.setVisibility(View.GONE);
        }

        hasFavs = (getEventPrivileges(mEventId).getFavs());

        // Only a non-null, non-empty link counts as a website and is passed to the button builder.
        if (mExhibitor.getLink() != null && !mExhibitor.getLink().equals("")) {
            hasWebsite = true;
        } else {
            hasWebsite = false;
        }

        // Tapping a media row opens that file's URL, built for the current user, with an
        // ACTION_VIEW intent.
        mediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Files f = ((SpeakerFilesAdapter) adapterView.getAdapter()).getItem(i);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(f.getUrl(ORMUser.getInstance(view.getContext()).getUser())));
                startActivity(browserIntent);
            }
        });

        // An empty or missing description hides the whole description block; otherwise the text is
        // rendered as HTML with no base URL.
        if (mExhibitor.getDescription() == null || mExhibitor.getDescription().equals("")) {
            exhDescriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionText.loadDataWithBaseURL(null, mExhibitor.getDescription(), "text/html", "utf-8", null);
        }

        if (mExhibitor != null) {
            // Visibility is decided by getCompanyString, while the displayed text comes from
            // getCompany.
            if (mExhibitor.getCompanyString().equals("")) {
                companyView.setVisibility(View.GONE);
            } else {
                companyView.setVisibility(View.VISIBLE);
                companyView.setText(mExhibitor.getCompany());
            }

            if (mExhibitor.getRoleString().equals("")) {
                standView.setVisibility(View.GONE);
            } else {
                standView.setVisibility(View.VISIBLE);
                standView.setText(mExhibitor.getRoleString());
            }
        }
        // Flags passed in order: this exhibitor has a note, is in favourites (checked through
        // isFavouriteAttendees), the event allows favourites, two fixed false values, and the
        // website exists.
        items = Utils.getActivityButtonsArray(getApplicationContext(), "detailExhibitor", mNotes.contains(mExhibitor.getId()), getFavoriteManager().isFavouriteAttendees(mExhibitor.getId()), hasFavs, false, false,hasWebsite);
        itemsAdapter = new DetailButtonsAdapter(mActivity, items, mEventId);
        buttonsLayout.setAdapter(itemsAdapter);
        // The span count equals the number of buttons, so all buttons sit in a single row; for
        // example, 4 buttons give 4 spans and each button takes one column.
        GridLayoutManager manager = new GridLayoutManager(mActivity, items.size());
        buttonsLayout.setLayoutManager(manager);
        buttonsLayout.setItemAnimator(new DefaultItemAnimator());
        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), buttonsLayout, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // -1 is the no-position value, so a touch outside any button does nothing.
                if (position != -1) {
                    DetailItem item = items.get(position);
                    long id = item.getIdDetail();
                    if (id == R.id.detail_fav) {
                        // Toggles the favourite with type code 5; the server answer comes back
                        // through onResponse(Object, int, String) or onError, which update the
                        // icon.
                        FavoriteManager.getInstance(mActivity).manageFavourites(mEventId, 5, mExhibitor.getId(), mListener, mListenerUserRegistration,getFavItem());
                        itemsAdapter.notifyDataSetChanged();
                    } else if (id == R.id.detail_share) {
                        // Sharing needs a connection; the reply reaches onResponse(Object, int),
                        // where a non-numeric string is shared as a link.
                        if (Utils.isOnline(view.getContext())) {
                            VolleyConnector.getInstance(view.getContext()).addToRequestQueue(ShareService.getShareSpeakerRequest(mActivity, mListenerVolley, mExhibitor.getEvent_id(), mExhibitor.getId()));
                            FirebaseAnalyticsManager.getInstance(view.getContext()).updateFirebaseShares(mEventId, "exhibitor", mExhibitor.getId());
                        } else {
                            showUserAlert(view.getContext().getString(R.string.error_no_connection), mActivity);
                        }
                    } else if (id == R.id.detail_web) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mExhibitor.getLink()));
                        startActivity(browserIntent);
                    } else if (id == R.id.detail_note) {
                        // Status 2 opens the note dialog, 0 asks the user to log in and 1 shows
                        // the not-attendee alert. The dialog reports back through
                        // onRefreshRequest.
                        int statusUser = ORMUser.getInstance(view.getContext()).statusOfUserForThisEvent(mEventId, mActivity);
                        if (statusUser == 2) {
                            NoteFragment noteDialog = NoteFragment.newInstance("exhibitor", mExhibitor.getId(), mEventId,isFromFavs? 6: 5);
                            noteDialog.setListener(mListenerBack);
                            noteDialog.show(getSupportFragmentManager(), "NotesDialog");
                        } else if (statusUser == 0) {
                            BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserRegistration, mActivity);
                        } else if (statusUser == 1) {
                            BaseService.showAlertNotAttendee(mActivity);
                        }
                        itemsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }) {
        });
    }

    @Override
    public void onError(String error) {
        // Even on failure the buttons are rebuilt, so the icons fall back to what the local
        // favourites and notes say.
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        itemsAdapter.notifyDataSetChanged();
        refreshAdapter();
    }

    @Override
    public void onResponse(Object objResponse, int property, String id) {
        dismissProgress();
        // Property 8 removes the exhibitor from local favourites and 9 adds it with "0", using the
        // id from the response, before the icon is refreshed.
        if (property == 8) {
            getFavoriteManager().removeExhibitorFromFavorites(id);
        } else if (property == 9) {
            getFavoriteManager().addExhibitorToFavorites(id, "0");
        }
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        //Banner
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, mScroll);
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // screen is in the foreground.
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        super.onResume();
        // refreshlist runs before refreshFavs. The new list shares every DetailItem except the
        // note entry, so the favourite icon set by refreshFavs shows after notifyDataSetChanged.
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        refreshFavs();
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    //Banner
    private void updateUI(Intent intent) {

        intent.getStringExtra("eventId");
        String banner = intent.getStringExtra("banner");
        // An id with no stored banner, including a missing extra, hides the banner area.
        Banner newBanner = ORMBanner.getInstance(this).getBannerById(banner);
        if (newBanner != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(newBanner.getImagePath()).into(bannerImage);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResponse(Object response, int property) {
        dismissProgress();
        // Media rows are read from the local database for resource type 1; with zero files the
        // media section is hidden.
        if (property == StaticResources.SERVICE_MEDIA) {
            ArrayList<Files> files = ORMMedia.getInstance(this).getMediaFromResource(1, mExhibitor.getId());
            if (files.size() == 0) {
                exhMediaLayout.setVisibility(View.GONE);
            }
            Utils.exportDatabase(getApplicationContext());
            SpeakerFilesAdapter adapter = new SpeakerFilesAdapter(getApplicationContext(), mEventId);
            adapter.refresh(files);
            // The list gets a fixed height of 120dp per file so that, inside the ScrollView, every
            // row shows without the list scrolling on its own; for example, 3 files give 360dp
            // converted to pixels.
            float scale = Utils.convertDpToPx(getBaseContext(), 120);
            float height = scale * files.size();
            ViewGroup.LayoutParams params = mediaList.getLayoutParams();
            params.height = (int) height;
            mediaList.setLayoutParams(params);
            mediaList.setAdapter(adapter);
            mediaList.post(new Runnable() {
                @Override
                public void run() {
                    // Keep the detail scrolled to the top once the list is laid out
                    mScroll.scrollTo(0, 0);
                }
            });
        } else if (property == StaticResources.SERVICE_TYPE_ERROR_ON_SHARE) {
            showUserAlert(getString(R.string.error_no_share), this);
        }
        if (response instanceof String) {
            try {
                // A numeric string such as "12" parses and nothing is shared; only a non-numeric,
                // non-empty string reaches shareIntent.
                Float.parseFloat((String) response);
            } catch (NumberFormatException e) {
                // A non-numeric string response is a link to share
                e.printStackTrace();
                String url = (String) response;
                if (!url.equals("")) {
                    RoutingManager.getInstance().shareIntent(this, url, "");
                }
            }
        } else {
            // Non-string responses rebuild the buttons, the favourite icon and the session list.
            itemsAdapter.refreshlist(getUpdatedItemsArray());
            refreshFavs();
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }
    }

    private void refreshFavs() {
        // Sets the pressed or normal favourite icon on the shared DetailItem, checked with
        // isFavouriteExhibitors.
        if (getFavoriteManager().isFavouriteExhibitors(mExhibitor.getId())) {
            getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
        } else {
            getFavItem().setButtonResource(R.drawable.ic_detail_favs);
        }
    }

    private DetailItem getFavItem() {
        // Falls back to the first item when no favourite button exists; if several match, the last
        // one is returned.
        DetailItem item = items.get(0);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIdDetail() == R.id.detail_fav) {
                item = items.get(i);
            }
        }
        return item;
    }

    private void getUpdatedNotesList() {
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("exhibitor");
    }

    private ArrayList<DetailItem> getUpdatedItemsArray() {
        // Notes are reloaded first so the note entry matches the database at call time.
        getUpdatedNotesList();
        ArrayList<DetailItem> aEventButtonsUpdated = new ArrayList<>();
        aEventButtonsUpdated.addAll(items);
        int index = 0;
        // Finds the last note entry; if there is none, index stays 0 and the first entry is the
        // one replaced.
        for (int i = 0; i < aEventButtonsUpdated.size(); i++) {
            if (aEventButtonsUpdated.get(i).getIdDetail() == R.id.detail_note) {
                index = i;
            }
        }
        aEventButtonsUpdated.remove(index);

        // The replacement keeps the same id and index and switches between the read label with the
        // note-added icon and the plain notes label.
        if (mNotes.contains(mExhibitor.getId())) {
            aEventButtonsUpdated.add(index, new DetailItem(getResources().getString(R.string.notes_read), R.drawable.ic_detail_note_added, R.id.detail_note));
        } else {
            aEventButtonsUpdated.add(index, new DetailItem(getResources().getString(R.string.notes), R.drawable.ic_detail_note, R.id.detail_note));
        }
        return aEventButtonsUpdated;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        MenuItem action_search = menu.findItem(R.id.s_action_search);
        MenuItem action_filter = menu.findItem(R.id.s_action_filter);

        // Search and filter belong to list screens and are hidden on this detail page.
        action_search.setVisible(false);
        action_filter.setVisible(false);

        ActionBar actionBar = getSupportActionBar();
        Event event = ORMevents.getInstance(this).getEventById(mEventId);
        // The action bar title and menu icon come from the event, looked up by mEventId.
        setTitle(actionBar, event.getTitle(), event.getId());

        setMenuIcon(actionBar, this, event.getId());

        return true;
    }

    public void refreshAdapter() {
        ArrayList<SessionPonent> sessions = getDatabaseHandler(getApplicationContext()).getSessionBySpeaker("", mExhibitor.getId());
        sessions.size();
        // The first call only creates the adapter without sessions; sessions are applied from the
        // second call onward.
        if (mAdapter == null) {
            mAdapter = new SessionListAdapter(this, mExhibitor.getEvent_id());
        } else {
            mAdapter.refresh(sessions);
        }
    }

    @Override
    public void onRefreshRequest() {
        // Called after the note dialog closes, so the note entry is rebuilt from the database.
        refreshAdapter();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        refreshFavs();
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Opens the main activity in login mode with code 1 when an action needs a logged-in user.
        RoutingManager.getInstance().openMainActivityAndLogin(this, 1);
    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved before routing so the main activity can open on the menu.
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }

    @Override
    public void onBackPressed() {
        // Returns to the favourites route (14) when opened from favourites, otherwise to route 8;
        // super then finishes this activity.
        if (!isFromFavs) {
            RoutingManager.getInstance().openMainActivityAndMenu(this, 8);
        } else {
            RoutingManager.getInstance().openMainActivityAndMenu(this, 14);
        }
        super.onBackPressed();

    }
}
