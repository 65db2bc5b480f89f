/*
 * Callback asking the implementer to start user registration with a given Context.
 */
package com.jalnono.eccore.interfaces;

import android.content.Context;

public interface IUserRegistrationBack {
    void onUserRegistrationRequest(Context context);
}
