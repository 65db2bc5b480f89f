/*
 * Downloads an event's additional tabs as ChatGroup objects, stores them per event and user
 * through ORMCharGrupal, and passes them to an optional listener. getCachedRequest is the entry
 * point that skips the download while the C_GRUPALCHAT table in ORMCache is fresh. getRequest
 * builds the actual request with no such check.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMCharGrupal;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ChatGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ChatService extends BaseService{


        /**
         * Returns null when no refresh is due, so callers must check for null before queueing.
         * usrId is only forwarded to getRequest, where it keys the stored groups.
         */
        public static StringRequest getCachedRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, String usrId) {

                StringRequest request = null;
                boolean doRequest = ORMCache.getInstance(context).doRefreshTable("C_GRUPALCHAT", eventId);
                if (doRequest) {
                        request = getRequest(context, responseListener, eventId,usrId);
                        ORMCache.getInstance(context).inserTimestampActual("C_GRUPALCHAT", eventId);
                }
                return request;
        }

    public static StringRequest getRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, final String uId)
    {
        final DatabaseHandler   mDatabaseHandler    = new DatabaseHandler(context);
        final String            url                 = "https://api.conference-host.example/api/v1/events/%s/additional_tabs";
        // Despite its name, fields holds the complete URL: the formatted path, the access token
        // and the language suffix.
        final String            fields              =String.format(url, eventId)+ "?access_token=" + mDatabaseHandler.getToken() + getLanguage(context,eventId);

        StringRequest mStringRequest =  new StringRequest(Request.Method.GET, fields, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try
                            {
                                Gson gson = new Gson();
                                Type subType = new TypeToken<List<ChatGroup>>(){}.getType();
                                List<ChatGroup> listObjects = gson.fromJson(s.toString(),subType);
                                // The list goes to storage before the null check that follows, so
                                // a null parse result still reaches insertChatsGroupList; anything
                                // that call throws is reported through onError.
                                ORMCharGrupal.getInstance(context).insertChatsGroupList(listObjects, eventId,uId);
                                // A null list is never reported as a response, and with no
                                // listener the request only refreshes storage.
                                if(responseListener != null && listObjects != null){responseListener.onResponse(listObjects,StaticResources.SERVICE_CHAT_GRUPAL);}
                            }
                            catch (Exception e)
                            {
                                if(responseListener != null){responseListener.onError(e.toString());}
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if(responseListener != null){responseListener.onError(volleyError.toString());}
                        }
                    });
                return mStringRequest;
            }
}
