package com.jalnono.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.services.PushService;

/**
 * When the connection comes back, sends what was kept offline: the pending favourites and notes
 * (FavoriteManager.sincro) and the chat pushes queued in chatToSendTable. A push leaves the queue
 * when its request is queued, and comes back if the send fails; one that can't be built yet stays.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!Utils.isOnline(context)) {
            return;
        }
        FavoriteManager.getInstance(context).sincro(context);

        for (final String[] push : ORMChat.getInstance(context).getChatTOSEND()) {
            // A push that fails to send goes back in the queue for the next time.
            StringRequest request = PushService.getPostRequest(context, new VolleyResponseListener() {
                @Override
                public void onResponse(Object response, int tag) {
                }

                @Override
                public void onError(String message) {
                    ORMChat.getInstance(context).insertChatTOSEND(push[2], push[1], push[0]);
                }
            }, push[2], push[1], null, ORMevents.getInstance(context).getEventById(push[0]));
            if (request != null) {
                VolleyConnector.getInstance(context).addToRequestQueue(request);
                ORMChat.getInstance(context).deleteChatTOSEND(push[3]);
            }
        }
    }
}
