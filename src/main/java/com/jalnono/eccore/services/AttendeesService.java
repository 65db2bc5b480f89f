/*
 * Builds Volley GET requests against an event's attendee endpoints. On success each one parses the
 * JSON with Gson, stores the result through the ORM singletons and passes it to the caller's
 * VolleyResponseListener. Every method only constructs a request; the caller must add it to a
 * RequestQueue, and results and failures arrive later through onResponse or onError. The list
 * requests differ in which fields they ask for and in what they report: the attendee list itself,
 * or whether the logged user appears in it. getCachedRequest checks ORMCache under the key
 * C_ATTENDEES, so the list is fetched only when that table is due for a refresh.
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
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendeesService extends BaseService
{

    /**
     * Pages through attendees. Limit and offset go both into the JSON body and into the query
     * string, so limit 50 and offset 100 give a URL ending in ?limit=50&offset=100, followed by
     * the getLanguage suffix. Unlike the other list requests here, this one sends no access_token.
     */
    public static CustomJsonArrayRequest getLongRequest(final Context mContext, final VolleyResponseListener responseListener, int offsetI, int limitI, final String mEventId,boolean loginInfo)
    {
        JSONObject jsonBody = new JSONObject();
        try
        {
            jsonBody.put("limit",limitI );
            jsonBody.put("offset",offsetI );
        }
        catch (Exception e)
        {}

        final String url            = String.format("https://api.conference-host.example/api/v1/events/%s/attendees", mEventId);
        final String fields = "?limit="+limitI+"&offset="+offsetI + getLanguage(mContext,mEventId);
        final CustomJsonArrayRequest request            = new CustomJsonArrayRequest(Request.Method.GET, url+fields, jsonBody, responseListener, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type subType = new TypeToken<List<Attendee>>(){}.getType();
                    List<Attendee> listObjects = gson.fromJson(response.toString(),subType);
                    DatabaseHandler mDataBaseHandler = new DatabaseHandler(mContext);
                    // Gson builds an ArrayList for a List target type, which is why the cast to
                    // ArrayList succeeds.
                    ORMAttendee.getInstance(mContext).insertAttendeesList((ArrayList<Attendee>) listObjects,mEventId);
                    // The listener is called only after the rows are inserted, so a caller that
                    // reads ORMAttendee inside the callback already sees the new data.
                    responseListener.onResponse(listObjects,StaticResources.SERVICE_ATTENDEE);
                }
                catch (Exception e)
                {
                    // Any parse or storage error, including a null list reaching the cast or
                    // insert, is reported through onError with the exception text.
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                responseListener.onError(error.toString());
            }
        });
        // HIGH priority makes the queue dispatch this request ahead of normal-priority requests
        // that are waiting at the same time.
        request.setPriority(Request.Priority.HIGH);

        return request;
    }

    /**
     * Returns null when ORMCache reports that the C_ATTENDEES table for this event is still fresh,
     * so callers must check for null before queueing. When a refresh is due, the timestamp is
     * written as soon as the request is built. getAttRequest writes it again after a successful
     * store.
     */
    public static CustomJsonArrayRequest getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId)
    {
        CustomJsonArrayRequest request = null;
        boolean doRequest = ORMCache.getInstance(mContext).doRefreshTable("C_ATTENDEES", mEventId);
        if(doRequest){
            request = getAttRequest(mContext,responseListener,mEventId);
            ORMCache.getInstance(mContext).inserTimestampActual("C_ATTENDEES", mEventId);
        }
        return request;
    }

    public static CustomJsonArrayRequest getAttRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId)
    {
        JSONObject jsonBody = new JSONObject();
        final String url            = String.format("https://api.conference-host.example/api/v1/events/%s/attendees", mEventId);
        // Requests only the listed attendance, user and photo fields, authenticates with the
        // stored token and appends the language suffix.
        String fields =  "?fields=attendance.first_name,attendance.last_name,attendance.role,attendance.company,users_data.photo_url,attendance.user_id,attendance.id,users.public_account,attendance.category_id,attendance.ticket_id&access_token="+ new DatabaseHandler(mContext).getToken() + getLanguage(mContext,mEventId);
        final CustomJsonArrayRequest request            = new CustomJsonArrayRequest(Request.Method.GET, url+fields, jsonBody, responseListener, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type subType = new TypeToken<List<Attendee>>(){}.getType();
                    List<Attendee> listObjects = gson.fromJson(response.toString(),subType);
                    ORMAttendee.getInstance(mContext).insertAttendeesList((ArrayList<Attendee>) listObjects,mEventId);
                    // Writing the timestamp again after a successful store makes the refresh
                    // window count from the last stored response.
                    ORMCache.getInstance(mContext).inserTimestampActual("C_ATTENDEES", mEventId);
                    responseListener.onResponse(listObjects,StaticResources.SERVICE_ATTENDEE);
                }
                catch (Exception e)
                {
                    System.out.println(e.toString());
                    // Failures report the fixed code ATTNOTFOUND rather than the exception text,
                    // so callers can match on that string.
                    responseListener.onError("ATTNOTFOUND");
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                responseListener.onError(error.toString());
            }
        });
        request.setPriority(Request.Priority.HIGH);
        // The tag "0" lets a caller cancel this request, together with every other request tagged
        // "0", through RequestQueue.cancelAll.
        request.setTag("0");
        return request;
    }



    /**
     * Fetches a slim attendee list to find out whether the logged user is registered in the event.
     * The listener receives a Boolean instead of the list, though the list is still stored in
     * ORMAttendee. No language suffix is appended here.
     */
    public static CustomJsonArrayRequest getUserIdsRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId)
    {
        JSONObject jsonBody = new JSONObject();
        final DatabaseHandler   mDatabaseHandler    = new DatabaseHandler(mContext);
        final String url            = String.format("https://api.conference-host.example/api/v1/events/%s/attendees", mEventId);
        final String fields = "?fields=attendance.user_id,attendance.id,users.public_account,attendance.last_name,attendance.first_name," +
                "users_data.photo_url&access_token="+mDatabaseHandler.getToken();
        final CustomJsonArrayRequest request            = new CustomJsonArrayRequest(Request.Method.GET, url+fields, jsonBody, responseListener, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response)
            {
                try
                {
                    User user = ORMUser.getInstance(mContext).getUser();
                    // The logged user is registered in the event when its id appears in the attendee list
                    boolean loginInfo =false;
                    Gson gson = new Gson();
                    Type subType = new TypeToken<List<Attendee>>(){}.getType();
                    List<Attendee> listObjects = gson.fromJson(response.toString(),subType);
                    // Compares the parsed user_id of each attendee with the logged user's id.
                    for(Attendee attendee : listObjects){
                        // Both ids go through String.valueOf, so ids of different types compare by
                        // their text: 42 and "42" match. The loop does not stop at the first
                        // match, and a null user throws, which ends in onError.
                        if(String.valueOf(user.getId()).equals(String.valueOf(attendee.getUser_id()))){
                            loginInfo =true;
                        }
                    }
                    if(loginInfo){
                        // Only a match marks the event as logged for this user; when there is no
                        // match, nothing is updated.
                        ORMUser.getInstance(mContext).updateEventLogged(mEventId, user.getId(), mContext);
                    }

                    DatabaseHandler mDataBaseHandler = new DatabaseHandler(mContext);
                    ORMAttendee.getInstance(mContext).insertAttendeesList((ArrayList<Attendee>) listObjects,mEventId);
                    responseListener.onResponse(loginInfo,StaticResources.SERVICE_ATTENDEE);
                }
                catch (Exception e)
                {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                responseListener.onError(error.toString());
            }
        });
        request.setPriority(Request.Priority.HIGH);
        request.setTag("0");
        return request;
    }

    /**
     * Fetches one attendee's full record, copies its QR code onto the matching user row with
     * updateUserQR, and then hands the Attendee to the listener. No priority is set, so the
     * request keeps the default.
     */
    public static StringRequest getAttendeeInfoRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId, String mAttendeeId)
    {
        final JSONObject jsonBody = new JSONObject();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        final String resource =  String.format("https://api.conference-host.example/api/v1//events/%s/attendees/%s", mEventId, mAttendeeId);
        final String fields = "?access_token="+ mDatabaseHandler.getToken() + getLanguage(mContext, mEventId);
        final StringRequest mStringRequest = new StringRequest(Request.Method.GET, resource+fields, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try
                {
                    final Gson gson = new Gson();
                    Type subType = new TypeToken<Attendee>(){}.getType();
                    // A body that is not an attendee object makes Gson throw, and a null result
                    // fails at getQr_code; both cases end in onError.
                    Attendee mAttendee = gson.fromJson(response, subType);
                    mDatabaseHandler.updateUserQR(mAttendee.getQr_code(),mAttendee.getUser_id());
                    responseListener.onResponse(mAttendee,StaticResources.SERVICE_ATTENDEE);
                }
                catch (Exception e)
                {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                responseListener.onError(error.toString());
            }
        });
        return mStringRequest;
    }

    /**
     * Returns null without building anything when mAttendeeId is empty, so callers must check for
     * null before queueing.
     */
    public static StringRequest getRegistrationRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId, final String mAttendeeId)
    {

        final DatabaseHandler   mDatabaseHandler    = new DatabaseHandler(mContext);
        StringRequest mStringRequest = null;
        if(!mAttendeeId.equals("")){
            final String resource =  String.format("https://api.conference-host.example/api/v1/events/%s/attendees/%s/public_registration_questionarie", mEventId, mAttendeeId);
            final String fields = "?access_token="+ mDatabaseHandler.getToken() + getLanguage(mContext, mEventId);
            mStringRequest = new StringRequest(Request.Method.GET, resource+fields, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    // A response carrying a "status" field is an error answer
                    if(!response.contains("status")){
                        Gson gson = new Gson();
                        Type subType = new TypeToken<List<Registration>>(){}.getType();
                        List<Registration> listObjects = gson.fromJson(response.toString(),subType);
                        DatabaseHandler mDataBaseHandler = new DatabaseHandler(mContext);
                        // Stored registrations are keyed by the attendee id, not the event id, and
                        // are then reported under SERVICE_MY_REGISTRATION.
                        ORMRegistration.getInstance(mContext).insertRegistrationList((ArrayList<Registration>) listObjects,mAttendeeId);
                        responseListener.onResponse(listObjects,StaticResources.SERVICE_MY_REGISTRATION);
                    }else{
                        // The caller receives the localized error_on_login string, not the
                        // server's message.
                        responseListener.onError(mContext.getString(R.string.error_on_login));
                    }

                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    responseListener.onError(error.toString());
                }
            })
            {

            };
        }

        return mStringRequest;
    }

}
