/*
 * Builds one Volley GET request for the files attached to a sponsor, speaker, session or a fourth
 * kind of resource of an event, chosen by resourceType. The callback parses the body with Gson
 * into Files items, stores them through ORMMedia, and then passes the list to the listener tagged
 * SERVICE_MEDIA. Errors reach onError as strings.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Files;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FilesService extends BaseService {

    public static StringRequest getRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, final String resourceId, final int resourceType) {

        String requestUrl = "";

        // resourceType picks the path: 0 sponsors, 1 speakers, 2 sessions, 3 the fourth path; any
        // other value leaves requestUrl empty.
        if(resourceType==0)
            requestUrl = String.format("https://api.backend.example/api/v1/events/%s/sponsors/%s/files",eventId,resourceId);
        else if(resourceType==1)
            requestUrl = String.format("https://api.backend.example/api/v1/events/%s/speakers/%s/files",eventId,resourceId);
        else if(resourceType==2)
            requestUrl = String.format("https://api.backend.example/api/v1/events/%s/sessions/%s/files",eventId,resourceId);
        else if(resourceType==3)
            requestUrl = String.format("https://api.backend.example/api/v1/events/%s/exhobitor/%s/files",eventId,resourceId);

        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Files>>() {
                    }.getType();
                    ArrayList<Files> listFile = gson.fromJson(response.toString(), listType);
                    // resourceId, resourceType and eventId are handed to insertMediaList with the
                    // list, before the listener is told.
                    ORMMedia.getInstance(context).insertMediaList(listFile,resourceId,resourceType,eventId);
                    responseListener.onResponse(listFile, StaticResources.SERVICE_MEDIA);

                } catch (Exception e) {
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        });

        return request;
    }
}
