/*
 * Shows one event's feed live from Firebase and lets the user add posts to it. onCreate reads the
 * event id and the back-routing callback from the intent and styles the bar. It then attaches a
 * value listener to the event's feed reference, which rebuilds the whole list on every change;
 * onDestroy detaches it. A post is pushed as a new child under the same reference, so it shows up
 * through that listener rather than being added to the list directly. Back and the menu icon both
 * hand control to the IFirebaseBack with code 1.
 */
package com.jalnono.feed;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.View;

import com.jalnono.chat.adapter.ChatListBasicAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.User;
import com.jalnono.ecfirebase.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The event's feed: the posts under Firebase "feeds/{eventId}", newest last, and a field to post
 * a message. Extras "eventId" and "s" (the IFirebaseBack that routes back to the menu).
 */
public class MainFeedActivity extends BaseActivity implements IMenuIconActionBar {

    private String mEventId;
    private IFirebaseBack firebaseBack;
    private DatabaseReference mFeedReference;
    private ValueEventListener mFeedListener;
    private EmojiconEditText edMessage;
    private ListView lvFeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_chat);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
            firebaseBack = (IFirebaseBack) extras.getSerializable("s");
        }
        // mEventId stays null when there are no extras. The intent must carry "eventId", since the
        // styling and the Firebase path below are built from it.
        setActionBarStyle(mEventId, this);
        ActionBar actionBar = getSupportActionBar();
        setTitle("feeds", mEventId, actionBar);
        setMenuIcon(actionBar, this, mEventId);
        Utils.setStatusBarCustomColor(this, mEventId);

        edMessage = (EmojiconEditText) findViewById(R.id.editTextMessage);
        new EmojIconActions(this, findViewById(R.id.contentRoot), edMessage, (ImageView) findViewById(R.id.buttonEmoji)).ShowEmojIcon();
        lvFeed = (ListView) findViewById(R.id.messageList);
        findViewById(R.id.buttonMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPost();
            }
        });

        mFeedReference = FirebaseManager.getInstance().getFirebaseReference()
                .child(StaticResources.FEEDS_REFERENCE).child(mEventId);
        mFeedListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Rebuilt from scratch each time, because a ValueEventListener delivers the whole
                // subtree, not only the new post.
                ArrayList<ChatMessage> posts = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child becomes a ChatMessage built from its user, message and timeStamp
                    // values, with missing ones passed through the Utils null helpers. The fourth
                    // argument is true here but false for a new post in sendPost.
                    posts.add(new ChatMessage(
                            Utils.checkObjectForNull(snapshot.child("user").getValue()),
                            Utils.checkObjectForNull(snapshot.child("message").getValue()),
                            Utils.getLongFromObject(snapshot.child("timeStamp").getValue()),
                            true, "", ""));
                }
                User user = ORMUser.getInstance(MainFeedActivity.this).getUser();
                // A new adapter for each snapshot. The attendee info is looked up only when a user
                // is stored; otherwise null is passed.
                ChatListBasicAdapter adapter = new ChatListBasicAdapter(getBaseContext(), posts, mEventId, firebaseBack,
                        user == null ? null : ORMAttendee.getInstance(MainFeedActivity.this).getAttendeeInfo(user.getId()), "");
                lvFeed.setAdapter(adapter);
                // Push keys sort by time, so the last row is the newest post. With no posts this
                // becomes setSelection(-1).
                lvFeed.setSelection(adapter.getCount() - 1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        mFeedReference.addValueEventListener(mFeedListener);
    }

    @Override
    protected void onDestroy() {
        if (mFeedReference != null && mFeedListener != null) {
            // Without this, the listener would keep firing after the activity is gone.
            mFeedReference.removeEventListener(mFeedListener);
        }
        super.onDestroy();
    }

    /**
     * An empty post is refused with an alert.
     */
    private void sendPost() {
        String text = edMessage.getText().toString().trim();
        if (text.equals("")) {
            showUserAlert(getString(R.string.error_empty_feed_post), this);
            return;
        }
        User user = ORMUser.getInstance(this).getUser();
        // Seconds, as the chat messages.
        long seconds = Calendar.getInstance().getTime().getTime() / 1000;
        // push() creates a new time-ordered key, so posts list in the order they were sent. The
        // author id is "" when no user is stored.
        mFeedReference.push().setValue(new ChatMessage(user == null ? "" : user.getId(), text, seconds, false, "", ""));
        // Cleared right away, without waiting for Firebase to confirm the write.
        edMessage.setText("");
    }

    @Override
    public void onBackPressed() {
        // firebaseBack comes only from the "s" extra; both the back path and the menu path need it
        // to be there.
        firebaseBack.onChatRequestBack(1, getBaseContext(), mEventId);
        super.onBackPressed();
    }

    @Override
    public void onMenuClicked() {
        // Here finish() comes before the callback. In onBackPressed it is the reverse: the
        // callback runs before super closes the activity.
        finish();
        firebaseBack.onChatRequestBack(1, getBaseContext(), mEventId);
    }
}
