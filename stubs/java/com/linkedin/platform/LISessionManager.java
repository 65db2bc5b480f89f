// Stand-in for com.linkedin.platform.LISessionManager (LinkedIn Mobile SDK), a plain sign-in stand-in: there is no
// LinkedIn app to ask, so init answers as that app would, with RESULT_OK to the activity's onActivityResult
// (request code 3672) on the main looper; onActivityResult then makes the session valid and tells the AuthListener.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.lang.reflect.Method;

public class LISessionManager {
    static final int LI_SDK_AUTH_REQUEST_CODE = 3672;
    private static LISessionManager instance;
    private final LISession session = new LISession();
    private AuthListener authListener;

    private LISessionManager() {
    }

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    public void init(final Activity activity, Scope scope, AuthListener callback, boolean showGoToAppStoreDialog) {
        authListener = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                result.setAccessible(true);
                result.invoke(activity, LI_SDK_AUTH_REQUEST_CODE, Activity.RESULT_OK, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != LI_SDK_AUTH_REQUEST_CODE || authListener == null) {
            return;
        }
        session.setValid(resultCode == Activity.RESULT_OK);
        if (session.isValid()) {
            authListener.onAuthSuccess();
        } else {
            authListener.onAuthError(new LIAuthError("user canceled"));
        }
    }

    public LISession getSession() {
        return session;
    }
}
