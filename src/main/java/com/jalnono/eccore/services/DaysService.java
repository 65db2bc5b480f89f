/*
 * Fetches an event's days list, stores it with DatabaseHandler.insertDaysList and reports it under
 * SERVICE_DAYS. getCachedRequest uses the C_DAYS entry in ORMCache to decide whether a fetch is
 * due, and returns null when it is not. getRequest builds the request unconditionally. Both only
 * build the request, which the caller must queue.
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
import com.jalnono.eccore.model.Days;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaysService extends BaseService
{

    /**
     * The refresh timestamp is recorded when the request is built, so a second call before the
     * response arrives returns null.
     */
    public static CustomJsonArrayRequest getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId)
    {
        CustomJsonArrayRequest request = null;
        boolean doRequest = ORMCache.getInstance(mContext).doRefreshTable("C_DAYS", mEventId);
        if(doRequest){
            request = getRequest(mContext,responseListener,mEventId);
            ORMCache.getInstance(mContext).inserTimestampActual("C_DAYS", mEventId);
        }
        return request;
    }



    public static CustomJsonArrayRequest getRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId)
    {
        JSONObject jsonBody = new JSONObject();
        final DatabaseHandler   mDatabaseHandler    = new DatabaseHandler(mContext);
        // The event id is concatenated straight into the path, so a null id produces a path
        // containing the text null.
        final String            url                 = "https://api.conference-host.example/api/v1/events/" + mEventId + "/days";
        final String            fields              = "?access_token="+ mDatabaseHandler.getToken() + getLanguage(mContext,mEventId);
        final CustomJsonArrayRequest request            = new CustomJsonArrayRequest(Request.Method.GET, url+fields, jsonBody,responseListener, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type subType = new TypeToken<List<Days>>(){}.getType();
                    List<Days> listObjects = gson.fromJson(response.toString(),subType);
                    DatabaseHandler mDataBaseHandler = new DatabaseHandler(mContext);
                    // The cast relies on Gson producing an ArrayList for the List type. Insertion
                    // finishes before the listener is called, so the callback sees the stored
                    // days.
                    mDataBaseHandler.insertDaysList((ArrayList<Days>) listObjects, mEventId);
                    responseListener.onResponse(listObjects,StaticResources.SERVICE_DAYS);
                }
                catch (Exception e)
                {
                    System.out.println(e.toString());
                    // Parse and storage failures are both reported through onError with the
                    // exception text, and nothing reaches onResponse.
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                responseListener.onError(error.toString());
            }
        });
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
