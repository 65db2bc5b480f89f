// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage 16): the app only takes the instance;
// nothing is uploaded.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }
}
