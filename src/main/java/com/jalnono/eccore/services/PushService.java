/*
 * Builds a form-encoded POST that asks the backend to send a push notification for the current
 * event. getPostRequest checks the event and the locally stored user before building anything and
 * returns null when either is missing. Volley later calls getParams to build the body, and that
 * reads the user again, so the check also runs at send time. Only failures reach the
 * VolleyResponseListener; a successful response is ignored.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;

import java.util.HashMap;
import java.util.Map;

//Manage Push Notifications Webservices
public class PushService extends BaseService {

    /**
     * @return StringRequest that posts a push notification for the event, or null when there is no event or no registered user.
     */
    public static StringRequest getPostRequest(final Context mContext, final VolleyResponseListener responseListener, final String topic, final String json, IUserRegistrationBack callback, Event mCurrentEvent) {

        final DatabaseHandler databaseHandler = new DatabaseHandler(mContext);

        // No event means no request and no alert; the caller must handle the null return.
        if (mCurrentEvent == null) {
            return null;
        } else {
            User user = databaseHandler.getUser();
            // A user record without id or token counts as unregistered. An alert is shown only
            // when a callback is supplied, and null is returned either way.
            if (user == null || user.getId() == null || user.getUser_token() == null) {
                if (callback != null)
                    showAlertUserLogged(mContext.getString(R.string.user_registration_required), callback, mContext);
                return null;
            }
        }

        User currentUser = databaseHandler.getUser();
        String useId = currentUser.getId();
        String eventId = mCurrentEvent.getId();

        // User token, event id and access token travel in the query string; the notification
        // itself goes in the form body built by getParams.
        String url = "https://api.conference-app.example/api/v1/push" + "?" + "user_token=" + currentUser.getUser_token()
                + "&" + "event_id=" + mCurrentEvent.getId()
                + "&access_token=" + databaseHandler.getToken()
                + getLanguage(mContext, eventId);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    // Success is not reported; responseListener only ever hears about failures.
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (responseListener != null)
                            responseListener.onError(volleyError.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                User currentUser = databaseHandler.getUser();
                // If the user is missing by then, onError receives "USER ERROR" and an empty map
                // is returned, so the POST still goes out with no form fields.
                if (currentUser == null || currentUser.getId() == null || currentUser.getUser_token() == null) {
                    if (responseListener != null)
                        responseListener.onError("USER ERROR");
                } else {
                    String eventId = mCurrentEvent.getId();

                    //Create Post Param:
                    params.put("to", topic);
                    // json is passed through as a plain form value under notification, beside the
                    // topic in to.
                    params.put("notification", json);
                    params.put("owner_id", mCurrentEvent.getOwner_id());
                    params.put("event_id", eventId);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Form encoding matches the key/value map that getParams returns.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        return stringRequest;
    }
}
