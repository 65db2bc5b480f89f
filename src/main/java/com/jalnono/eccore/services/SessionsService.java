/*
 * Fetches an event's sessions into the local database, and fetches the speakers of a single
 * session without storing them. getCachedRequest gates getRequest on ORMCache's refresh check for
 * the C_SESSIONS table. It records the time as soon as a request is built and returns null
 * otherwise. getRequest stores the parsed Session list with insertSessionList before passing it
 * on, while getSessionSpeakersRequest only parses Speaker objects and hands them over. Both report
 * under SERVICE_SESSIONS.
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
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Speaker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionsService extends BaseService {
    /**
     * Same gate as RoomService.getCachedRequest, applied to the C_SESSIONS table.
     */
    public static CustomJsonArrayRequest getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId ) {
        CustomJsonArrayRequest resultRequest = null;
        if (ORMCache.getInstance(mContext).doRefreshTable("C_SESSIONS" /* table */ ,eventId) ) {
            resultRequest = SessionsService.getRequest(mContext, responseListener, eventId );
            // The timestamp is written before the request is sent, and no callback below touches
            // ORMCache.
            ORMCache.getInstance(mContext).inserTimestampActual("C_SESSIONS",eventId);
        }
        // Returns null when no refresh is due, so callers must check before queueing.
        return resultRequest;
    }

    public static CustomJsonArrayRequest getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {

        JSONObject params = new JSONObject();

        final DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
        // After the token and language, the results of getUserToken and getUserID are appended as
        // well, with no separator added here.
        String url = "https://api.conference-app.example/api/v1/events/" + eventId + "/sessions" + "?access_token=" + databaseHandler.getToken() + getLanguage(mContext,eventId) + getUserToken(mContext) + getUserID(mContext);

        CustomJsonArrayRequest jsonObjectRequest = new CustomJsonArrayRequest(Request.Method.GET, url, params, responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Session>>() {
                            }.getType();
                            ArrayList<Session> sessions = gson.fromJson(response.toString(), listType);

                            DatabaseHandler db = new DatabaseHandler(mContext);
                            // Stored before notifying within the same try, so an insert failure
                            // goes to onError and onResponse is skipped.
                            db.insertSessionList(sessions, eventId);
                            responseListener.onResponse(sessions, StaticResources.SERVICE_SESSIONS);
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

    /**
     * Uses the same path as PonentsService.getPonentsOfSession, but parses Speaker rather than
     * Ponent, stores nothing and sends no language.
     */
    public static CustomJsonArrayRequest getSessionSpeakersRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, final String sessionId) {

        JSONObject params = new JSONObject();

        final DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
        String url = "https://api.conference-app.example/api/v1/events/" + eventId + "/sessions/" + sessionId + "/speakers" + "?access_token=" + databaseHandler.getToken();
        CustomJsonArrayRequest jsonObjectRequest = new CustomJsonArrayRequest(Request.Method.GET, url, params, responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Speaker>>() {
                            }.getType();
                            // The list holds Speaker objects despite its name, and it is tagged
                            // SERVICE_SESSIONS rather than SERVICE_SPEAKERS.
                            ArrayList<Speaker> sessions = gson.fromJson(response.toString(), listType);
                            responseListener.onResponse(sessions, StaticResources.SERVICE_SESSIONS);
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
