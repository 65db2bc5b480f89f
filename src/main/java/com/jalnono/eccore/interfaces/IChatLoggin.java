/*
 * Serializable callback reporting chat login success with its activity, failure, and a received
 * token.
 */
package com.jalnono.eccore.interfaces;

import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

public interface IChatLoggin extends Serializable {

    void onChatLoggedOK(FragmentActivity activity);

    void onChatLoggedKO();

    void onTokenGot(String token);

}
