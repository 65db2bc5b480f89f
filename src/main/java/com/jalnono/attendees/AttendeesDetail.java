/*
 * Shows one attendee's detail screen inside an event: name, role, company, photo, bio,
 * registration answers and a row of action buttons for favorite, note, chat and share. onCreate
 * reads the attendee and event id from the launching intent, queues a request for fresh attendee
 * info, loads registration answers (from the network, or from the local store when offline) and
 * builds the button row. Network results come back through the two onResponse overloads and
 * onError, which update the views and refresh the favorite and note buttons. A banner broadcast
 * receiver and the banner manager run only between onResume and onPause, and the back button
 * routes to a main-screen section chosen by the origin code isFrom.
 */
package com.jalnono.attendees;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMRegistration;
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
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Class to show details of Attendees application
 */
public class AttendeesDetail extends BaseActivity implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack, IRefreshBack, IMenuIconActionBar {

    /**
     * Each of the four listener fields holds this activity, so the anonymous click listener in
     * onCreate can pass the activity as a callback; inside that inner class, this would be the
     * click listener instead.
     */
    private VolleyResponseListener listener;
    private IUserRegistrationBack mListenerUserBack;
    private VolleyResponseListenerLike mListenerLike;
    private IRefreshBack mListenerBack;

    private Attendee mAtendee;
    private String mEventId;
    private ImageView bannerImage;
    private CustomImageView imPhoto;
    private User mUser;

    //Notes
    private ArrayList<String> mNotes;
    private Intent intent;
    /**
     * Origin code read from the AttendeesFrom extra, default 0; onBackPressed maps 0, 1 and 2 to
     * different main-screen sections.
     */
    private int isFrom=0;

    //Buttons Recycler
    private ArrayList<DetailItem> items;
    /**
     * A single-row grid of detail buttons whose contents come from items; items keeps the list the
     * click handler indexes by position.
     */
    private RecyclerView detailButtons;
    private DetailButtonsAdapter itemsAdapter;

    private boolean hasfavs;
    private TextView txtBio;
    private RelativeLayout rlBio;

    private TextView registrationLabel;
    private LinearLayout my_linear_layout;

    private ScrollView mScroll;

    //Pagination Position
    private int mPosition;

    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;

    /**
     * Registered in onResume and unregistered in onPause, so banner updates only reach a visible
     * screen.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            updateUI(intent);
        }
    };

    private TextView mLblMyRegistration;

    //Removing Chat Button
    Boolean removeChatItem;

    Boolean hasnotes;

    /**
     * Looks up the banner id carried by the broadcast in the local store and loads its image; an
     * unknown id leaves the current banner unchanged.
     */
    private void updateUI(Intent intent) {
        String mEventId = intent.getStringExtra("eventId");
        String bannerId = intent.getStringExtra("banner");

        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);

