/*
 * Builds Volley requests that read and write a user's rating of a speaker or of a session. The GET
 * requests parse the server's answer into RateInfo and hand the rate string to the
 * VolleyResponseListener tagged SERVICE_RATE. The speaker GET also caches the rate with
 * updatePonentRate. The PUT requests send the rate in a JSON body with the access token and take
 * no listener; their outcome is written to the database for speakers and otherwise only printed.
 * The class does not extend BaseService, and no language parameter is added to any URL.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

//Manage Rating Webservices
public class RateService {
    //Rate returned by the server
    private class RateInfo implements Serializable {

        /**
         * Field names follow the JSON keys; rate is a String, and Gson also accepts a JSON number
         * there and keeps it as text.
         */
        @SerializedName("id")
        String id;

        @SerializedName("userId")
        String userId;

        @SerializedName("speakerId")
        String speakerId;

        @SerializedName("rate")
        String rate;

        public RateInfo(String id, String userId, String speakerId, String rate) {
            this.id = id;
            this.userId = userId;
            this.speakerId = speakerId;
            this.rate = rate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSpeakerId() {
            return speakerId;
        }

        public void setSpeakerId(String speakerId) {
            this.speakerId = speakerId;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }

    /**
     * Reads the current speaker rating; this GET carries no access token in its URL, unlike the
     * PUT requests below.
     */
    public static StringRequest getPonentRateRequest(final Context mContext, final VolleyResponseListener responseListener, final String userId, final String ponentId) {

        String url = String.format("https://api.conference-app.example/api/v1/users/%s/rate_speaker/%s", userId, ponentId);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // String.valueOf turns a null body into the text "null", which Gson
                            // parses to null, so rateInfo.getRate() below throws and the catch
                            // reports it via onError.
                            RateInfo rateInfo = new Gson().fromJson(String.valueOf(response), RateInfo.class);

                            DatabaseHandler db = new DatabaseHandler(mContext);
                            // The cached row is chosen by the speakerId in the response, not by
                            // the ponentId argument.
                            db.updatePonentRate(rateInfo.getRate(), rateInfo.getSpeakerId());
                            responseListener.onResponse(rateInfo.getRate(), StaticResources.SERVICE_RATE);
                        } catch (Exception e) {
                            responseListener.onError(e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        responseListener.onError(volleyError.toString());
                    }
                }) {
        };
        return stringRequest;

    }

    /**
     * @return Volley Request
     */
    public static CustomJsonRequest getPutUpdatePonentRateRequest(final Context mContext, final String rate, final String ponentId, final String userId) {

        // Sends a new speaker rate. The listener slot is null, so callers learn nothing of the
        // outcome, and the returned rate only updates the local cache.
        final DatabaseHandler databaseHandler = new DatabaseHandler(mContext);

        JSONObject params = new JSONObject();

        try {
            // The rate is sent as a string value under the key rate.
            params.put("rate", rate);

        } catch (Exception e) {
        }

        String url = String.format("https://api.conference-app.example/api/v1/users/%s/rate_speaker/%s", userId, ponentId) + "?access_token=" + databaseHandler.getToken();


        CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(Request.Method.PUT, url, params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // String.valueOf turns the JSONObject back into JSON text for Gson.
                            RateInfo rateInfo = new Gson().fromJson(String.valueOf(response), RateInfo.class);

                            DatabaseHandler db = new DatabaseHandler(mContext);
                            db.updatePonentRate(rateInfo.getRate(), rateInfo.getSpeakerId());
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only printed; no caller is told.
                System.out.println(volleyError.toString());
            }
        });

        jsonObjectRequest.setPriority(Request.Priority.HIGH);

        return jsonObjectRequest;
    }

    /**
     * Reads a session rating the same way as getPonentRateRequest, but nothing is written to the
     * database and the rate goes straight to the listener.
     */
    public static StringRequest getSessionRateRequest(final Context mContext, final VolleyResponseListener responseListener, final String userId, final String sessionId) {

        String url = String.format("https://api.conference-app.example/api/v1/users/%s/rate_session/%s", userId, sessionId);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            RateInfo rateInfo = new Gson().fromJson(String.valueOf(response), RateInfo.class);

                            DatabaseHandler db = new DatabaseHandler(mContext);
                            // Only the rate string is passed on, tagged SERVICE_RATE like the
                            // speaker rating.
                            responseListener.onResponse(rateInfo.getRate(), StaticResources.SERVICE_RATE);
                        } catch (Exception e) {
                            responseListener.onError(e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        responseListener.onError(volleyError.toString());
                    }
                }) {
        };
        return stringRequest;
    }

    /**
     * Session counterpart of getPutUpdatePonentRateRequest; no database write follows the
     * response.
     */
    public static CustomJsonRequest getPutUpdateSessionRateRequest(final Context mContext, final String rate, final String sessionId, final String userId) {

        final DatabaseHandler databaseHandler = new DatabaseHandler(mContext);

        JSONObject params = new JSONObject();

        try {
            params.put("rate", rate);

        } catch (Exception e) {
        }

        String url = String.format("https://api.conference-app.example/api/v1/users/%s/rate_session/%s", userId, sessionId) + "?access_token=" + databaseHandler.getToken();


        CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(Request.Method.PUT, url, params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            RateInfo rateInfo = new Gson().fromJson(String.valueOf(response), RateInfo.class);
                        } catch (Exception e) {
                            // Parse and network failures are printed and otherwise dropped.
                            System.out.println(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
            }
        });

        jsonObjectRequest.setPriority(Request.Priority.HIGH);

        return jsonObjectRequest;
    }
}
