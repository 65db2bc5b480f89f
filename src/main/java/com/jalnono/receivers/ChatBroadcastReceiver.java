package com.jalnono.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalnono.main.fragment.MenuFragment;

/**
 * On "com.jalnono.newmessagenotread" redraws the menu of the registering activity, so its chat
 * cell shows the unread marker.
 */
public class ChatBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof FragmentActivity) {
            Fragment menu = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("menuFragment.TAG");
            if (menu instanceof MenuFragment && menu.isAdded() && menu.getView() != null) {
                ((MenuFragment) menu).refreshMenu(context);
            }
        }
    }
}
