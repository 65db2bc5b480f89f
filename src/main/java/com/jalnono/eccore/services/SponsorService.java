/*
 * Builds Volley GET requests for an event's sponsors, its sponsor categories and the speakers of a
 * session, each carrying the stored access token. Responses arrive as JSON arrays and are parsed
 * by Gson into model lists. Sponsors and categories are stored locally before the listener hears
 * of them, so a listener that reads the database sees the new rows. Requests are returned unsent
 * for the caller to queue. The two sponsor factories differ: getRequest is a StringRequest that
 * appends getLanguage's output, while getOldRequest is a high-priority CustomJsonArrayRequest with
 * a fixed "&languaje=ES" parameter.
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
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SponsorService extends BaseService{

    /**
     * Every listener call here is guarded, so passing a null listener still fetches and stores the
     * sponsors.
     */
    public static StringRequest getRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId){
        JSONObject jsonBody = new JSONObject();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        // The string returned by getLanguage is appended directly after the token value, with
        // nothing between them.
        String Url = String.format("https://api.backend.example/api/v1/events/%s/sponsors", mEventId)
                + "?access_token="
                + mDatabaseHandler.getToken()
                + getLanguage(mContext, mEventId);
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, Url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Sponsor>>(){}.getType();
                            // The list is stored with insertSponsorList before the listener is
                            // called. If storing throws, the catch reports onError and no
                            // onResponse is sent.
                            ArrayList<Sponsor> array = gson.fromJson(s.toString(), listType);
                            mDatabaseHandler.insertSponsorList(array, mEventId);
                            if(responseListener != null) {
                                responseListener.onResponse(array, StaticResources.SERVICE_SPONSORS);
                            }
                        }catch (Exception e){
                            System.out.println(e.toString());
                            if(responseListener != null) {
                                responseListener.onError(e.toString());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(responseListener != null) {
                    responseListener.onError(volleyError.toString());
                }
            }
        }){
            // Replaces Volley's default header map with a single Content-Type of
            // application/x-www-form-urlencoded, even though this is a GET.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        return jsonRequest;
    }

    /**
     * No listener call is null-guarded here, so responseListener must not be null. The language is
     * fixed by the literal "&languaje=ES" parameter rather than by getLanguage.
     */
    public static CustomJsonArrayRequest getOldRequest(final Context mContext,final VolleyResponseListener responseListener, final String mEventId){
        JSONObject jsonBody = new JSONObject();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = String.format("https://api.backend.example/api/v1/events/%s/sponsors", mEventId)
                + "?access_token="
                + mDatabaseHandler.getToken()
                + "&languaje=ES";
        CustomJsonArrayRequest jsonRequest = new CustomJsonArrayRequest(Request.Method.GET, Url, jsonBody, responseListener, new
                Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Sponsor>>(){}.getType();
                            ArrayList<Sponsor> array = gson.fromJson(s.toString(), listType);
                            mDatabaseHandler.insertSponsorList(array, mEventId);
                            responseListener.onResponse(array, StaticResources.SERVICE_SPONSORS);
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
        // HIGH priority lets Volley's queue dispatch this ahead of waiting NORMAL requests; it
        // does not affect requests that are already running.
        jsonRequest.setPriority(Request.Priority.HIGH);
        return jsonRequest;
    }


    /**
     * The rows are stored through the ORMsponsors singleton rather than DatabaseHandler. The
     * parsed list is then reported under SERVICE_SPONSORS, the same tag the sponsor lists use, so
     * a listener that receives both must tell them apart by element type.
     */
    public static CustomJsonArrayRequest getSponsorCategoriesRequest(final Context mContext,final VolleyResponseListener responseListener, final String mEventId){
        JSONObject jsonBody = new JSONObject();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = String.format("https://api.backend.example/api/v1/events/%s/sponsors_categories", mEventId)
                + "?access_token="
                + mDatabaseHandler.getToken()
                + getLanguage(mContext, mEventId);
        CustomJsonArrayRequest jsonRequest = new CustomJsonArrayRequest(Request.Method.GET, Url, jsonBody, responseListener, new
                Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<SponsorCategory>>(){}.getType();
                            ArrayList<SponsorCategory> array = gson.fromJson(s.toString(), listType);
                            ORMsponsors.getInstance(mContext).insertSponsorCatList(array, mEventId);
                            if(responseListener != null) {
                                responseListener.onResponse(array, StaticResources.SERVICE_SPONSORS);
                            }
                        }catch (Exception e){
                            System.out.println(e.toString());
                            if(responseListener != null) {
                                responseListener.onError(e.toString());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(responseListener != null) {
                    responseListener.onError(volleyError.toString());
                }
            }
        });
        jsonRequest.setPriority(Request.Priority.HIGH);
        return jsonRequest;
    }

    /**
     * The path is built by concatenation and no language is appended. The speaker list is not
     * stored, only passed to the listener, again under SERVICE_SPONSORS. The listener calls are
     * unguarded, so the listener must be non-null.
     */
    public static CustomJsonArrayRequest getSessionSpeakersRequest(final Context mContext,final VolleyResponseListener responseListener, final String mEventId, final String mSessionsId){
        JSONObject jsonBody = new JSONObject();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = "https://api.backend.example/api/v1/events/"+mEventId+"/sessions/"+mSessionsId+"/speakers";
        Url +="?access_token="
                + mDatabaseHandler.getToken();
        CustomJsonArrayRequest jsonRequest = new CustomJsonArrayRequest(Request.Method.GET, Url, jsonBody, responseListener, new
                Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Speaker>>(){}.getType();
                            ArrayList<Speaker> array = gson.fromJson(s.toString(), listType);

                            responseListener.onResponse(array, StaticResources.SERVICE_SPONSORS);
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
