/*
 * Fetches an event's streams from the backend, stores them through DatabaseHandler and hands the
 * parsed list to the listener tagged SERVICE_STREAM. getCachedRequest calls getRequest only when
 * ORMCache's refresh check for the C_STREAMS key passes, so callers get either a ready request or
 * null.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamService extends BaseService{
    /**
     * Returns null when ORMCache reports no refresh is due, so callers must check the result
     * before adding it to a queue. The timestamp is recorded as soon as the request is built,
     * before it is sent, so a request that later fails has still reset the timestamp.
     */
    public static CustomJsonArrayRequest getCachedRequest(Context mContext,final VolleyResponseListener responseListener, final String mEventId){
        CustomJsonArrayRequest jsonRequest = null;
        if (ORMCache.getInstance(mContext).doRefreshTable("C_STREAMS", mEventId)) {
            jsonRequest = getRequest(mContext,responseListener,mEventId);
            ORMCache.getInstance(mContext).inserTimestampActual("C_STREAMS", mEventId);
        }
        return jsonRequest;
    }
    public static CustomJsonArrayRequest getRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId){
        JSONObject jsonBody = new JSONObject();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = "https://api.backend.example/api/v1/events/"+mEventId+"/streams";
        Url +="?access_token="
                + mDatabaseHandler.getToken()
                + getLanguage(mContext,mEventId);
        CustomJsonArrayRequest jsonRequest = new CustomJsonArrayRequest(Request.Method.GET, Url, jsonBody, responseListener, new
                Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Stream>>(){}.getType();
                            ArrayList<Stream> array = gson.fromJson(s.toString(), listType);
                            // This creates a new DatabaseHandler instead of reusing the outer one.
                            // The list is stored before the listener is told, and a failure while
                            // storing goes to onError.
                            DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
                            mDatabaseHandler.insertStreamList(array,mEventId);
                            responseListener.onResponse(array, StaticResources.SERVICE_STREAM);
                        }catch (Exception e){
                            System.out.println(e.toString());
                            responseListener.onError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseListener.onError(volleyError.toString());
            }
        });
        jsonRequest.setPriority(Request.Priority.HIGH);
        return jsonRequest;
    }
}
