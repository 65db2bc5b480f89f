/*
 * Shows one chat room of an event and, for a signed-in attendee of that event, sends text messages
 * to it through the Firebase Realtime Database. onCreate reads the room, other-user and event ids
 * from the intent extras, loads local records for the event, user and room, binds the views, then
 * subscribes one value listener under messages/{event}/{room} or messages/{event}/organizer. Each
 * data change rebuilds the whole list adapter. Sending pushes the message, writes a room summary
 * under rooms/{event}/{user} for both participants, and posts or stores a push notification.
 * onDestroy removes the listener kept in fields, and back or menu navigation reports to the
 * IFirebaseBack taken from the extras.
 */
package com.jalnono.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.chat.adapter.ChatListBasicAdapter;
import com.jalnono.chat.adapter.ClickListenerChatFirebase;
import com.jalnono.chat.util.Util;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCharGrupal;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ChatGroup;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.PushService;
import com.jalnono.ecfirebase.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.json.JSONObject;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainChatActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, ClickListenerChatFirebase,IMenuIconActionBar {


    static final String TAG = "MainChatActivity";
    /**
     * Request codes for startActivityForResult; IMAGE_CAMERA_REQUEST tags the camera capture
     * started in photoCameraIntent.
     */
    private static final int IMAGE_GALLERY_REQUEST = 1;
    private static final int IMAGE_CAMERA_REQUEST = 2;
    private static final int PLACE_PICKER_REQUEST = 3;
    private RecyclerView rvListMessage;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView btSendMessage;
    private ImageView btEmoji;
    private EmojiconEditText edMessage;
    private EmojIconActions emojIcon;
    private View contentRoot;
    private User user;
    /**
     * Room key from the "ROOMKEY" extra; it picks the messages/{event}/{room} node and the
     * rooms/{event}/{user}/{room} entries.
     */
    private String roomId;
    /**
     * Other participant's id from the "USERKEY" extra; it is the receiver in room summaries and
     * the target of the push topic "/topics/user_" + this id.
     */
    private String user2Id;
    /**
     * Set only on the attendee path in onCreate; it stays null for other users, which
     * lerOrganizerMessagensFirebase allows for.
     */
    private ChatUser userModel;

    private String otherUser;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;

    private File filePathImageCamera;

    private DatabaseReference mFirebaseDatabaseReference;

    private Context mContext;
    /**
     * Local record of the room. onCreateOptionsMenu and lerMessagensBasicFirebase use it to tell
     * group rooms from others.
     */
    private ChatRoom mChatRoomInfo;
    /**
     * Callback taken from the serializable "s" extra; onBackPressed and onMenuClicked call it with
     * codes 2 and 1.
     */
    private IFirebaseBack firebaseBack;
    private String mEventId;
    private ListView lvListMessage;
    private TextView txtName;
    private int type;
    /**
     * The reference and listener of the current subscription are kept as a pair so onDestroy can
     * detach exactly that listener.
     */
    private DatabaseReference mMessagesRef;
    private ValueEventListener mMessagesListener;

    @Override
    @RequiresApi(api = 21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_chat);
        Bundle extras= getIntent().getExtras();
        if(extras == null) {
            roomId= null;
            user2Id = null;
        } else {
            // With no extras, mEventId and firebaseBack stay null while the event lookup below
            // still runs with that id.
            roomId= extras.getString("ROOMKEY");
            user2Id = extras.getString("USERKEY");
            mEventId = extras.getString("eventId");
            firebaseBack = (IFirebaseBack)extras.getSerializable("s");
        }

        this.setActionBarStyle(mEventId,this);
        ActionBar actionBar = getSupportActionBar();
        setMenuIcon(actionBar,this,mEventId);
        // The event record supplies both the action bar title and the status bar colour.
        Event event = ORMevents.getInstance(this).getEventById(mEventId);
        setTitle(actionBar, event.getTitle(), event.getId());
        Utils.setStatusBarCustomColor(this,event.getId());
        // Marks the chat as being read; onResume sets this again and onPause clears it, so the
        // flag follows the activity's foreground state.
        saveChatStateReading(true);
        user = ORMUser.getInstance(this).getUser();
        mContext = this;
        mChatRoomInfo = ORMChat.getInstance(this).getRoomById(roomId);
        bindViews();


        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        // This local user, read through the database handler, shadows the field of the same name
        // for the rest of onCreate.
        User user = getDatabaseHandler(this.getApplicationContext()).getUser();
        boolean isAttendee = false;
        if(user != null) {
            // Boolean.TRUE.equals treats a null result from isUserAttendee as false rather than
            // failing on unboxing.
            isAttendee = Boolean.TRUE.equals(ORMAttendee.getInstance(this).isUserAttendee(user.getId(), mEventId));
        }
        if (user == null || !isAttendee) {
            // With no attendees stored locally, attendee data is fetched first so the organizer
            // listener can resolve the other user. On success the views are bound again before
            // reading; on error messages are read anyway.
            if(ORMAttendee.getInstance(this).getAttendeeCount() == 0){
                final Context mContext = this;
                CustomJsonArrayRequest loadDataRequest = AttendeesService.getCachedRequest(mContext, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int cacheType) {
                        bindViews();
                        lerOrganizerMessagensFirebase();
                    }

                    @Override
                    public void onError(String erro) {
                        lerOrganizerMessagensFirebase();

                    }
                }, mEventId);
                // getCachedRequest may return null, and then nothing is queued and the organizer
                // messages are not subscribed on this path.
                if (loadDataRequest != null) {
                    VolleyConnector.getInstance(mContext).addToRequestQueue(loadDataRequest);
                }

            }else{
                bindViews();
                lerOrganizerMessagensFirebase();
            }

        } else {
            // The "uid" argument is a fixed string; the Firebase user id from mFirebaseUser is not
            // used here.
            userModel = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), "uid");
            // Sets the read flag of this room's last message in the current user's own room list,
            // so opening the room counts as reading it.
            FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(userModel.getUserId()).child(roomId).child("lastMessage").child("read").setValue(true);
            removeRoomNotRead(roomId);
            bindViews();
            // The two ids "organizer" and "00000000" both lead to the shared organizer node; any
            // other room reads its own node.
            if (roomId.equals("organizer") || roomId.equals("00000000")) {
                lerOrganizerMessagensFirebase();
            } else {
                lerMessagensBasicFirebase();
            }

            // This must run after bindViews, which sets the button's listener to this activity's
            // empty onClick; a later bindViews call would undo it.
            btSendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessageFirebase();
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        setMenuIcon(actionBar,this,mEventId);
        // The title view lives in the custom action bar view set by setMenuIcon; one line with an
        // ending ellipsis keeps long names from wrapping.
        txtName = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        txtName.setMaxLines(1);
        txtName.setEllipsize(TextUtils.TruncateAt.END);
        // Title choice: the other attendee's full name if known; otherwise, for a known room other
        // than "00000000", the group name for group rooms or the event title for the rest. In any
        // other case the title is left as set.
        Attendee tempAtt = ORMAttendee.getInstance(this).getAttendeeInfo(user2Id);
        if(tempAtt != null){
            txtName.setText(tempAtt.getFullName());
        }else if(mChatRoomInfo != null && !mChatRoomInfo.getId().equals("00000000")){
            if(mChatRoomInfo.getType().equals("group")){
              ChatGroup mChatGroup =  ORMCharGrupal.getInstance(this).getChatRoomById(mChatRoomInfo.getId());
                if(mChatGroup != null){
                    txtName.setText(mChatGroup.getName());
                }
            }else{
                Event event = ORMevents.getInstance(this).getEventById(this.mEventId);
                txtName.setText(event.getTitle());
            }
        }
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs and shows a toast; the activity stays open.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Util.initToast(this, "Google Play Services error.");
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick) {

    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
        // Both the map centre and the query point use the same coordinates, e.g. "40.1" and "-3.2"
        // give "geo:40.1,-3.2?z=17&q=40.1,-3.2" at zoom 17.
        String uri = String.format("geo:%s,%s?z=17&q=%s,%s", latitude, longitude, latitude, longitude);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(uri)));
    }


    /**
     * Launches the camera to take a photo stored in the public pictures directory
     */
    private void photoCameraIntent() {
        // The file name is a date-time stamp from this pattern followed by "camera.jpg", in the
        // public pictures directory.
        String nomeFoto = DateFormat.format("yyyy-MM-dd_hhmmss", new Date()).toString();
        filePathImageCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), nomeFoto + "camera.jpg");
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to this file; the path stays in
        // the field after the intent is launched.
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePathImageCamera));
        startActivityForResult(it, IMAGE_CAMERA_REQUEST);
    }


    /**
     * Send a message to firebase
     */
    private void sendMessageFirebase() {
        // Empty input is ignored, but the field is still cleared below.
        if (!edMessage.getText().toString().equals("")) {
            // The timestamp is stored in whole seconds: 5,500 ms becomes 5.
            long tsLong = Calendar.getInstance().getTime().getTime() / 1000;
            ChatMessage msg = new ChatMessage(userModel.getUserId(),
                    edMessage.getText().toString(),
                    tsLong,
                    false,
                    "",
                    ""
            );




            // push() creates a new child with a generated key under the room, so messages never
            // overwrite each other. mFirebaseDatabaseReference is assigned by the lerMessagens
            // methods.
            mFirebaseDatabaseReference
                    .child("messages")
                    .child(mEventId)
                    .child(roomId)
                    .push()
                    .setValue(msg);

            Event mEvent = ORMevents.getInstance(getApplicationContext()).getEventById(this.mEventId);
            // Online, the notification is queued as a Volley POST to the other user's topic;
            // offline, the same topic and payload are stored through ORMChat with the event id.
            if(Utils.isOnline(getApplicationContext())){
                // JSONObject.quote escapes and wraps the text, so a message He said "hi" becomes
                // "He said \"hi\"" inside the payload.
                VolleyConnector.getInstance(mContext).addToRequestQueue(PushService.getPostRequest(mContext, null, "/topics/user_" + user2Id, "{\"body\" : " + JSONObject.quote(edMessage.getText().toString()) + ",\"title\" : " + JSONObject.quote(userModel.getName()) + ",\"icon\" : \"\"}", null, mEvent));

            }else{
                ORMChat.getInstance(getApplicationContext()).insertChatTOSEND("/topics/user_" + user2Id, "{\"body\" : " + JSONObject.quote(edMessage.getText().toString()) + ",\"title\" : " + JSONObject.quote(userModel.getName()) + ",\"icon\" : \"\"}", mEvent.getId());

            }





            // The local record, if any, seeds the summary; otherwise a new dialog room with an
            // empty placeholder message is built.
            ChatRoom mChatRoom = ORMChat.getInstance(mContext).getChatRoomById(roomId);

            if(mChatRoom == null){
            mChatRoom = new ChatRoom(roomId,user.getId(),user2Id,new ChatMessage(user.getId(),"",0L,false,"",""),"dialog");
            }
            // These setters overwrite whatever the local record held; a group room stays "group",
            // every other room is stored as "dialog".
            mChatRoom.setSender(user.getId());
            mChatRoom.setType(mChatRoom.isGroupRoom() ? "group" : "dialog");
            mChatRoom.setReceiver(user2Id);
            mChatRoom.setLastMessage(msg);
            mChatRoom.setId(roomId);
            // The sender's copy goes under the sender's own id, taken from the message, so it
            // shows in that user's room list.
            FirebaseManager.getInstance().getFirebaseReference().child("rooms")
                        .child(mEventId)
                        .child(msg.getUser())
                        .child(roomId)
                        .setValue(mChatRoom);

            // The receiver's copy is built from the same local record and then has sender and
            // receiver swapped, so each user sees the room from their side.
            ChatRoom mChatRoom2 = ORMChat.getInstance(mContext).getChatRoomById(roomId);
            if(mChatRoom2 == null){
                mChatRoom2 = new ChatRoom(roomId,user2Id,user.getId(),new ChatMessage(user2Id,"",0L,false,"",""),"dialog");
            }
            mChatRoom2.setSender(user2Id);
            mChatRoom2.setReceiver(user.getId());
            mChatRoom2.setLastMessage(msg);
            mChatRoom2.setType(mChatRoom2.isGroupRoom() ? "group" : "dialog");
            mChatRoom2.setId(roomId);
            // Written under user2Id, so the other participant's room list gets the new last
            // message.
            FirebaseManager.getInstance().getFirebaseReference().child("rooms")
                    .child(mEventId)
                    .child(user2Id)
                    .child(roomId)
                    .setValue(mChatRoom2);

        }
        // Clearing runs after all uses of the input text, since the message and both push payloads
        // read it.
        edMessage.setText(null);
    }

  private void sendFileFirebase(StorageReference storageReference, File file) {
    }

    /**
     * Method to bind the views
     */
    private void bindViews() {
        // Called more than once from onCreate; each call looks up the views again and builds a new
        // emoji helper, replacing earlier ones.
        contentRoot = findViewById(R.id.contentRoot);
        edMessage = (EmojiconEditText) findViewById(R.id.editTextMessage);
        btSendMessage = (ImageView) findViewById(R.id.buttonMessage);
        // Points the send button at this activity's empty onClick; the attendee path in onCreate
        // sets the listener that actually sends.
        btSendMessage.setOnClickListener(this);
        btEmoji = (ImageView) findViewById(R.id.buttonEmoji);
        emojIcon = new EmojIconActions(this, contentRoot, edMessage, btEmoji);
        emojIcon.ShowEmojIcon();
        // Emoji glyphs in the input are drawn at size 60.
        edMessage.setEmojiconSize(60);
        rvListMessage = (RecyclerView) findViewById(R.id.messageRecyclerView);
        lvListMessage = (ListView)findViewById(R.id.messageList);
        mLinearLayoutManager = new LinearLayoutManager(this);
        // The layout manager stacks from the bottom, but the messages are shown in lvListMessage,
        // not in the RecyclerView.
        mLinearLayoutManager.setStackFromEnd(true);
        // Organizer rooms are read-only: hide the input controls
        if(roomId != null && roomId.equals("00000000") || roomId != null && roomId.equals("organizer")){
            edMessage.setVisibility(View.GONE);
            btSendMessage.setVisibility(View.GONE);
            btEmoji.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause(){
        // Clears the reading flag before the base pause, the reverse order of onResume.
        saveChatStateReading(false);
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        saveChatStateReading(true);
    }

    private void lerMessagensBasicFirebase(){
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // atendee is the other user and current is the signed-in user; current is passed to the
        // adapter for each message.
        final Attendee atendee = ORMAttendee.getInstance(this).getAttendeeInfo(user2Id);
        final Attendee current = ORMAttendee.getInstance(this).getAttendeeInfo(userModel.getUserId());
        // Group rooms subscribe to their node without further checks; other rooms need a known
        // attendee or a non-null user2Id.
        if(mChatRoomInfo != null && mChatRoomInfo.getType() != null && mChatRoomInfo.getType().equals("group")){
            mMessagesRef = FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child(roomId);
            // addValueEventListener returns the listener it registered, which is kept for removal
            // in onDestroy.
            mMessagesListener = mMessagesRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<ChatMessage> mList = new ArrayList<ChatMessage>();
                    // Each child is one pushed message; missing fields pass through the Utils null
                    // helpers. The read flag goes through String.valueOf, and Boolean.parseBoolean
                    // gives true only for the text "true" in any case.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        mList.add(new ChatMessage(
                                Utils.checkObjectForNull(snapshot.child("user").getValue()),
                                Utils.checkObjectForNull(snapshot.child("message").getValue()),
                                Utils.getLongFromObject(snapshot.child("timeStamp").getValue()),
                                Boolean.parseBoolean(Utils.checkForNull(String.valueOf(snapshot.child("read").getValue()))),
                                Utils.checkObjectForNull(snapshot.child("topic").getValue()),
                                Utils.checkObjectForNull(snapshot.child("topic_id").getValue())
                                ));
                    }
                    // A new adapter is built for every change, so the list always holds the full
                    // current set of messages.
                    ChatListBasicAdapter adapter = new ChatListBasicAdapter(getBaseContext(),mList, mEventId,firebaseBack,current,user2Id);
                    lvListMessage.setAdapter(adapter);
                    // Scrolls to the last message: with 5 messages it selects index 4.
                    lvListMessage.setSelection(adapter.getCount()-1);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }else{
            if(atendee != null || user2Id != null){
                // Same path and parsing as the group branch; only the condition for subscribing
                // differs.
                mMessagesRef = FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child(roomId);
                mMessagesListener = mMessagesRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ArrayList<ChatMessage> mList = new ArrayList<ChatMessage>();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            mList.add(new ChatMessage(
                                    Utils.checkObjectForNull(snapshot.child("user").getValue()),
                                    Utils.checkObjectForNull(snapshot.child("message").getValue()),
                                    Utils.getLongFromObject(snapshot.child("timeStamp").getValue()),
                                    Boolean.parseBoolean(Utils.checkForNull(String.valueOf(snapshot.child("read").getValue()))),
                                    Utils.checkObjectForNull(snapshot.child("topic").getValue()),
                                    Utils.checkObjectForNull(snapshot.child("topic_id").getValue())
                            ));
                        }
                        ChatListBasicAdapter adapter = new ChatListBasicAdapter(getBaseContext(),mList, mEventId,firebaseBack,current,user2Id);
                        lvListMessage.setAdapter(adapter);
                        lvListMessage.setSelection(adapter.getCount()-1);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        }
    }

    private void lerOrganizerMessagensFirebase(){
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        final Attendee atendee = ORMAttendee.getInstance(this).getAttendeeInfo(user2Id);
        // current is null when userModel is, which happens on the non-attendee path of onCreate.
        final Attendee current = userModel == null ? null : ORMAttendee.getInstance(this).getAttendeeInfo(userModel.getUserId());
        // Subscribes only when the other user is a known attendee or user2Id is exactly "0000";
        // otherwise the list stays empty.
        if(atendee != null || "0000".equals(user2Id)){
            // Always reads the shared "organizer" node of the event, whatever roomId holds.
            mMessagesRef = FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child("organizer");
            mMessagesListener = mMessagesRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ArrayList<ChatMessage> mList = new ArrayList<ChatMessage>();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            ChatMessage mChatMessage = new ChatMessage(
                                    Utils.checkObjectForNull(snapshot.child("user").getValue()),
                                    Utils.checkObjectForNull(snapshot.child("message").getValue()),
                                    Utils.getLongFromObject(snapshot.child("timeStamp").getValue()),
                                    Boolean.parseBoolean(Utils.checkForNull(String.valueOf(snapshot.child("read").getValue()))),
                                    Utils.checkObjectForNull(snapshot.child("topic").getValue()),
                                    Utils.checkObjectForNull(snapshot.child("topic_id").getValue())
                            );
                            // Unlike the other listeners, each message is kept only if
                            // addMessageToAdapter accepts it for the current attendee.
                            if(mChatMessage.addMessageToAdapter(current)){
                                mList.add(mChatMessage);
                            }
                        }
                        ChatListBasicAdapter adapter = new ChatListBasicAdapter(getBaseContext(),mList, mEventId,firebaseBack,current,user2Id);
                        lvListMessage.setAdapter(adapter);
                        lvListMessage.setSelection(adapter.getCount()-1);
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Reports with code 2 before the base class handles the back press.
        firebaseBack.onChatRequestBack(2,getBaseContext(),mEventId);
        super.onBackPressed();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        // Only the last registered listener is held, and it is removed here so no updates reach
        // the destroyed activity.
        if(mMessagesRef != null && mMessagesListener != null){
            mMessagesRef.removeEventListener(mMessagesListener);
        }
        super.onDestroy();
    }

    @Override
    public void onMenuClicked() {
        // The menu icon closes the chat and then reports with code 1.
        finish();
        firebaseBack.onChatRequestBack(1,getBaseContext(),mEventId);
    }

    /**
     * Gets the default FirebaseStorage instance when the activity object is created.
     */
    FirebaseStorage storage = FirebaseStorage.getInstance();
}
