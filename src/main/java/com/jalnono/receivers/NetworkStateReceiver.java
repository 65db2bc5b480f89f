package com.jalnono.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.services.PushService;

/**
 * When the connection comes back, sends what was kept offline: the pending favourites and notes
 * (FavoriteManager.sincro) and the chat pushes queued in chatToSendTable.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utils.isOnline(context)) {
            return;
        }
        FavoriteManager.getInstance(context).sincro(context);

        SQLiteDatabase db = new DatabaseHandler(context).getData().getWritableDatabase();
        Cursor cursor = db.query(StaticResources.B_TOSEND_CHAT_TABLE, new String[]{StaticResources.B_TOSEND_CHAT_EVENTID,
                StaticResources.B_TOSEND_CHAT_BODY, StaticResources.B_TOSEND_CHAT_TOPIC}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            StringRequest request = PushService.getPostRequest(context, null, cursor.getString(2), cursor.getString(1),
                    null, ORMevents.getInstance(context).getEventById(cursor.getString(0)));
            if (request != null) {
                VolleyConnector.getInstance(context).addToRequestQueue(request);
            }
        }
        cursor.close();
        db.delete(StaticResources.B_TOSEND_CHAT_TABLE, null, null);
    }
}
