/*
 * Fetches an event's rooms and stores them locally, behind a cache check. getCachedRequest asks
 * ORMCache whether the C_ROOMS table for the event needs refreshing and only then builds the
 * request through getRequest; otherwise it returns null. getRequest parses the JSON array into
 * Room objects, saves them with insertRoomsList and passes them to the listener tagged
 * SERVICE_ROOM.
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
import com.jalnono.eccore.model.Room;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomService extends BaseService {
    public static CustomJsonArrayRequest getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId ) {
        CustomJsonArrayRequest resultRequest = null;
        // The refresh check is made for the pair of table name and event id.
        if (ORMCache.getInstance(mContext).doRefreshTable("C_ROOMS" /* table */ ,eventId) ) {
            resultRequest = RoomService.getRequest(mContext, responseListener, eventId );
            // The timestamp is written as soon as the request is built, before it is queued or
            // answered, and no callback below touches ORMCache again.
            ORMCache.getInstance(mContext).inserTimestampActual("C_ROOMS",eventId);
        }
        // null means no refresh is due; callers must check for it before adding the request to a
        // queue.
        return resultRequest;
    }


    public static CustomJsonArrayRequest getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {

        JSONObject params = new JSONObject();

        final DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
        // The query holds the token followed by getLanguage's result; params stays an empty JSON
        // object.
        String url = "https://api.conference-app.example/api/v1/events/" + eventId + "/rooms" + "?access_token=" + databaseHandler.getToken() + getLanguage(mContext, eventId);

        CustomJsonArrayRequest jsonObjectRequest = new CustomJsonArrayRequest(Request.Method.GET, url, params, responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Room>>() {
                            }.getType();
                            ArrayList<Room> rooms = gson.fromJson(response.toString(), listType);
                            DatabaseHandler db = new DatabaseHandler(mContext);
                            // Rooms are stored before the listener is notified, in one try, so an
                            // insert failure is reported via onError instead of onResponse.
                            db.insertRoomsList(rooms, eventId);
                            responseListener.onResponse(rooms, StaticResources.SERVICE_ROOM);
                        } catch (Exception e) {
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

        jsonObjectRequest.setPriority(Request.Priority.HIGH);

        return jsonObjectRequest;
    }
}
