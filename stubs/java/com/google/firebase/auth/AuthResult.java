// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth 16): the result of a sign-in task.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
