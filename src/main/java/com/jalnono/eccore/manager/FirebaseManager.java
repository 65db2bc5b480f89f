/*
 * Wraps Firebase Authentication and the Realtime Database behind one instance that is created
 * eagerly and reached through getInstance. Login is a chain of asynchronous callbacks: first an
 * anonymous sign-in, then single reads of the user node and of the event's "organizer" messages,
 * then writes that create a fixed "00000000" room under rooms/<event>/<user>, with a local copy
 * through ORMChat on some paths. Every database access here goes through getFirebaseReference,
 * which returns the root reference fresh on each call. The context field is shared state on the
 * singleton, and each setContext or getFirebaseReference(Context) call overwrites it.
 */
package com.jalnono.eccore.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.DataFirebaseUser;
import com.jalnono.eccore.model.EmptyChatRoom;
import com.jalnono.eccore.model.User;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Date;

public class FirebaseManager {

    // Members
    private static FirebaseManager ourInstance = new FirebaseManager();
    /**
     * Set only by setContext and by getFirebaseReference(Context), and stays null until one of
     * them runs.
     */
    private Context context;
    public String token;
    private DatabaseReference mFirebaseDatabaseReference;

    // Singleton GETTER
    public static FirebaseManager getInstance() {
        return ourInstance;
    }

    // Singleton constructor
    private FirebaseManager() {
    }

    // Setters and getters
    public void setContext(Context context) {
        this.context=context;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Looks up the default FirebaseDatabase root on each call instead of caching it, so callers
     * build each child path from the root.
     */
    public DatabaseReference getFirebaseReference() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Returns the same root reference as the overload above, but also replaces the singleton's
     * stored context as a side effect.
     */
    public DatabaseReference getFirebaseReference( Context context) {
        this.context=context;
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Builds a room id that does not depend on which user is passed first, by putting the
     * numerically smaller id before the dash. For getRoomId("12", "7") the test 12 < 7 is false,
     * so it returns "7-12", the same as getRoomId("7", "12"). Equal ids give a result such as
     * "5-5". Both arguments must parse as int: a non-numeric, null or out-of-range id throws
     * NumberFormatException.
     */
    public String getRoomId(String userIn, String userOut) {
        String idRoom
                = (Integer.parseInt(userIn) < Integer.parseInt(userOut)
                ? userIn+"-"+userOut:userOut+"-"+userIn);


        return idRoom;
    }

    /**
     * FirebaseAuth.signOut clears the session synchronously, so getCurrentUser returns null right
     * after this call.
     */
    public void signOut() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signOut();
    }

    /**
     * Returns null while no one is signed in, for example right after signOut or SignOut.
     */
    public FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }


