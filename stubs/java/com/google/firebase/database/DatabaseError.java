// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database 16): the in-process database
// never cancels a listener, so nothing builds one; it is the type of onCancelled's parameter.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