        if (banner != null) {
            Picasso.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);
        }

    }

    @RequiresApi(api = 21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The attendee, event id, pagination position and origin code all come from the intent
        // extras; every later step in this method uses mAtendee and mEventId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees_detail);

        Bundle extras = getIntent().getExtras();
        mListenerLike = this;
        listener=this;
        mListenerBack=this;
        if (extras != null) {
            mAtendee = (Attendee) extras.getSerializable("attendee");
            mEventId = (String) extras.get("eventID");
            if(extras.get("pagination")!=null){
                mPosition=(int)extras.get("pagination");
            }
            if (extras.get("AttendeesFrom")!= null) {
                isFrom = (int) extras.get("AttendeesFrom");
            }

            // Queues a fresh attendee-info request; when it succeeds, onResponse(Object, int)
            // receives an Attendee, saves it and redraws the bio.
            VolleyConnector.getInstance(this).addToRequestQueue(AttendeesService.getAttendeeInfoRequest(this, listener, mEventId,mAtendee.getId()));

        }

        Utils.setStatusBarCustomColor(this, mEventId);


        my_linear_layout = (LinearLayout) findViewById(R.id.my_linear_layout);
        // Starts loading registration answers; this runs before rlBio, registrationLabel and the
        // other views below are looked up.
        serviceCall();
        setFirebaseAnalitycs(mEventId,mAtendee.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).ATTENDEES_GENERAL_DETAIL,mEventId,mAtendee.getId());
        // Resource ids that have a note of type "user"; the note button shows its added state when
        // this list contains the attendee's id.
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("user");

        bannerImage = (ImageView) findViewById(R.id.content_banner);
        mUser = getDatabaseHandler(this).getUser();

        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);

        mListenerUserBack=this;
        setActionBarStyle(mEventId,this);

        ImageView rlparent= (ImageView) findViewById(R.id.rlparent);

        imPhoto = (CustomImageView) findViewById(R.id.attendee_image);
        TextView txtName = (TextView) findViewById(R.id.attendee_detail_title);
        TextView txtTitle = (TextView) findViewById(R.id.attendee_detail_subtitle);
        TextView txtCompany = (TextView) findViewById(R.id.attendee_detail_subtitle2);
        txtBio = (TextView) findViewById(R.id.attendee_detail_description);
        rlBio=(RelativeLayout) findViewById(R.id.attendee_detail_description_laypout);
        registrationLabel = (TextView) findViewById(R.id.session_detail_myregistration_label);
        my_linear_layout = (LinearLayout) findViewById(R.id.my_linear_layout);
        mScroll =(ScrollView) findViewById(R.id.main_scroll);
        detailButtons= (RecyclerView) findViewById(R.id.attendee_detail_buttons);
        // Chat needs both the attendees entry on this event's menu and a stored user.
        User user=ORMUser.getInstance(this).getUser();

        boolean hasChat;
        if (ORMMenu.getInstance(this).isItemOnMenu(mEventId, "attendees")&& user!=null) {
           hasChat=true;

        }else {
            hasChat =false;
        }

        setTitle(mAtendee.getFullName());
        // True only when a user is stored and the local attendee store grants that user network
        // rights for this event.
        boolean isAttendeeNetworkVisible=getDatabaseHandler(this).getUser()!=null && ORMAttendee.getInstance(this).hasAttendeeRightForNetwork(getDatabaseHandler(this).getUser().getId(),mEventId);
        //Decide whether the chat button is removed
        if (!hasChat || mUser == null || mAtendee.getUser_id().equals(mUser.getId()) || !isAttendeeNetworkVisible) {
            removeChatItem=false;
        } else {
            removeChatItem=true;
        }

        if (mAtendee!= null) {
            txtName.setText(mAtendee.getFullName());
            txtCompany.setText(mAtendee.getCompanyString());

            txtTitle.setText(mAtendee.getRoleString());
        }

        // Fills the bio from the attendee passed in the intent; the later attendee-info response
        // calls this again with fresh data.
        refreshUX(mAtendee);

        //Glide Methodology
        Glide.with(getApplicationContext()).load("https://media.example/"+mAtendee.getPhoto_url()).placeholder(Styles.getInstance().getDrawableColorEvent(getApplicationContext().getResources().getDrawable(R.drawable.img_user_default),mEventId)).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(imPhoto);

        //Detail Item Creation

        hasfavs =getEventPrivileges(mEventId).getFavs();

        // Builds the buttons from the current note state, the favorite state, the event's
        // favorites privilege and the chat flag.
        items= Utils.getActivityButtonsArray(getApplicationContext(), "detailAttendee",mNotes.contains(mAtendee.getId()),getFavoriteManager().isFavouriteAttendees(mAtendee.getUser_id()),hasfavs,false,removeChatItem,false);

        itemsAdapter=new DetailButtonsAdapter(getApplicationContext(),items,mEventId);
        detailButtons.setAdapter(itemsAdapter);

        // The span count equals the number of buttons, so all of them sit in one row: four buttons
        // give four equal columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), items.size());
        detailButtons.setLayoutManager(mLayoutManager);
        detailButtons.setItemAnimator(new DefaultItemAnimator());
        detailButtons.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), detailButtons, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // A position of -1 means the touch did not land on a button, so it is ignored.
                if(position!=-1){
                    long id=  items.get(position).getIdDetail();

                    if (id==R.id.detail_chat){
                        if(getDatabaseHandler(getApplicationContext()).getUser()!=null){
                            //Getting Users

                            User chatMe = getDatabaseHandler(view.getContext()).getUser();
                            // Both chat users are built from their first name, photo and user id;
                            // the receiver uses the attendee's user id, not the attendee id.
                            ChatUser chatSender = new ChatUser(chatMe.getFirst_name(),chatMe.getPhoto_url(),chatMe.getId(),"uid");
                            ChatUser chatReceiver = new ChatUser(mAtendee.getFirst_name(),mAtendee.getPhoto_url(),mAtendee.getUser_id(),"uid");

                            //Creating a String of sender and Receiver Ids

                            String chatnewId = FirebaseManager.getInstance().getRoomId(chatMe.getId(),mAtendee.getUser_id());

                            //Creating Chat Objects for the Sender and the Receiver, each with an empty initial message

                            ChatRoom clroomSender= new ChatRoom(chatnewId,chatSender.getUserId(),chatReceiver.getUserId(),new ChatMessage(chatSender.getUserId(),"",0L,false,"",""),"dialog");
                            // Sender and receiver each get their own copy of the room, with the
                            // owner and partner swapped and the same empty opening message.
                            ChatRoom clroomBeneficiary= new ChatRoom(chatnewId,chatReceiver.getUserId(),chatSender.getUserId(),new ChatMessage(chatSender.getUserId(),"",0L,false,"",""),"dialog");

                            // Writes the room under rooms/event/owner/room for each side, so the
                            // conversation appears in both users' room lists before the chat
                            // screen opens.
                            FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(clroomSender.getSender()).child(clroomSender.getId()).setValue(clroomSender);
                            FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(clroomSender.getReceiver()).child(clroomBeneficiary.getId()).setValue(clroomBeneficiary);

                            RoutingManager.getInstance().openChatActivity(view.getContext(),clroomSender.getId(),chatReceiver.getUserId(),mEventId);
                        }else {
                            // Without a stored user the chat cannot be created, so a login prompt
                            // is shown; accepting it reaches onUserRegistrationRequest.
                            showUserAlertForLogin(mListenerUserBack,view.getContext());

                        }


                    }else if(id==R.id.detail_fav){
                        // Passes the favorite button so the manager can use it; the server reply
                        // arrives in onResponse(Object, int, String), which updates the stored
                        // favorites and the icon.
                        FavoriteManager.getInstance(view.getContext()).manageFavourites(mEventId,2,mAtendee.getUser_id(), mListenerLike, mListenerUserBack, getFavItem());
                        itemsAdapter.notifyDataSetChanged();

                    } else if(id == R.id.detail_note){
                        // Status 2 opens the note dialog, 0 asks the user to log in and 1 warns
                        // that the user is not an attendee of this event; any other value does
                        // nothing.
                        int mAttendeeType=ORMUser.getInstance(view.getContext()).statusOfUserForThisEvent(mEventId,view.getContext());
                        if(mAttendeeType==2) {
                            NoteFragment fragment= NoteFragment.newInstance("user", mAtendee.getId(),mEventId,isFrom);
                            // When a note is saved, the dialog calls back onRefreshRequest so the
                            // note icon updates.
                            fragment.setListener(mListenerBack);
                            fragment.show(getSupportFragmentManager(),"NotesDialog");
                        }else if(mAttendeeType==0){
                            BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged),mListenerUserBack,view.getContext());
                        }else if(mAttendeeType==1){
                            BaseService.showAlertNotAttendee(view.getContext());

                        }

                        // Rebuilds the button list so the note icon matches the stored notes.
                        itemsAdapter.refreshlist(getUpdatedItemsArray());
                        itemsAdapter.notifyDataSetChanged();
                    } else if(id == R.id.detail_share){
                        if (Utils.isOnline(view.getContext())) {
                            // When it succeeds, the share request returns a String URL to
                            // onResponse(Object, int), which opens the share chooser if the URL is
                            // not empty.
                            VolleyConnector.getInstance(view.getContext()).addToRequestQueue(ShareService.getShareAttendeeRequest(view.getContext(), listener, mEventId, mAtendee.getId()));
                        } else {
                            showUserAlert(view.getContext().getString(R.string.error_no_connection), view.getContext());
                        }

                    }

                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }){

        });

    }

    /**
     * Sets the favorite button's icon from the favorites stored for the attendee's user id; the
     * adapter still has to be notified to redraw.
     */
    private void refreshfavs() {
        if (getFavoriteManager().isFavouriteAttendees(mAtendee.getUser_id())) {
            getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
        } else {
            getFavItem().setButtonResource(R.drawable.ic_detail_favs);
        }
    }

    /**
     * Returns the last button whose id is detail_fav, or the first button when none matches; items
     * must not be empty.
     */
    private DetailItem getFavItem(){
        DetailItem item = items.get(0);
        for (int i=0; i< items.size(); i++){
            if (items.get(i).getIdDetail() == R.id.detail_fav){
                item = items.get(i);
            }
        }

        return item;
    }


    /**
     * Reloads the list of resources with notes so a note added in the dialog is seen.
     */
    private void getUpdatedNotesList(){
        this.mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("user");
    }
    /**
     * Copies items, finds the index of the note button and replaces it in place with a fresh note
     * button. For example, with buttons [fav, note, chat, share] and a note stored for the
     * attendee, index 1 becomes the notes_read button with the added icon. items itself is not
     * changed, so the copy is what gets drawn.
     */
    private ArrayList<DetailItem> getUpdatedItemsArray(){
        getUpdatedNotesList();
        ArrayList<DetailItem> updatedarray= new ArrayList<>();
        updatedarray.addAll(items);

        int position=0;

        for (int i=0; i<updatedarray.size(); i++){
            if(updatedarray.get(i).getIdDetail()==R.id.detail_note)
                position=i;
        }

        updatedarray.remove(position);

        if(mNotes.contains(mAtendee.getId())){
            updatedarray.add(position,new DetailItem(getResources().getString(R.string.notes_read),R.drawable.ic_detail_note_added,R.id.detail_note));

        }else{
            updatedarray.add(position,new DetailItem(getResources().getString(R.string.notes),R.drawable.ic_detail_note,R.id.detail_note));

        }
        return updatedarray;

    }

     /**
      * An empty long bio hides the whole bio section with GONE; otherwise the section is shown
      * with the text.
      */
     public void refreshUX(Attendee atendee) {
        if(!atendee.getLong_bio().equals("")){
            rlBio.setVisibility(View.VISIBLE);
            txtBio.setText(atendee.getLong_bio());
        } else {
            rlBio.setVisibility(View.GONE);
        }

    }


    /**
     * When online, the registration request is queued and a progress dialog waits for its response
     * or error. When offline, one row per cached registration answer is added to my_linear_layout
     * instead, and the registration label is left unchanged.
     */
    private void serviceCall() {
        if (Utils.isOnline(this)) {
            StringRequest request = AttendeesService.getRegistrationRequest(this, this, mEventId, mAtendee.getId());
            if (request != null) {
                VolleyConnector.getInstance(this).getRequestQueue().add(request);
            }
            showProgress(getString(R.string.please_wait), getString(R.string.retrieving_info));
        }else {
            ArrayList<Registration> myRegistrationList = new ArrayList<>();
            myRegistrationList.addAll(ORMRegistration.getInstance(this).getRegistrationList(mAtendee.getId()));
            for (Registration registration : myRegistrationList){
                View view = LayoutInflater.from(this).inflate(R.layout.item_detail_myregistration, null);
                TextView text1 = (TextView) view.findViewById(R.id.item_detail_myregistration_text1);
                TextView text2 = (TextView) view.findViewById(R.id.item_detail_myregistration_text2);
                text1.setText(registration.getQuestion());
                text2.setText(registration.getResponse());
                my_linear_layout.addView(view);
            }

        }
    }

    @Override
    protected void onResume() {
        // The banner service and the broadcast receiver start before super.onResume and are
        // stopped in onPause in the matching order.
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, mScroll);

        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        super.onResume();


        // Redraws the favorite and note buttons each time the screen returns, so changes saved
        // while away show up.
        refreshfavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Must pair with the registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    public void onError(String error) {
        // Closes the progress dialog and redraws the buttons from the stored state, so a failed
        // request still leaves the buttons matching local data.
        dismissProgress();

        refreshfavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // The activity finishes whenever it stops.
        finish();

        super.onStop();
    }

    @Override
    public void onResponse(Object response, int idService, String idItem) {
        dismissProgress();
        if (idService == 7) {

            getFavoriteManager().removeAttendeeFromFavorites(idItem);

        } else if (idService == 6) {

          getFavoriteManager().addAttendeeToFavorites(idItem, "0");

        }

        refreshfavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray());
        itemsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResponse(Object response, int idService) {
        dismissProgress();
        if ( idService== StaticResources.SERVICE_MY_REGISTRATION) {
            ArrayList<Registration> myRegistrationList = new ArrayList<>();
            myRegistrationList.addAll(ORMRegistration.getInstance(this).getRegistrationList(mAtendee.getId()));

            // The label is made INVISIBLE rather than GONE when there are no answers, so it still
            // takes its space in the layout.
            if(myRegistrationList.size() > 0){
                registrationLabel.setText(R.string.registration_label);
                registrationLabel.setVisibility(View.VISIBLE);
            }else{
                registrationLabel.setVisibility(View.INVISIBLE);
            }
            for (Registration registration : myRegistrationList){
                View view = LayoutInflater.from(this).inflate(R.layout.item_detail_myregistration, null);
                TextView text1 = (TextView) view.findViewById(R.id.item_detail_myregistration_text1);
                TextView text2 = (TextView) view.findViewById(R.id.item_detail_myregistration_text2);
                text1.setText(registration.getQuestion());
                text2.setText(registration.getResponse());
                my_linear_layout.addView(view);
            }
        }else{
            if(response instanceof Attendee){
                ORMAttendee.getInstance(this).updateAttendee((Attendee) response);
                refreshUX((Attendee)response);
            }
            if(response instanceof String){
                String url = (String) response;
                if (!url.equals(""))
                    RoutingManager.getInstance().shareIntent(this, url,"");

            }
        }
    }

    /**
     * Called from the note dialog after a note changes; it rebuilds the note button and refreshes
     * the favorite icon before redrawing.
     */
    @Override
    public void onRefreshRequest() {
        //this method is treated as a listener called when a note is udpated from Fragement

        itemsAdapter.refreshlist(getUpdatedItemsArray());
        refreshfavs();
        itemsAdapter.notifyDataSetChanged();
    }

    //When login from this activity, after that FavoriteButton is clicked
    @Override
    public void onUserRegistrationRequest(Context context) {
        // Opens the main activity on its login flow, passing the code 21.
        RoutingManager.getInstance().openMainActivityAndLoginFromFavs(this,21);
    }

    @Override
    public void onMenuClicked() {
        // Saves the menu state before the main activity opens on its menu, passing the code 2.
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        // The shared main menu is inflated, but its search and filter items are hidden on this
        // screen.
        MenuItem siteMap = menu.findItem(R.id.s_action_search);
        MenuItem filterItem = menu.findItem(R.id.s_action_filter);

        filterItem.setVisible(false);
        siteMap.setVisible(false);

        ActionBar actionBar = getSupportActionBar();
        // The action bar title and menu icon come from the stored event for mEventId.
        Event mEvent= ORMevents.getInstance(this).getEventById(mEventId);
        setTitle(actionBar,mEvent.getTitle(),mEvent.getId());
        setMenuIcon(actionBar, this,mEvent.getId());

        return true;
    }

    @Override
    public void onBackPressed() {
        // Maps the origin code to a main-screen section, 0 to 3, 1 to 10 and 2 to 18, and passes
        // the pagination position back. Any other code only finishes this screen.
        finish();
        if(isFrom==0) {
            RoutingManager.getInstance().openMainActivityAndMenu(this, 3,mPosition);
        }else if(isFrom==1){
            RoutingManager.getInstance().openMainActivityAndMenu(this, 10,mPosition);

        }else if(isFrom==2){
            RoutingManager.getInstance().openMainActivityAndMenu(this, 18,mPosition);

        }
        super.onBackPressed();
    }
}
