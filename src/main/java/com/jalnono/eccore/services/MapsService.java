/*
 * Builds a high-priority GET that downloads an event's maps and maps the JSON array to Maps
 * objects with Gson. The maps are stored through ORMmaps, and the list then goes to the listener
 * with the SERVICE_MAPS tag. The request is returned, not queued. No stored user is checked; only
 * the access token from DatabaseHandler is sent.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMmaps;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapsService {
	
	public static CustomJsonArrayRequest getRequest(final Context context, final VolleyResponseListener responseListener, final String eventId) {
		
		JSONObject jsonParams = new JSONObject();

		DatabaseHandler mDatabaseHandler = new DatabaseHandler(context);
		
		// For eventId 12 the path is .../events/12/maps, and the access token is then appended as
		// a query parameter.
		String url = String.format("https://service.example/api/v1/events/%s/maps", eventId);
		url = url + "?access_token="+ mDatabaseHandler.getToken();

		CustomJsonArrayRequest request = new CustomJsonArrayRequest(
				Request.Method.GET, url, jsonParams, responseListener,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						try {

	            	Type listType = new TypeToken<List<Maps>>(){}.getType();
					Gson gson = new Gson();
					ArrayList<Maps> listOfMaps = gson.fromJson(response.toString(), listType);
	            	// The rows are written before the listener is notified, so it can already read
	            	// them back from ORMmaps.
	            	ORMmaps.getInstance(context).insertMapsList(listOfMaps);


							responseListener.onResponse(listOfMaps, StaticResources.SERVICE_MAPS);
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
