/*
 * Requests a share link for an attendee, session, sponsor or speaker of an event with a Volley
 * GET. Each factory reads the stored access token through a new DatabaseHandler and puts it in the
 * query string. The request is returned unsent, so the caller must add it to a queue. On success
 * the JSON body is parsed into the nested shareUrl holder, and only its url string goes to the
 * listener, tagged SERVICE_SHARE. Failures are reported two ways: the attendee request calls
 * onError, while the other three call onResponse with an empty string and
 * SERVICE_TYPE_ERROR_ON_SHARE.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShareService {
    /**
     * Attendee variant: unlike the other three factories, a network or HTTP failure here reaches
     * the listener through onError rather than through onResponse.
     */
    public static StringRequest getShareAttendeeRequest(Context mContext, final VolleyResponseListener responseListener, String idEvent, String idAttendee) {
        DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        // Both ids go into the path through %s with no encoding. For event "12" and attendee "7"
        // the path is events/12/attendees/7/share_url, followed by ?access_token= and the token.
        String Url = String.format("https://api.backend.example/api/v1/events/%s/attendees/%s/share_url", idEvent,idAttendee)
                + "?access_token="
                + mDatabaseHandler.getToken();
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, Url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            // The TypeToken yields the plain shareUrl type. Gson fills the url
                            // field from the JSON key "url", so a body like {"url":"x"} gives "x"
                            // and a body without that key gives null.
                            Type listType = new TypeToken<shareUrl>() {
                            }.getType();
                            // Malformed JSON throws here, and a body that parses to null throws on
                            // getUrl; in both cases the catch turns the exception into onError.
                            shareUrl resp = gson.fromJson(s.toString(), listType);
                            responseListener.onResponse(resp.getUrl(), StaticResources.SERVICE_SHARE);
                        } catch (Exception e) {
                            responseListener.onError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseListener.onError(volleyError.toString());
            }
        });
        return jsonRequest;
    }

    /**
     * Session variant: a failed request is reported as a normal onResponse with an empty string
     * and the SERVICE_TYPE_ERROR_ON_SHARE tag. Listeners must check that tag, not wait for
     * onError, to notice the failure.
     */
    public static StringRequest getShareSessionRequest(Context mContext, final VolleyResponseListener responseListener, String idEvent, String idSession) {
        DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = String.format("https://api.backend.example/api/v1/events/%s/sessions/%s/share_url", idEvent,idSession)
                + "?access_token="
                + mDatabaseHandler.getToken();
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, Url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<shareUrl>() {
                            }.getType();
                            shareUrl resp = gson.fromJson(s.toString(), listType);
                            responseListener.onResponse(resp.getUrl(), StaticResources.SERVICE_SHARE);
                        } catch (Exception e) {
                            responseListener.onError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseListener.onResponse("",StaticResources.SERVICE_TYPE_ERROR_ON_SHARE);
            }
        });
        return jsonRequest;
    }

    /**
     * Sponsor variant: same flow and same error reporting as the session request, with sponsors in
     * the path.
     */
    public static StringRequest getShareSponsorRequest(Context mContext, final VolleyResponseListener responseListener, String idEvent, String idSponsor) {
        DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = String.format("https://api.backend.example/api/v1/events/%s/sponsors/%s/share_url", idEvent,idSponsor)
                + "?access_token="
                + mDatabaseHandler.getToken();
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, Url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<shareUrl>() {
                            }.getType();
                            shareUrl resp = gson.fromJson(s.toString(), listType);
                            responseListener.onResponse(resp.getUrl(), StaticResources.SERVICE_SHARE);
                        } catch (Exception e) {
                            responseListener.onError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseListener.onResponse("",StaticResources.SERVICE_TYPE_ERROR_ON_SHARE);
            }
        });
        return jsonRequest;
    }

    /**
     * Speaker variant: same flow and same error reporting as the session request, with speakers in
     * the path.
     */
    public static StringRequest getShareSpeakerRequest(Context mContext, final VolleyResponseListener responseListener, String idEvent, String idSpeaker) {
        DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = String.format("https://api.backend.example/api/v1/events/%s/speakers/%s/share_url", idEvent,idSpeaker)
                + "?access_token="
                + mDatabaseHandler.getToken();
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, Url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<shareUrl>() {
                            }.getType();
                            shareUrl resp = gson.fromJson(s.toString(), listType);
                            responseListener.onResponse(resp.getUrl(), StaticResources.SERVICE_SHARE);
                        } catch (Exception e) {
                            responseListener.onError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseListener.onResponse("",StaticResources.SERVICE_TYPE_ERROR_ON_SHARE);
            }
        });
        return jsonRequest;
    }

    /**
     * Gson target for all four share responses. Only the "url" key is mapped, and any other keys
     * in the body are ignored.
     */
    static class shareUrl{
        @SerializedName("url")
        String url;

        public shareUrl(String url){
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
