// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth 16): anonymous sign-in in process. The returned
// play-services Task completes on the main looper (and only then is the user current); signOut clears the user at once.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static Exception failure;
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Test hook: while set, sign-ins fail with this exception. */
    public static void setFailure(Exception e) {
        failure = e;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInAnonymously() {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        final Exception error = failure;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                source.setException(error);
                return;
            }
            final FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
            currentUser = user;
            source.setResult(() -> user);
        });
        return source.getTask();
    }
}