    /**
     * Starts a fresh anonymous session, makes sure the user node and the "00000000" room exist for
     * this event, then notifies the listener (onChatLoggedKO when the sign-in fails).
     */
    public void SignAnonymouslyWithUser(final String mEventId, final User user, final FragmentActivity activity, final IChatLoggin listener) {
        // Clearing any earlier session first means each login signs in as a new anonymous account,
        // and the user node below is keyed by the app's own user id rather than the Firebase uid.
        signOut();

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // The sign-out above leaves no current user, so this branch runs. If a user were still
        // present, the method would return without ever calling the listener.
        if (mAuth.getCurrentUser() == null) {
            // The sign-in result arrives asynchronously, so this method returns before any login
            // step or listener call has happened.
            FirebaseAuth.getInstance().signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        // Runs once the sign-in task finishes, whether it succeeded or not. The
                        // database reads it starts are asynchronous, so the listener calls at the
                        // end of this method do not wait for them.
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            // After a failed sign-in, or with a null user, no database work happens
                            // and only the listener is notified.
                            if (task.isSuccessful() && user != null) {
                                // Create a user in Firebase
                                FirebaseManager.getInstance().getFirebaseReference().child("users").child(user.getId())
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            // Writes the user node only when the read finds
                                            // nothing there, so an existing node keeps the time of
                                            // its first creation.
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.getValue() == null) {
                                                    // The new node is built from the app user id and the
                                                    // current time in epoch milliseconds.
                                                    FirebaseManager.getInstance().getFirebaseReference().child("users").child(user.getId()).setValue(new DataFirebaseUser(user.getId(), new Date().getTime()));
                                                }

                                            }

                                            // A cancelled read is ignored, so in that case the
                                            // user node is simply not created.
                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                // If initial room does not exist, then create.
                                FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child("organizer")
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            // Chooses between the two setup paths depending on
                                            // whether any organizer messages exist yet for
                                            // mEventId.
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // When there are no messages under "organizer" for
                                                // the event, the room is written without a last
                                                // message and is not inserted into the local
                                                // database.
                                                if (dataSnapshot.getValue() == null) {

                                                    //No room exist: create a room
                                                    ChatUser chatUserInit = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                                                    // Uses the same fixed "00000000" key as every other
                                                    // write in this login, so all paths target a single
                                                    // node, rooms/<event>/<user>/00000000.
                                                    EmptyChatRoom newCatRoom = new EmptyChatRoom("00000000", "0000", chatUserInit.getUserId());
                                                    FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId)
                                                        .child(chatUserInit.getUserId()).child("00000000").setValue(newCatRoom);
                                                } else {
                                                    // This listener reads this user's rooms for the
                                                    // event once, then runs the checks below.
                                                    FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId)
                                                        .child(user.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override  // Check if the user has already created a room.
                                                            public void onDataChange(DataSnapshot dataSnapshotRoom) {
                                                                // An empty rooms node for this user means no room of
                                                                // any kind exists yet, so the organizer room is
                                                                // built from the latest organizer message.
                                                                if (dataSnapshotRoom.getValue() == null) {

                                                                    // orderByKey with limitToLast(1) fetches only the
                                                                    // child with the greatest key under "organizer", so
                                                                    // the loop below runs at most once.
                                                                    FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child("organizer").getRef()
                                                                            .orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                            @Override
                                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                if (dataSnapshot != null) {
                                                                                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                                                                        // Each pass builds the user and the room, taking the
                                                                                        // room's last-message text from the message's
                                                                                        // "message" child.
                                                                                        ChatUser chatUserInit = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                                                                                        ChatRoom newChatRoom = new ChatRoom("00000000", "0000", chatUserInit.getUserId(),
                                                                                                new ChatMessage("0000", snapshot.child("message").getValue().toString(), 0L, false,"",""), "organizer");
                                                                                        // The remote write and the local insert below use
                                                                                        // the same ChatRoom object, so both stores get
                                                                                        // identical fields.
                                                                                        FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId)
                                                                                            .child(chatUserInit.getUserId()).child("00000000").setValue(newChatRoom);
                                                                                        // The local database is opened with the activity's
                                                                                        // base context, and the room is filed under
                                                                                        // mEventId.
                                                                                        ORMChat.getInstance(activity.getBaseContext()).insertChat(newChatRoom,mEventId);
                                                                                    }
                                                                                } else {
                                                                                    ChatUser chatUserInit = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                                                                                    ChatRoom newChatRoom = new ChatRoom("00000000", "0000", chatUserInit.getUserId(), null,"organizer");
                                                                                    FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId)
                                                                                            .child(chatUserInit.getUserId()).child("00000000").setValue(newChatRoom);
                                                                                    ORMChat.getInstance(activity.getBaseContext()).insertChat(newChatRoom,mEventId);
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onCancelled(DatabaseError databaseError) {
                                                                            }
                                                                     });


                                                                } else {
                                                                    // Scans every room this user has for the event. A
                                                                    // room counts as the organizer chat when its "id"
                                                                    // value equals either "00000000" or "organizer", so
                                                                    // either form stops a second room from being
                                                                    // created.
                                                                    boolean organizerChat=false;
                                                                    for (DataSnapshot snapshot : dataSnapshotRoom.getChildren()) {
                                                                        if ((Utils.checkObjectForNull(snapshot.child("id").getValue())).equals("00000000") || (Utils.checkObjectForNull(snapshot.child("id").getValue())).equals("organizer")) {
                                                                            organizerChat = true;
                                                                        }
                                                                    }
                                                                    // Only when no organizer room was found does it
                                                                    // repeat the latest-message read and the remote and
                                                                    // local writes, in the same way as the empty-rooms
                                                                    // branch above.
                                                                    if (!organizerChat){
                                                                        FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child("organizer").getRef()
                                                                                .orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                    @Override
                                                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                        // As above, limitToLast(1) means at most one
                                                                                        // snapshot is turned into a room and inserted
                                                                                        // locally.
                                                                                        if (dataSnapshot != null) {
                                                                                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                                                                                ChatUser chatUserInit = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                                                                                                ChatRoom newChatRoom = new ChatRoom("00000000", "0000", chatUserInit.getUserId(),
                                                                                                        new ChatMessage("0000", snapshot.child("message").getValue().toString(), 0L, false,"",""), "organizer");
                                                                                                FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId)
                                                                                                        .child(chatUserInit.getUserId()).child("00000000").setValue(newChatRoom);
                                                                                                ORMChat.getInstance(activity.getBaseContext()).insertChat(newChatRoom,mEventId);
                                                                                            }
                                                                                        } else {
                                                                                            ChatUser chatUserInit = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                                                                                            ChatRoom newChatRoom = new ChatRoom("00000000", "0000", chatUserInit.getUserId(), null,"organizer");
                                                                                            FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId)
                                                                                                    .child(chatUserInit.getUserId()).child("00000000").setValue(newChatRoom);
                                                                                            ORMChat.getInstance(activity.getBaseContext()).insertChat(newChatRoom,mEventId);
                                                                                        }
                                                                                    }

                                                                                    @Override
                                                                                    public void onCancelled(DatabaseError databaseError) {
                                                                                    }
                                                                                });
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                    });
                                                }
                                            }

                                            // A cancelled read of the organizer messages is
                                            // ignored, so the room setup stops at this step and
                                            // nothing signals it.
                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                            }

                            //notify end of logging
                            if (listener != null && task.isSuccessful())
                                listener.onChatLoggedOK(activity);

                            // Log a failed sign-in
                            if (!task.isSuccessful()) {
                                // The warning carries the task's exception so the cause of the
                                // failed sign-in reaches the log.
                                Log.w("FiremaseManager", "SignAnonymouslyWithUser", task.getException());
                                // onChatLoggedKO is only reached when sign-in fails. A successful
                                // sign-in with a null user still gets onChatLoggedOK, and a null
                                // listener is skipped in both cases.
                                if (listener != null)
                                    listener.onChatLoggedKO();
                            }
                        }
                    });
        }
    }

    /**
     * Signs in anonymously without signing out first and without touching the database. The
     * outcome is only logged, so callers get no callback.
     */
    public void SignAnonymouslyWithOutUser() {
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d("FiremaseManager", "SignAnonymouslyWithOutUser:onComplete:" + task.isSuccessful());
                    }
                });
    }


    /**
     * Same effect as signOut above.
     */
    public void SignOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Reads the latest organizer message for the event and, only when one exists, writes a room
     * with an empty last message under rooms/<event>/<user id>/00000000. With a null user, every
     * ChatUser field is the empty string.
     */
    public void createOrganizerRoom(final User user,final String mEventId) {
        ChatUser chatUser =  new ChatUser("", "", "", "");
        if (user != null) {
            chatUser = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
        }

                FirebaseManager.getInstance().getFirebaseReference().child("messages")
                            .child(mEventId).child("organizer").orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // By default the user is "" in case the object user is null.
                        ChatUser chatUser = new ChatUser("", "", "", "");
                        // A non-null user supplies name, photo, id and the current instance token.
                        // Otherwise the empty-string defaults from the line above stay in place.
                        if (user != null) {
                            chatUser = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                        }

                        // Built before the branch because only the path where messages exist
                        // writes it. Its last message carries the user id and empty text.
                        ChatRoom organizerRoom = new ChatRoom("00000000", "0000", chatUser.getUserId(), new ChatMessage(chatUser.getUserId(), "", 0L, false,"",""), "organizer");
                        ChatRoom organizerChatRoom;

                       // With no organizer messages nothing is written to the database, and the
                       // room built in this branch stays inside this callback.
                       if (dataSnapshot.getValue() == null) {
                           // There are no messages in the event's chat
                           organizerChatRoom = new ChatRoom("00000000", "0000", chatUser.getUserId(), new ChatMessage(chatUser.getUserId(), Utils.checkObjectForNull(dataSnapshot.child("message").getValue()), 0L, false,"",""), "organizer");
                       } else {
                           // This write happens before the loop, and its content does not depend
                           // on the message that was read.
                           FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(chatUser.getUserId()).child("00000000")
                                   .setValue(organizerRoom);
                           ChatMessage chatMessage = new ChatMessage(chatUser.getUserId(), "", 0L, false,"","");
                           // There are messages
                           for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                               organizerChatRoom = new ChatRoom("00000000", "0000", chatUser.getUserId(), new ChatMessage(chatUser.getUserId(), Utils.checkObjectForNull(dataSnapshot.child("message").getValue()), 0L, false,"",""), "organizer");
                               // Copies the "message", "topic" and "topic_id" children of the
                               // latest organizer message into a ChatMessage. limitToLast(1) means
                               // this runs at most once.
                               chatMessage = new ChatMessage(chatUser.getUserId(), Utils.checkObjectForNull(snapshot.child("message").getValue()), 0L, false,Utils.checkObjectForNull(snapshot.child("topic").getValue()),Utils.checkObjectForNull(snapshot.child("topic_id").getValue()));
                               chatMessage.addMessageToAdapter(null);
                               organizerChatRoom = new ChatRoom("organizer", "0000", chatUser.getUserId(), chatMessage, "organizer");
                           }
                       }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read only prints to standard output, and no room is written.
                        System.out.println("No-Last-MESSAGE-EXIT");
                    }
                });
    }
}
