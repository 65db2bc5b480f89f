/*
 * Shows the detail screen for one lead at an event. The attendee and event id arrive as intent
 * extras, and any stored note for that attendee and event is loaded from the local lead table;
 * name, role, company and photo are then filled in. onResume rebuilds a row of action buttons: one
 * opens a chat room with the attendee, or asks the user to log in, and one opens the full attendee
 * detail. onResume also starts the banner rotation and registers a banner receiver, and onPause
 * undoes both, so the two methods must stay paired. The save menu item posts the edited note to
 * the leads service and closes the screen once the request succeeds.
 */
package com.jalnono.myleads;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMleads;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.LeadsService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;

public class LeadsDetail extends BaseActivity implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack, IRefreshBack, IMenuIconActionBar {

    /**
     * Each of these four listener fields is set to this activity in onCreate; mListenerUserBack is
     * the callback handed to the login prompt from the chat button.
     */
    private VolleyResponseListenerLike mListenerLike;
    private VolleyResponseListener listener;
    private IUserRegistrationBack mListenerUserBack;
    private IRefreshBack mListenerBack;
    /**
     * Event id taken from the "eventID" extra; it scopes the lead lookup, styling, analytics,
     * banners and the save request.
     */
    private String mEventId;
    private Attendee mAtendee;
    private Lead lead;
    /**
     * List scroll position from the "pagination" extra, left at 0 when the extra is absent; it is
     * passed back to the main activity on back press so the list can return to the same place.
     */
    private int mPosition;
    /**
     * Button descriptors rebuilt on every onResume; the touch handler indexes this list by the
     * adapter position it receives.
     */
    private ArrayList<DetailItem> items;
    private RecyclerView detailButtons;
    private ArrayList<String> mNotes;
    private CircularImageView leadImage;
    private ImageView bannerImage;
    private RelativeLayout bannerLayout;
    private boolean isFromFavs = false;
    private EditText noteText;
    private LinearLayout bannerMarginLayout;
    /**
     * Kept so the previous touch listener can be removed before a new one is added in onResume;
     * without that, each resume would stack another listener and one tap would run the click
     * handler several times.
     */
    private RecyclerTouchListener detailTouchListener;
    ScrollView mScroll;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_detail);
        // Extras may be null, in which case mAtendee and mEventId stay null.
        Bundle arguments = getIntent().getExtras();

        mListenerLike = LeadsDetail.this;
        listener = LeadsDetail.this;
        mListenerBack = LeadsDetail.this;
        mListenerUserBack = LeadsDetail.this;

        if (arguments != null) {
            mAtendee = (Attendee) arguments.getSerializable("attendee");
            mEventId = (String) arguments.get("eventID");
            ORMleads orm = ORMleads.getInstance(this);
            // Looks up the saved lead by attendee id and event id; a null result means no lead is
            // stored yet, and the note field is left empty below.
            lead = orm.getLeadByAttendeeIdEvetnId(mAtendee.getId(), mEventId);

            // Both extras are optional; without them mPosition stays 0 and isFromFavs stays false.
            if (arguments.get("pagination") != null) {
                mPosition = (int) arguments.get("pagination");
            }

            if (arguments.get("fromfavs") != null) {
                isFromFavs = (boolean) arguments.get("fromfavs");
            }
        }

        setFirebaseAnalitycs(mEventId, mAtendee.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).ATTENDEES_GENERAL_DETAIL, mEventId, mAtendee.getId());

        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);

        // Action bar and status bar colours are picked per event, so the same screen takes on each
        // event's styling.
        setActionBarStyle(mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);

        mScroll = (ScrollView) findViewById(R.id.lead_main_scroll);
        leadImage = (CircularImageView) findViewById(R.id.lead_detail_profileimage);
        TextView name = (TextView) findViewById(R.id.lead_detail_name);
        TextView role = (TextView) findViewById(R.id.lead_detail_role);
        TextView company = (TextView) findViewById(R.id.lead_detail_company);
        noteText = (EditText) findViewById(R.id.item_detail_lead_note);
        detailButtons = (RecyclerView) findViewById(R.id.lead_detail_buttons);

        if (lead != null) {
            noteText.setText(lead.getNote());
        }

        // Each text field is hidden with GONE when its value is an empty string, so the layout
        // collapses instead of showing a blank line.
        if (mAtendee != null) {
            if (!mAtendee.getFullName().equals(""))
                name.setText(mAtendee.getFullName());
            else {
                name.setVisibility(View.GONE);
            }

            if (!mAtendee.getCompanyString().equals(""))
                company.setText(mAtendee.getCompanyString());
            else {
                company.setVisibility(View.GONE);
            }

            if (!mAtendee.getRoleString().equals(""))
                role.setText(mAtendee.getRoleString());
            else {
                role.setVisibility(View.GONE);
            }
        }

        // The photo path is appended to a fixed base URL. While the image loads, the default user
        // icon tinted for the event is shown, and the loaded image is cropped to a circle.
        Glide.with(getApplicationContext()).load("https://images.example/" + mAtendee.getPhoto_url())
                .placeholder(
                        Styles.getInstance().getDrawableColorEvent(
                                getApplicationContext().getResources().getDrawable(R.drawable.ic_user_default2), mEventId))
                .bitmapTransform(new CropCircleTransformation(getApplicationContext()))
                .into(leadImage);
    }

    @Override
    protected void onResume() {

        // The button set for this screen is built from a fixed group of flags; the handler below
        // only acts on the chat and "more" ids.
        items = Utils.getActivityButtonsArray(getApplicationContext(), "detailLeads", false, false, false, false, true, false);
        DetailButtonsAdapter rvAdapter = new DetailButtonsAdapter(getApplicationContext(), items, mEventId);
        detailButtons.setAdapter(rvAdapter);
        // The span count equals the number of buttons, so every button sits in one row; for
        // example, two buttons give two columns of equal width.
        GridLayoutManager rvLayoutManager = new GridLayoutManager(getApplicationContext(), items.size());
        detailButtons.setLayoutManager(rvLayoutManager);
        detailButtons.setItemAnimator(new DefaultItemAnimator());
        if (detailTouchListener != null) {
            detailButtons.removeOnItemTouchListener(detailTouchListener);
        }
        // The trailing empty braces create an anonymous subclass of RecyclerTouchListener that
        // overrides nothing.
        detailTouchListener = new RecyclerTouchListener(getApplicationContext(), detailButtons, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position -1 means the touch did not land on an item, so it is ignored.
                if (position != -1) {

                    DetailItem detailItemId = items.get(position);

                    long id = detailItemId.getIdDetail();

                    if (id == R.id.detail_chat) {

                        // Chat needs a logged-in user; with no stored user, the login prompt is
                        // shown instead, and accepting it reaches onUserRegistrationRequest.
                        User logueduser = getDatabaseHandler(getApplicationContext()).getUser();

                        if (logueduser != null) {

                            ChatUser logguedChatUser = null;
                            ChatUser differentChatUser = null;
                            User user = getDatabaseHandler(view.getContext()).getUser();

                            logguedChatUser = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), "uid");
                            differentChatUser = new ChatUser(mAtendee.getFirst_name(), mAtendee.getPhoto_url(), mAtendee.getUser_id(), "uid");

                            FirebaseManager firebaseManager = FirebaseManager.getInstance();
                            // The room id comes from FirebaseManager for the two user ids; the
                            // chat activity is then opened with that id, the attendee's user id
                            // and the event.
                            String roomName = firebaseManager.getRoomId(user.getId(), mAtendee.getUser_id());

                            ChatRoom room = new ChatRoom(roomName, logguedChatUser.getUserId(), differentChatUser.getUserId(), new ChatMessage(logguedChatUser.getUserId(), "", 0L, false, "", ""), "dialog");
                            ChatRoom room_2 = new ChatRoom(roomName, differentChatUser.getUserId(), logguedChatUser.getUserId(), new ChatMessage(logguedChatUser.getUserId(), "", 0L, false, "", ""), "dialog");


                            RoutingManager.getInstance().openChatActivity(view.getContext(), room.getId(), differentChatUser.getUserId(), mEventId);
                        } else {
                            showUserAlertForLogin(mListenerUserBack, view.getContext());
                        }
                    } else if (id == R.id.detail_more) {

                        // Opens the full attendee detail with origin code 2;
                        // FLAG_ACTIVITY_NO_HISTORY keeps that screen off the back stack once the
                        // user leaves it.
                        Intent detailDownload = new Intent(view.getContext(), AttendeesDetail.class);
                        detailDownload.putExtra("attendee", mAtendee);
                        detailDownload.putExtra("eventID", mEventId);
                        detailDownload.putExtra("AttendeesFrom", 2);
                        detailDownload.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        view.getContext().startActivity(detailDownload);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }) {
        };
        detailButtons.addOnItemTouchListener(detailTouchListener);

        // Starts the banner rotation into the banner and margin layouts; onPause stops it, so the
        // rotation runs only while this screen is in the foreground.
        BannerManager.getInstance(this).startService(5, bannerLayout, bannerMarginLayout, mScroll);
        // Registered here and unregistered in onPause; the calls must stay balanced, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(broadcastReceiver,
                new IntentFilter("com.jalnono.banner"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    public void onError(String error) {
        dismissProgress();
    }

    /**
     * Favourite callbacks: request code 7 removes the attendee whose id is in message from
     * favourites, code 6 adds it with "0", and any other code only dismisses the progress dialog.
     */
    @Override
    public void onResponse(Object response, int requestCode, String message) {
        //Stop progress dialog
        dismissProgress();
        if (requestCode == 7) {
            getFavoriteManager().removeAttendeeFromFavorites(message);
        } else if (requestCode == 6) {
            getFavoriteManager().addAttendeeToFavorites(message, "0");
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        //Stop progress dialog
        dismissProgress();

        // A registration response reloads this attendee's registrations from the local table into
        // a list that is local to this branch.
        if (requestCode == StaticResources.SERVICE_MY_REGISTRATION) {
            ArrayList<String> list = new ArrayList<String>();

            list.addAll(ORMRegistration.getInstance(this).getRegistrationList(mAtendee.getId()));

        } else {

            // Any other response is handled by its type: an Attendee updates the local record, and
            // a non-empty String is treated as a URL and opened in the share sheet.
            if (response instanceof Attendee) {
                ORMAttendee.getInstance(this).updateAttendee((Attendee) response);
            }

            if (response instanceof String) {
                String url = (String) response;
                if (!url.equals(""))
                    RoutingManager.getInstance().shareIntent(this, url, "");
            }
        }


    }

    @Override
    public void onRefreshRequest() {

    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Routes to the main activity with code 1 so it can show the login flow.
        RoutingManager.getInstance().openMainActivityAndLogin(this, 1);
    }


    @Override
    public void onMenuClicked() {
        // Routes to the main activity with code 2 so it opens the menu.
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }

    /**
     * Handles a "com.jalnono.banner" broadcast. The banner id in the extras is looked up
     * locally, and the banner area is hidden when no banner matches.
     */
    private void updateUI(Intent intent) {
        String eventId = intent.getStringExtra("eventId");
        String bannerId = intent.getStringExtra("banner");

        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);

        // Glide loads the banner's image path into bannerImage only after the layout has been made
        // visible.
        if (banner != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dynamically registered receivers run onReceive on the main thread by default, so updateUI
     * may touch views directly.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        // Reuses the shared main menu: search is hidden, and the filter item is turned into a save
        // button with the event-tinted save icon.
        MenuItem search = menu.findItem(R.id.s_action_search);
        MenuItem shareQr = menu.findItem(R.id.s_action_filter);

        shareQr.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_save_black_24dp), mEventId, this));
        shareQr.setVisible(true);
        search.setVisible(false);

        setMenuIcon(getSupportActionBar(), this, mEventId);
        shareQr.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_save_black_24dp), mEventId, getApplicationContext()));

        shareQr.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // On success the progress dialog is dismissed and the screen finishes; on error
                // only the dialog is dismissed, so the typed note stays on screen.
                showProgress(getString(R.string.please_wait), getString(R.string.retrieving_info));
                // The note is posted with the event id and attendee id; the reply goes to this
                // anonymous listener, not to the activity's own onResponse.
                VolleyConnector.getInstance(getBaseContext())
                        .addToRequestQueue(LeadsService.getPostRequest(getBaseContext(), new VolleyResponseListener() {
                            @Override
                            public void onResponse(Object response, int requestCode) {
                                dismissProgress();
                                finish();
                            }

                            @Override
                            public void onError(String message) {
                                dismissProgress();
                            }
                        }, mEventId, mAtendee.getId(), noteText.getText().toString(), "", null));


                return true;
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {

        // Reopens the main activity at code 17 with the saved list position before the default
        // back handling finishes this activity.
        RoutingManager.getInstance().openMainActivityAndMenu(this, 17, mPosition);

        super.onBackPressed();
    }
}
