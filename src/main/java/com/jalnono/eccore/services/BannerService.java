/*
 * Fetches an event's banners, stores them through ORMBanner and reports them to an optional
 * listener. getCachedRequest allows the fetch only when the C_BANNERS refresh timestamp in
 * ORMCache says it is due. Every listener call is guarded by a null check, so the request can be
 * queued with no listener just to refresh the stored banners.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Banner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BannerService extends BaseService
{

    /**
     * Returns null when the banner table for this event is still fresh. The refresh timestamp is
     * written as soon as a request is built, before any response arrives.
     */
    public static StringRequest getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId)
    {
        StringRequest request = null;
        boolean doRequest = ORMCache.getInstance(mContext).doRefreshTable("C_BANNERS", mEventId);
        if(doRequest){
            request = getRequest(mContext,responseListener,mEventId);
            ORMCache.getInstance(mContext).inserTimestampActual("C_BANNERS", mEventId);
        }
        return request;
    }



    public static StringRequest getRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId)
    {
        final JSONObject jsonBody = new JSONObject();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        final String url            = "https://api.conference-host.example/api/v1/apps/events/%s/banners";
        final String fields = "?access_token=" + mDatabaseHandler.getToken() + getLanguage(mContext, mEventId);
        // The event id is formatted into the path, and the token and language suffix are appended
        // as query parameters.
        final StringRequest mStringRequest = new StringRequest(Request.Method.GET, String.format(url, mEventId)+ fields, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type subType = new TypeToken<List<Banner>>(){}.getType();
                    List<Banner> listObjects = gson.fromJson(response.toString(),subType);
                    // The list is stored before the listener is told, so the database already
                    // holds it during the callback.
                    ORMBanner.getInstance(mContext).insertBannerList(listObjects, mEventId);
                    if(responseListener != null)
                    {
                        responseListener.onResponse(listObjects,StaticResources.SERVICE_BANNERS);
                    }
                }
                catch (Exception e)
                {
                    System.out.println(e.toString());
                    if(responseListener != null){responseListener.onError(e.toString());}
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if(responseListener != null){responseListener.onError(error.toString());}
            }
        }){
            // Overriding getHeaders replaces the request headers with this single Content-Type
            // entry; the GET itself sends no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map <String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        return mStringRequest;
    }
}
