/*
 * Builds one GET request that fetches an app configuration document from a fixed external JSON
 * endpoint and turns it into a ConfigApp with Gson. Nothing is stored locally; the parsed object
 * goes straight to the listener under SERVICE_CONFIG. Parse failures and network errors both
 * arrive through onError with their text, and the caller must add the returned request to a Volley
 * queue.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ConfigApp;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ConfigService
{
    public static CustomJsonRequest getRequest(final Context context, final VolleyResponseListener responseListener)
    {
        final DatabaseHandler   mDatabaseHandler    = new DatabaseHandler(context);
        CustomJsonRequest request = new CustomJsonRequest(Request.Method.GET, "https://www.json-generator.com/api/json/get/bHDCBHXwUi?indent=2", null, responseListener, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    ConfigApp config = new Gson().fromJson(String.valueOf(response.toString()), ConfigApp.class);
                    responseListener.onResponse(config,StaticResources.SERVICE_CONFIG);
                }
                catch (Exception e)
                {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                System.out.println(error.toString());
                responseListener.onError(error.toString());
            }
        });
        // HIGH priority lets the queue dispatch this request before normal-priority requests
        // waiting at the same time.
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
