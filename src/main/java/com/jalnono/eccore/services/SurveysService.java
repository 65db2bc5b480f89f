/*
 * Works out which surveys an event has and builds the URLs of survey web pages. The have_* checks
 * parse a show_survey body into the inner Survey holder and store the flag through ORMConfig.
 * getEventHasSurveys enqueues all three checks at once, and getCachedEventHasSurveys runs them
 * only when ORMCache says the C_SURVEYS entry needs a refresh. The webview_* methods add the
 * stored user's token and id to the query so that the resulting URL can be loaded directly.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SurveysService extends BaseService {

    /**
     * Requires a stored user, because getUser's result is used without a null check. The response
     * body is ignored: on any successful response the listener receives the URL itself, tagged
     * SERVICE_SESSIONS_SURVEYS, so the request only confirms the page answers before the URL is
     * passed on.
     */
    public static StringRequest getEventSessionSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId, final String mSessionId, final String mUserId){
        User user= ORMUser.getInstance(mContext).getUser();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        // VolleyConnector.apiUrl wraps the formatted address. The token, user_token and user_id
        // parameters are added after it, and here user_id is the mUserId argument.
        String Url = VolleyConnector.apiUrl(String.format("https://api.backend.example/api/v1/events/%s/sessions/%s/webview_session_survey/%s", mEventId,mSessionId,mUserId))
                + "?access_token="
                + mDatabaseHandler.getToken();
        Url+= "&user_token="+user.getUser_token();
        Url+= "&user_id="+mUserId;
        final String finalUrl = Url;
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, Url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            if(responseListener!=null) {
                                responseListener.onResponse(finalUrl, StaticResources.SERVICE_SESSIONS_SURVEYS);
                            }
                        }catch (Exception e){
                            if(responseListener!=null) {
                                responseListener.onError(e.toString());
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(responseListener!=null) {
                    responseListener.onError(volleyError.toString());
                }
            }
        });
        return jsonRequest;
    }
    /**
     * Sends nothing: the URL is handed to the listener synchronously and null is returned, so a
     * caller must not queue the result, and the listener must be non-null. The user_id parameter
     * comes from the stored user, while mUserId appears only in the path.
     */
    public static StringRequest getEventSpeakerSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId, final String mSpeakerId, final String mUserId){
        User user= ORMUser.getInstance(mContext).getUser();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = VolleyConnector.apiUrl(String.format("https://api.backend.example/api/v1/events/%s/speakers/%s/webview_speaker_survey/%s", mEventId,mSpeakerId,mUserId))
                + "?access_token="
                + mDatabaseHandler.getToken();
        Url+= "&user_token="+user.getUser_token();
        Url+= "&user_id="+user.getId();
        responseListener.onResponse(Url, StaticResources.SERVICE_SPEAKERS_SURVEYS);
        return null;
    }

    /**
     * Returns the post-event survey page URL without making any request. The user_id argument
     * fills the path, while the query's user_id is the stored user's id.
     */
    public static String getPostEventSurveysWeb(final Context mContext, final String mEventId,final String user_id) {
        User user= ORMUser.getInstance(mContext).getUser();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = VolleyConnector.apiUrl(String.format("https://api.backend.example/api/v1/events/%s/webview_post_event_survey/%s", mEventId, user_id))
                + "?access_token="
                + mDatabaseHandler.getToken();
        Url+= "&user_token="+user.getUser_token();
        Url+= "&user_id="+user.getId();
        return Url;
    }

    /**
     * Gson holder for the have_* responses. The show_survey value is kept as a string and stored
     * unchanged.
     */
    class Survey{
        @SerializedName("show_survey")
        String showSurvey;

        public Survey(String showSurvey){
            this.showSurvey = showSurvey;
        }

        public String getShowSurvey() {
            return showSurvey;
        }

        public void setShowSurvey(String showSurvey) {
            this.showSurvey = showSurvey;
        }
    }

    /**
     * C_SURVEYS is stamped right after the three checks are enqueued, before any response arrives,
     * so checks that fail still mark the cache as refreshed. When no refresh is due, nothing is
     * sent.
     */
    public static void getCachedEventHasSurveys(Context mContext,final VolleyResponseListener responseListener, String mEventId){
        if(ORMCache.getInstance(mContext).doRefreshTable("C_SURVEYS", mEventId)) {
            getEventHasSurveys(mContext,responseListener,mEventId);
            ORMCache.getInstance(mContext).inserTimestampActual("C_SURVEYS", mEventId);

        }
    }

    public static void getEventHasSurveys(Context mContext,final VolleyResponseListener responseListener, String mEventId){
        // An empty event id sends nothing, and a null one throws NullPointerException from equals.
        if(!mEventId.equals("")) {
            //SESSION
            StringRequest sessionSurvey = getEventSessionSurveysRequest(mContext, responseListener, mEventId,true);
            VolleyConnector.getInstance(mContext).getRequestQueue().add(sessionSurvey);

            //SPEAKER
            StringRequest speakerSurvey = getEventSessionSurveysRequest(mContext, responseListener, mEventId,false);
            VolleyConnector.getInstance(mContext).getRequestQueue().add(speakerSurvey);

            //POSTEVENT
            StringRequest postEventSurvey = gethasPostEventSurveysRequest(mContext, responseListener, mEventId);
            VolleyConnector.getInstance(mContext).getRequestQueue().add(postEventSurvey);
        }
    }
    /**
     * On success this only stores the flag through updatePostEventSurveys and never calls
     * onResponse; only parse and network errors reach the listener. The user parameters are added
     * only when a user is stored.
     */
    public static StringRequest gethasPostEventSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId){
        User user= ORMUser.getInstance(mContext).getUser();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url = String.format("https://api.backend.example/api/v1/events/%s/have_post_event_survey", mEventId)
                + "?access_token="
                + mDatabaseHandler.getToken();
        if(user!=null) {
            Url += "&user_token=" + user.getUser_token();
            Url += "&user_id=" + user.getId();
        }

        StringRequest jsonRequest = new StringRequest(Request.Method.GET, Url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<Survey>(){}.getType();
                            Survey array = gson.fromJson(s.toString(), listType);
                            ORMConfig.getInstance(mContext).updatePostEventSurveys(mEventId,array.getShowSurvey());
                        }catch (Exception e){
                            if(responseListener!=null) {
                                responseListener.onError(e.toString());
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(responseListener!=null) {
                    responseListener.onError(volleyError.toString());
                }
            }
        });
        return jsonRequest;
    }

    /**
     * isFromSession chooses the endpoint and is also passed to updateSurveys, so the flag is
     * stored for the right kind of survey. Both kinds report the show_survey string with the
     * literal tag 6, so a listener cannot tell session results from speaker results by tag.
     */
    public static StringRequest getEventSessionSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId, final boolean isFromSession){
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String Url;
        if(isFromSession){
            Url = String.format("https://api.backend.example/api/v1/events/%s/have_sessions_surveys", mEventId);
        }else{
            Url = String.format("https://api.backend.example/api/v1/events/%s/have_speakers_surveys", mEventId);
        }
        Url += "?access_token="
                + mDatabaseHandler.getToken();
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, Url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<Survey>(){}.getType();
                            Survey array = gson.fromJson(s.toString(), listType);
                            ORMConfig.getInstance(mContext).updateSurveys(mEventId, array.getShowSurvey(), isFromSession);
                            if(responseListener!=null) {
                                responseListener.onResponse(array.getShowSurvey(),6);
                            }
                        }catch (Exception e){
                            if(responseListener!=null) {
                                responseListener.onError(e.toString());
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(responseListener!=null) {
                    responseListener.onError(volleyError.toString());
                }
            }
        });
        return jsonRequest;
    }
}
