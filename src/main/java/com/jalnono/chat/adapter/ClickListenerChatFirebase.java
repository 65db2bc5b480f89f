package com.jalnono.chat.adapter;

import android.view.View;

/**
 * Taps on a chat row's image or shared location.
 */
public interface ClickListenerChatFirebase {

    void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick);

    void clickImageMapChat(View view, int position, String latitude, String longitude);
}
