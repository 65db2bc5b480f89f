/*
 * Builds three requests against the API: login, the logged user's registration answers, and the
 * profile update. Each is only built and returned; the caller queues it. The login and update URLs
 * carry the access token read from DatabaseHandler at build time, so a token must have been stored
 * first. Login writes the parsed User to the database and the update writes the sent fields
 * through ORMUser; both then report to the listener with StaticResources.SERVICE_USER. The
 * registration request is built by AttendeesService.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.User;
import com.jalnono.ecstaticresources.BrandingResources;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Login, the logged user's own registration answers and the profile update.
 */
public class UserService extends BaseService
{
    /**
     * Logs in with email and password. The user is stored before the listener gets it with
     * requestCode 18. A response carrying "status" is a refused login.
     */
    public static StringRequest getRequest(final Context mContext, final VolleyResponseListener responseListener, final String email, final String password, String mEventId, String appId)
    {
        // mEventId is optional. Event 42 gives ".../login?access_token=T&event_id=42", while null
        // ends the URL after the token. appId and the token are appended as they are, with no URL
        // encoding.
        String url = BrandingResources.URL_PATH + "apps/" + appId + "/login?access_token=" + new DatabaseHandler(mContext).getToken()
                + (mEventId == null ? "" : "&event_id=" + mEventId);
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // The test is a substring match over the raw body, so any occurrence of "status",
                // in a key or a value, takes the refusal branch.
                if (!response.contains("status")) {
                    User user;
                    try {
                        user = new Gson().fromJson(response, User.class);
                        // Stored before the listener is called. If parsing or the insert fails,
                        // the method returns early with the generic login error, and onResponse is
                        // never called.
                        new DatabaseHandler(mContext).insertUser(user);
                    } catch (Exception e) {
                        responseListener.onError(mContext.getString(R.string.error_on_login));
                        return;
                    }
                    responseListener.onResponse(user, StaticResources.SERVICE_USER);
                } else {
                    responseListener.onError(mContext.getString(R.string.error_on_login));
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network and HTTP failures pass on Volley's error text, while refusals get the
                // localized R.string.error_on_login message.
                responseListener.onError(error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put(StaticResources.PARAM_USER_USER, email);
                params.put(StaticResources.PARAM_USER_PASSWORD, password);
                return params;
            }
        };
        return mStringRequest;
    }

    /**
     * The logged user's public registration answers for the event (callers pass false for
     * isPrivate; the private questionnaire is never asked for). Null with no logged user or when
     * the user is no attendee of the event. Answers with requestCode 23.
     */
    public static StringRequest getMyRegistrationRequest(Context mContext, VolleyResponseListener responseListener, String mEventId, boolean isPrivate)
    {
        // With no stored user there is no id to look up, so null comes back instead of a request.
        // Callers must check for null before queueing.
        User user = new DatabaseHandler(mContext).getUser();
        if (user == null) {
            return null;
        }
        // The attendee id is looked up locally from the stored user id and the event;
        // AttendeesService builds the actual request from it.
        String attendeeId = ORMAttendee.getInstance(mContext).getAttendeeId(user.getId(), mEventId);
        return AttendeesService.getRegistrationRequest(mContext, responseListener, mEventId, attendeeId);
    }

    /**
     * PUT of the profile fields; latitude and longitude may be null (then they are not sent).
     * On success the sent fields are stored in the user, and the answer goes to the listener with
     * requestCode 18.
     */
    public static CustomJsonRequest getPutUpdateUserRequest(final Context mContext, final VolleyResponseListener responseListener,
            String firstName, String lastName, String company, String role, String phone, String siteUrl, String bio,
            String facebook, String twitter, String linkedin, String google, String email, Double latitude, Double longitude, final String userId)
    {
        // org.json drops a key whose put value is null. That is how a null latitude or longitude
        // goes unsent, and the same holds for any other null argument.
        final JSONObject params = new JSONObject();
        try
        {
            params.put(StaticResources.PARAM_UPDATE_USER_FIRST_NAME, firstName);
            params.put(StaticResources.PARAM_UPDATE_USER_LAST_NAME, lastName);
            params.put(StaticResources.PARAM_UPDATE_USER_COMPANY, company);
            params.put(StaticResources.PARAM_UPDATE_USER_ROLE, role);
            params.put(StaticResources.PARAM_UPDATE_USER_PHONE_, phone);
            params.put(StaticResources.PARAM_UPDATE_USER_SITE_, siteUrl);
            params.put(StaticResources.PARAM_UPDATE_USER_BIO, bio);
            params.put(StaticResources.PARAM_UPDATE_USER_FACEBOOK, facebook);
            params.put(StaticResources.PARAM_UPDATE_USER_TWITTER, twitter);
            params.put(StaticResources.PARAM_UPDATE_USER_LKNDIN, linkedin);
            params.put(StaticResources.PARAM_UPDATE_USER_GOOGLE, google);
            params.put("email", email);
            params.put(StaticResources.PARAM_UPDATE_USER_LAT, latitude);
            params.put(StaticResources.PARAM_UPDATE_USER_LON, longitude);
            params.put(StaticResources.PARAM_UPDATE_USER_ID, userId);
        }
        catch (Exception e)
        {
            responseListener.onError("params error");
        }

        // The user id goes into both the path and the body. getUserToken's result is appended
        // straight after the access token value, with no separator added here.
        String url = BrandingResources.URL_PATH + "users/" + userId + "?access_token=" + new DatabaseHandler(mContext).getToken() + getUserToken(mContext);
        CustomJsonRequest request = new CustomJsonRequest(Request.Method.PUT, url, params, responseListener, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // The params object that was sent is handed to ORMUser, keyed by userId, before
                // the listener fires. A listener that reads the user back therefore sees the new
                // values.
                ORMUser.getInstance(mContext).updateSavedProfile(params, userId);
                responseListener.onResponse(response, StaticResources.SERVICE_USER);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                responseListener.onError(error.toString());
            }
        });
        return request;
    }
}
