/*
 * Builds Volley GET requests for an event's speakers, for the sessions of one speaker, and for the
 * speakers of one session. Each method puts the event or session ids and the stored access token
 * into a URL. It then wraps a response listener that turns the JSON array into model objects with
 * Gson, writes them to the local database through DatabaseHandler and reports them to the caller's
 * VolleyResponseListener tagged StaticResources.SERVICE_SPEAKERS. Network errors and parse or
 * storage exceptions both reach onError as strings. The methods only build and return the requests
 * at high priority; the caller must add them to a queue.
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
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.SessionPonent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PonentsService extends BaseService {

    /**
     * Paged request for the event's speaker list. offset and limit go only into the JSON params,
     * not into the URL, and isfirst is passed unchanged to insertPonentsList when the response
     * arrives.
     */
    public static CustomJsonArrayRequest getRequest(final Context mContext, final VolleyResponseListener responseListener, final int offset, final int limit, final String session, String filter, String filterValue, final String mEventId, final boolean isfirst) {

        // Exceptions from put are swallowed, so a failure leaves params holding only the keys
        // added before it.
        JSONObject params = new JSONObject();

        try {
            params.put("limit", limit);
            params.put("offset", offset);
            params.put("type", filterValue);
            params.put("id", session);
            params.put("event_id",mEventId);
            params.put("languaje",getLanguage(mContext,mEventId));

        } catch (Exception e) {
        }

        final DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
        // The URL fixes type=speaker and appends getLanguage's result directly after it with no
        // separator added here; filterValue reaches the request only through params. The token is
        // read once, when the request is built, not when it is sent.
        String url = String.format("https://api.conference-app.example/api/v1/events/%s/speakers",mEventId) + "?type=speaker" + getLanguage(mContext,mEventId) + "&access_token=" + databaseHandler.getToken();

        // responseListener is given to CustomJsonArrayRequest and is also captured by the
        // callbacks below, which call it without a null check, so it must not be null.
        CustomJsonArrayRequest jsonObjectRequest = new CustomJsonArrayRequest(Request.Method.GET, url, params, responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic List<Ponent> type
                            // at runtime, which Gson needs to build Ponent elements; Gson fills a
                            // List type with an ArrayList, so the assignment below holds.
                            Type listType = new TypeToken<List<Ponent>>() {
                            }.getType();
                            ArrayList<Ponent> ponents = gson.fromJson(response.toString(), listType);
                            DatabaseHandler db = new DatabaseHandler(mContext);
                            // Storing comes before notifying inside the same try, so an exception
                            // from parsing or from insertPonentsList goes to onError and
                            // onResponse is then not called.
                            db.insertPonentsList(ponents,isfirst, mEventId);
                            responseListener.onResponse(ponents, StaticResources.SERVICE_SPEAKERS);

                        } catch (Exception e) {
                            System.out.println(e.toString());
                            responseListener.onError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport and HTTP errors are passed on as the error's toString text, the same
                // form used for parse failures above.
                responseListener.onError(volleyError.toString());
            }
        });

        // HIGH priority lets the Volley queue dispatch this request ahead of normal-priority
        // requests waiting at the same time.
        jsonObjectRequest.setPriority(Request.Priority.HIGH);
        return jsonObjectRequest;
    }

    /**
     * Unpaged variant of getRequest: no offset or limit is sent, and the response is always stored
     * with insertPonentsList's flag set to true. responseListener may be null, in which case the
     * data is still stored but nobody is notified.
     */
    public static CustomJsonArrayRequest getShortRequest(final Context mContext, final VolleyResponseListener responseListener, final String session, String filter, String filterValue, final String mEventId, boolean extraMode) {

        JSONObject params = new JSONObject();

        try {
            params.put("type", filterValue);
            params.put("id", session);
            params.put("event_id",mEventId);
            params.put("languaje",getLanguage(mContext,mEventId));

        } catch (Exception e) {
        }

        final DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
        // Same URL as getRequest, so the two differ only in params and in how the response is
        // handled.
        String url = String.format("https://api.conference-app.example/api/v1/events/%s/speakers",mEventId) + "?type=speaker" + getLanguage(mContext,mEventId) + "&access_token=" + databaseHandler.getToken();

        CustomJsonArrayRequest jsonObjectRequest = new CustomJsonArrayRequest(Request.Method.GET, url, params, responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Ponent>>() {
                            }.getType();
                            ArrayList<Ponent> ponents = gson.fromJson(response.toString(), listType);
                            DatabaseHandler db = new DatabaseHandler(mContext);
                            db.insertPonentsList(ponents,true /* is_first */,mEventId);

                            if (responseListener != null){
                                responseListener.onResponse(ponents, StaticResources.SERVICE_SPEAKERS);
                            }
                        } catch (Exception e) {
                            System.out.println(e.toString());
                            if (responseListener != null)
                                responseListener.onError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (responseListener != null){
                    responseListener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setPriority(Request.Priority.HIGH);
        return jsonObjectRequest;
    }



    /**
     * Fetches the sessions of one speaker; no body and no language are sent, only the access token
     * in the query.
     */
    public static CustomJsonArrayRequest getSessionOfPonentsRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId, final String mPonentId)
    {
        final DatabaseHandler dbHandler = new DatabaseHandler(mContext);
        String url = String.format("https://api.conference-app.example/api/v1/events/%s/speakers/%s/sessions",mEventId,mPonentId)
                        + "?access_token=" + dbHandler.getToken();

        CustomJsonArrayRequest jsonObjectRequest = new CustomJsonArrayRequest(Request.Method.GET, url, null, responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<SessionPonent>>() {
                            }.getType();
                            // Elements are parsed as SessionPonent, not Ponent, and stored under
                            // both the event and the speaker id.
                            ArrayList<SessionPonent> ponents = gson.fromJson(response.toString(), listType);

                            new DatabaseHandler(mContext).insertPonentsSessionList(ponents,mEventId,mPonentId);
                            // Tagged SERVICE_SPEAKERS like the speaker lists, so a listener shared
                            // with those requests must tell them apart by element type.
                            responseListener.onResponse(ponents, StaticResources.SERVICE_SPEAKERS);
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
        return  jsonObjectRequest;
    }


    /**
     * Fetches the speakers of one session and stores them with insertPonentsSessionsList under the
     * event and session ids. Unlike the other methods, the callback reuses the DatabaseHandler
     * created here.
     */
    public static CustomJsonArrayRequest getPonentsOfSession(final Context context, final VolleyResponseListener responseListener, final String eventId, final String sessionId)
    {
        final DatabaseHandler databaseHandler = new DatabaseHandler(context);

        // getLanguage is called with an empty event id here rather than eventId, and its result is
        // appended after the token.
        String url = String.format("https://api.conference-app.example/api/v1/events/%s/sessions/%s/speakers",eventId,sessionId)
                 + "?access_token=" + databaseHandler.getToken() + getLanguage(context,"");

        CustomJsonArrayRequest jsonObjectRequest = new CustomJsonArrayRequest(Request.Method.GET, url, null, responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {

                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Ponent>>() {
                            }.getType();
                            ArrayList<Ponent> ponents = gson.fromJson(response.toString(), listType);
                            databaseHandler.insertPonentsSessionsList(ponents,eventId,sessionId);

                            responseListener.onResponse(ponents, StaticResources.SERVICE_SPEAKERS);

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
