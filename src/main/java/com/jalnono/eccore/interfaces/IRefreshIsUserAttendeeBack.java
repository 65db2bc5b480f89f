/*
 * Callbacks reporting a user check: a result with type and object, a failure, or no user.
 */
package com.jalnono.eccore.interfaces;

import android.content.Context;

public interface IRefreshIsUserAttendeeBack {
    void onRefreshRequest(boolean isUserAttendee, int type, Object object);

    void onRefreshErrorRequest();

    void onRefreshRequestIsNotUser(int type, Context context);
}
