// Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database 16).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
