/*
 * Shows the chat rooms of one event and keeps them live from Firebase. onCreate takes the event id
 * and a serialized IFirebaseBack callback from the intent, looks up the stored user's attendee id,
 * then binds views and starts the Firebase listener, either at once or after attendee data has
 * been fetched. Attendees watch their own room node and see rooms filtered by group membership.
 * Everyone else sees one organizer room built from the organizer message feed. Each update is
 * written to ORMChat and the list adapter is rebuilt from that store. onResume and onPause pair
 * the banner receiver and banner service, onDestroy detaches the Firebase listener, and leaving
 * the screen reports back through the callback.
 */
package com.jalnono.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.jalnono.chat.adapter.ChatListRoomBasicAdapter;
import com.jalnono.chat.adapter.ClickListenerChatFirebase;
import com.jalnono.chat.util.Util;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMCharGrupal;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.ChatService;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.ecfirebase.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;

/**
 * The activity is its own click, connection-failure, chat-item and menu-icon listener; only the
 * map click, the connection failure and the menu icon callbacks do any work here.
 */
public class MainListRoomActivity extends BaseActivity
        implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, ClickListenerChatFirebase, IMenuIconActionBar {

    static final String TAG = "MainListRoomActivity";
    private EmojiconEditText edMessage;
    private ImageView btSendMessage, btEmoji;
    private EmojIconActions emojIcon;
    private View contentRoot;
    private LinearLayoutManager mLinearLayoutManager;
    private Context mContext;
    private TextView txtNoResults;
    private Intent intent;
    private String mEventId;
    private ListView rvListMessage;
    private ImageView bannerImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;
    /**
     * Host callback that arrives serialized under the extra "s"; request code 123 asks the host to
     * open a new chat and code 1 reports that the user left this screen.
     */
    private IFirebaseBack firebaseBack;
    private User mUser;
    /**
     * Attendee id of the stored user for this event, or "" when the user is not an attendee; an
     * empty value hides the new-chat menu item and skips the group-chat request in onResume.
     */
    private String mAttendee = "";
    /**
     * Group chat ids for this attendee and event; filled in onResume and read by checkForValidRoom
     * when attendee rooms are filtered.
     */
    private ArrayList<String> mGroupList = new ArrayList<>();
    /**
     * Reference and listener are kept as a pair so removeRoomsListener can detach exactly what
     * lerMessagensFirebase attached; both are null while nothing is attached.
     */
    private DatabaseReference mRoomsRef;
    private ValueEventListener mRoomsListener;

    @RequiresApi(api = 21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_room_chat);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mEventId = extras.getString("eventId");
            firebaseBack = (IFirebaseBack) extras.getSerializable("s");
        }
        // With a missing or empty event id, control is handed to the host with code 123, but
        // onCreate does not return and goes on with a null or empty id.
        if (this.mEventId == null || this.mEventId.equals("")) {
            this.firebaseBack.onChatRequestBack(123, this.getBaseContext(), this.mEventId);
        }

        // The attendee id is looked up only when a stored user exists and isUserAttendee returns
        // TRUE; a null result counts as not an attendee.
        mUser = ORMUser.getInstance(this).getUser();
        if (mUser != null) {
            if(Boolean.TRUE.equals(ORMAttendee.getInstance(this).isUserAttendee(mUser.getId(),mEventId))) {
                mAttendee = ORMAttendee.getInstance(this).getAttendeeId(mUser.getId(), mEventId);
            }
        }

        setActionBarStyle(this.mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);
        setTitle("chats", this.mEventId);

        saveState(StaticResources.STATE_CHAT);
        // Both callbacks of this event request are empty, so this activity does nothing with its
        // result.
        VolleyConnector.getInstance(this).getRequestQueue().add(
                EventsService.getEventListByIdRequest(this, new VolleyResponseListener() {

            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(Object response, int requestType) {

            }
        }, mEventId));

        // mContext must be set before the attendee request below and the Firebase callbacks, which
        // all read it.
        mContext = this;
        // Offline, or online with attendees already cached, the list is set up at once; otherwise
        // the attendee request runs first and the list is set up after it, whether it succeeds or
        // fails.
        if (Util.verificaConexao(this) ){
            if(ORMAttendee.getInstance(this).getAttendeeCount() != 0) {
                bindViews();
                lerMessagensFirebase();
            } else {
                CustomJsonArrayRequest volleyRequest = AttendeesService.getCachedRequest(mContext, new VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        bindViews();
                        lerMessagensFirebase();
                    }

                    @Override
                    public void onResponse(Object response, int requestType) {
                        bindViews();
                        lerMessagensFirebase();
                    }
                }, MainListRoomActivity.this.mEventId);
                if(volleyRequest != null) {
                    VolleyConnector.getInstance(mContext).addToRequestQueue(volleyRequest);
                }
            }
        }else{
            bindViews();
            lerMessagensFirebase();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        MenuItem menuItemSearch = menu.findItem(R.id.s_action_search);
        MenuItem menuItemFilter = menu.findItem(R.id.s_action_filter);

        // The add-chat item appears only when the event menu has an attendees section, the user
        // has an attendee id and the user has the network right; for example an attendee id of ""
        // hides it even when the other two hold.
        boolean hasAttendeesInMenu = ORMMenu.getInstance(this).isItemOnMenu(mEventId, "attendees");
        User menuUser = getDatabaseHandler(MainListRoomActivity.this).getUser();
        boolean hasNetworkRight = menuUser != null && ORMAttendee.getInstance(this).hasAttendeeRightForNetwork(menuUser.getId(), mEventId);

        boolean showNewChat = hasAttendeesInMenu && (mAttendee != null && !mAttendee.equals("")) && hasNetworkRight;

        if(showNewChat){
            // The add-chat icon is tinted with the event's bar colour before it is shown.
            menuItemFilter.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_addchat), mEventId, mContext));
            menuItemFilter.setVisible(true);
        } else {
            menuItemFilter.setVisible(false);
        }
        // Search is hidden in every case on this screen.
        menuItemSearch.setVisible(false);
        setMenuIcon(getSupportActionBar(), this, mEventId);
        // Tapping add-chat gives control to the host with code 123, the same code onCreate uses
        // for a missing event id.
        menuItemFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                firebaseBack.onChatRequestBack(123, getBaseContext(), mEventId);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Util.initToast(this, "Google Play Services error.");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick) {

    }

    /**
     * Opens any map app through a geo URI that centres on the point and drops a pin there;
     * latitude "40.4" and longitude "-3.7" give "geo:40.4,-3.7?z=17&q=40.4,-3.7".
     */
    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
        String uri = String.format("geo:%s,%s?z=17&q=%s,%s", latitude, longitude, latitude, longitude);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Called for each banner broadcast; bannerImage must already be bound by bindViews for the
     * image to show.
     */
    private void updateUI(Intent intent) {

        intent.getStringExtra("eventId");

        // The banner id comes from the "com.jalnono.banner" broadcast. An unknown id loads
        // nothing and leaves the current image.
        String bannerId = intent.getStringExtra("banner");
        Banner banner = ORMBanner.getInstance(MainListRoomActivity.this).getBannerById(bannerId);
        if (banner != null) {
            Picasso.with(getApplicationContext())
                    .load(banner.getImagePath())
                    .into(bannerImage);
        }
    }

    /**
     * Any earlier listener is detached first, so repeated calls from onCreate and from the
     * attendee response in onResume never leave two listeners on the list. The progress dialog
     * stays up until the first onDataChange or onCancelled.
     */
    private void lerMessagensFirebase() {

        final User usuario = getDatabaseHandler(this).getUser();
        removeRoomsListener();
        showProgress(getResources().getString(R.string.loadingChatList), getResources().getString(R.string.please_wait));
        // The branch depends on whether the current user is an attendee of this event;
        // non-attendees and a missing user both take the organizer path.
        if (usuario != null && Boolean.TRUE.equals(ORMAttendee.getInstance(this).isUserAttendee(usuario.getId(), mEventId))) {

            // Attendee rooms are read from rooms/<eventId>/<userId>, one child per room keyed by
            // room id.
            mRoomsRef = FirebaseManager.getInstance().getFirebaseReference()
                    .child("rooms")
                    .child(mEventId)
                    .child(usuario.getId());
            mRoomsListener = mRoomsRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dismissProgress();
                            // A node with no value leaves the adapter as it was and sends no
                            // unread broadcast.
                            if (dataSnapshot.getValue() != null) {
                                ArrayList<ChatRoom> chatRoomList = new ArrayList<ChatRoom>();
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    final ChatMessage chatMessage;
                                    // A room without lastMessage/message gets a null last message
                                    // instead of one built from empty fields.
                                    if (snapshot.child("lastMessage/message").getValue() != null) {
                                        chatMessage = new ChatMessage(
                                                Utils.checkObjectForNull(snapshot.child("lastMessage/user").getValue()),
                                                Utils.checkObjectForNull(snapshot.child("lastMessage/message").getValue()),
                                                Utils.getLongFromObject(snapshot.child("lastMessage/timeStamp").getValue()),
                                                Boolean.parseBoolean(Utils.checkForNull(String.valueOf(snapshot.child("lastMessage/read").getValue()))),
                                                Utils.checkObjectForNull(snapshot.child("lastMessage/topic").getValue()),
                                                Utils.checkObjectForNull(snapshot.child("lastMessage/topic_id").getValue())
                                        );
                                    } else {
                                        chatMessage = null;
                                    }

                                    // The child key becomes the room id, joined with sender,
                                    // receiver, last message and room type.
                                    final ChatRoom chatRoom = new ChatRoom(
                                            Utils.checkObjectForNull(snapshot.getKey()),
                                            Utils.checkObjectForNull(snapshot.child("sender").getValue()),
                                            Utils.checkObjectForNull(snapshot.child("receiver").getValue()),
                                            chatMessage,
                                            Utils.checkObjectForNull(snapshot.child("type").getValue())
                                    );
                                    // Only rooms that checkForValidRoom accepts against the
                                    // current group id list are kept.
                                    if(Boolean.TRUE.equals(ORMCharGrupal.checkForValidRoom(chatRoom, mGroupList))) {
                                        chatRoomList.add(chatRoom);
                                    }
                                }

                                // The rooms are stored first, and the adapter is then fed from
                                // ORMChat's getAllChatRooms for the event, not from chatRoomList
                                // itself.
                                ORMChat.getInstance(MainListRoomActivity.this.mContext).insertChatList(chatRoomList, MainListRoomActivity.this.mEventId, usuario.getId());

                                final ChatListRoomBasicAdapter chatListRoomBasicAdapter = new ChatListRoomBasicAdapter(getBaseContext(), ORMChat.getInstance(MainListRoomActivity.this.mContext).getAllChatRooms(MainListRoomActivity.this.mEventId), mEventId, firebaseBack, usuario.getId());
                                rvListMessage.setAdapter(chatListRoomBasicAdapter);

                                // Other screens learn of unread chats through the
                                // "com.jalnono.newmessagenotread" broadcast, sent after each
                                // update that finds one.
                                if (ORMChat.getInstance(MainListRoomActivity.this.mContext).isAnyChatNotRead(MainListRoomActivity.this.mEventId)) {
                                    Intent intent = new Intent("com.jalnono.newmessagenotread");
                                    sendBroadcast(intent);
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            dismissProgress();
                        }
                    });
        } else {
            // Users who are not attendees read the organizer feed at messages/<eventId>/organizer,
            // which is folded into a single organizer room.
            mRoomsRef = FirebaseManager.getInstance().getFirebaseReference()
                    .child("messages")
                    .child(mEventId)
                    .child("organizer");
            mRoomsListener = mRoomsRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dismissProgress();
                            // These defaults hold when the feed has no children: one room with an
                            // empty message and timestamp 0.
                            final ArrayList<ChatRoom> chatRoomList = new ArrayList<ChatRoom>();
                            final ChatUser chatUser = new ChatUser("", "", "", "");
                            ChatRoom chatRoom = new ChatRoom("00000000", "0000", chatUser.getUserId(), new ChatMessage(chatUser.getUserId(), "", 0L, false, "", ""), "organizer");
                            ChatMessage lastMessage = new ChatMessage(chatUser.getUserId(), "", 0L, false, "", "");
                            // Each child replaces the room, so the room ends with the latest
                            // accepted message; with children A accepted, B rejected and C
                            // rejected, the room holds A.
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                // Organizer messages are built with timestamp 0 and read false,
                                // whatever the feed holds.
                                ChatMessage chatMessage = new ChatMessage(
                                        chatUser.getUserId(),
                                        Utils.checkObjectForNull(snapshot.child("message").getValue()),
                                        0L,
                                        false,
                                        Utils.checkObjectForNull(snapshot.child("topic").getValue()),
                                        Utils.checkObjectForNull(snapshot.child("topic_id").getValue())
                                );
                                // Keep the last accepted message when this one is rejected
                                if (!chatMessage.addMessageToAdapter(null)) {
                                    chatMessage = lastMessage;
                                }
                                chatRoom = new ChatRoom("00000000", "0000", chatUser.getUserId(), chatMessage, "organizer");
                                lastMessage = chatMessage;
                            }

                            // Exactly one organizer room is stored each time, even when the feed
                            // is empty.
                            chatRoomList.add(chatRoom);

                            // The organizer room is stored and shown with "" as the user id.
                            ORMChat.getInstance(MainListRoomActivity.this.mContext).insertChatList(chatRoomList, MainListRoomActivity.this.mEventId, "");

                            final ChatListRoomBasicAdapter chatListRoomBasicAdapter = new ChatListRoomBasicAdapter(getBaseContext(), ORMChat.getInstance(MainListRoomActivity.this.mContext).getAllChatRooms(MainListRoomActivity.this.mEventId), mEventId, firebaseBack, "");
                            rvListMessage.setAdapter(chatListRoomBasicAdapter);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            dismissProgress();
                        }
                    });
        }
    }

    /**
     * Must run before any Firebase callback, since those set the adapter on rvListMessage.
     */
    private void bindViews() {

        contentRoot = findViewById(R.id.contentRoot);
        edMessage = (EmojiconEditText) findViewById(R.id.editTextMessage);
        btSendMessage = (ImageView) findViewById(R.id.buttonMessage);
        btSendMessage.setOnClickListener(this);
        txtNoResults = (TextView) findViewById(R.id.chatlist_noresults);
        btEmoji = (ImageView) findViewById(R.id.buttonEmoji);
        // Wires the emoji popup to the root view, the message field and the emoji button.
        emojIcon = new EmojIconActions(this, contentRoot, edMessage, btEmoji);
        emojIcon.ShowEmojIcon();

        rvListMessage = (ListView) findViewById(R.id.messageRecyclerView);
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setStackFromEnd(false);
    }

    /**
     * The activity finishes first, then reports code 1 to the host when a callback exists.
     */
    @Override
    public void onMenuClicked(){
        finish();
        if(this.firebaseBack != null) {
            this.firebaseBack.onChatRequestBack(1, this.getBaseContext(), this.mEventId);
            finish();
        }
    }

    /**
     * The host is told with code 1 before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        if(this.firebaseBack != null) {
            this.firebaseBack.onChatRequestBack(1, this.getBaseContext(), this.mEventId);
        }
        super.onBackPressed();
    }

    /**
     * Forwards each "com.jalnono.banner" broadcast to updateUI; registered in onResume and
     * unregistered in onPause.
     */
    private BroadcastReceiver broadcastReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    @Override
    protected void onResume() {
        // The banner service gets the banner container and its margin layout so it can show or
        // hide them.
        BannerManager.getInstance(MainListRoomActivity.this).startService(bannerLayout, bannerMarginLayout, null);
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        // The list is cleared before it is refilled so ids do not pile up across resumes.
        mGroupList.clear();
        mGroupList.addAll(ORMCharGrupal.getInstance(mContext).getChatIdsGroupByAttendeeIdEventId(mAttendee, mEventId));

        // Only attendees ask the server for group chats; on success the ids are read again from
        // the store, and on error the list loaded just above is kept.
        if(mAttendee != null && !mAttendee.equals("")) {
            StringRequest volleyRequest = ChatService.getCachedRequest(this, new VolleyResponseListener() {
                @Override
                public void onError(String message) {

                }

                @Override
                public void onResponse(Object response, int requestType) {
                    mGroupList.clear();
                    mGroupList.addAll(ORMCharGrupal.getInstance(mContext).getChatIdsGroupByAttendeeIdEventId(mAttendee, mEventId));

                }
            }, mEventId, mAttendee);
            if(volleyRequest != null) {
                VolleyConnector.getInstance(mContext).addToRequestQueue(volleyRequest);
            }
        }
        // When no attendees are cached for this event, they are fetched and the Firebase listener
        // is restarted, so the attendee check in lerMessagensFirebase runs again.
        if(ORMAttendee.getInstance(getApplicationContext()).getAttendeeCount(mEventId) == 0) {
            VolleyConnector.getInstance(this).addToRequestQueue(AttendeesService.getAttRequest(this, new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                }

                @Override
                public void onResponse(Object response, int requestType) {
                    // A null list view means bindViews has not run yet, for example while
                    // onCreate's own attendee request is still pending.
                    if (rvListMessage == null) {
                        bindViews();
                    }
                    lerMessagensFirebase();
                }
            }, mEventId));
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The Firebase listener is detached before destruction so no update reaches this
        // activity's views afterwards.
        removeRoomsListener();
        super.onDestroy();
    }

    /**
     * Works when nothing is attached and always leaves both fields null.
     */
    private void removeRoomsListener() {
        if (mRoomsRef != null && mRoomsListener != null) {
            mRoomsRef.removeEventListener(mRoomsListener);
        }
        mRoomsRef = null;
        mRoomsListener = null;
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; the banner service is stopped together with it.
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(MainListRoomActivity.this).stopService();
        super.onPause();
    }

}
