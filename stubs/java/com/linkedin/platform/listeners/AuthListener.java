// Stand-in for com.linkedin.platform.listeners.AuthListener (LinkedIn Mobile SDK).
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

public interface AuthListener {
    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
