/*
 * Builds a high-priority GET for the confirmed one-to-one meetings of a given user at an event.
 * The JSON array is mapped to Meeting objects with Gson and stored through ORMSchedule. The list
 * then goes to the listener with the SERVICE_MEETINGS tag. The caller supplies the user, whose id
 * and token go into the URL, so user must not be null.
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
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Meeting;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingsService extends BaseService {

	public static CustomJsonArrayRequest getRequest(final Context mContext, final VolleyResponseListener responseListener
			,final String eventID, final User user) {
		JSONObject jsonParams = new JSONObject();
		DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
		// The event's day map is read once, when the request is built, and the response callback
		// captures it for insertMeetingList.
		HashMap<String, String> hashDays = mDatabaseHandler.getHashDaysbyEventId(eventID);

        // For event 12 and user 7 the path is .../event_user_confirmed_meetings/12/7.
        String url = String.format("https://service.example/api/v1/onetoone/event_user_confirmed_meetings/%s/%s", eventID, user.getId()); 

		// The access token and the user token both go in the query string, followed by the suffix
		// getLanguage returns for this event.
		url = url + "?access_token="+ mDatabaseHandler.getToken() 
				+ "&user_token="+user.getUser_token()+ getLanguage(mContext, eventID);		
		
		CustomJsonArrayRequest request = new CustomJsonArrayRequest(
				Request.Method.GET, url, jsonParams, responseListener,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						try {

							Type listType = new TypeToken<List<Meeting>>(){}.getType();
							Gson gson = new Gson();
							ArrayList<Meeting> listOfMeetings = gson.fromJson(response.toString(), listType);
							ORMSchedule.getInstance(mContext).insertMeetingList(listOfMeetings, eventID, hashDays);
							responseListener.onResponse(listOfMeetings, StaticResources.SERVICE_MEETINGS);
						} catch (Exception e) {
							System.out.println(e.toString());
							responseListener.onError(e.toString());
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						responseListener.onError(error.toString());

					}
				});
		request.setPriority(Request.Priority.HIGH);
		return request;
	}

}
