package com.jalnono.eccore.interfaces;

import android.content.Context;

import java.io.Serializable;

/**
 * Serializable because it travels in Intents to the chat screens.
 */
public interface IFirebaseBack extends Serializable {
    void onChatRequestBack(int type, Context context, String eventId);
}
