// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage 16): only a parameter type in the app.
package com.google.firebase.storage;

public class StorageReference {
    private StorageReference() {
    }
}
