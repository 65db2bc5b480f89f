/*
 * Builds Volley requests that fetch or post an attendee's leads for an event, and that create or
 * update notes, all tied to the user stored in DatabaseHandler. Every builder puts that user's id
 * into the REST path and returns a configured request without queuing it, so the caller must add
 * it to a request queue. On success the body is mapped to model objects with Gson and written to
 * the matching ORM store. Only after that is it handed to the VolleyResponseListener with a
 * StaticResources service tag. Volley errors and mapping failures go to the listener's onError.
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
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMleads;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadsService extends BaseService {

	/**
	 * Builds a high-priority GET for the leads the current user holds in event eventID. The parsed
	 * list is stored through ORMleads for that event before the listener receives it.
	 */
	public static CustomJsonArrayRequest getRequest(final Context mContext, final String eventID,
			final VolleyResponseListener responseListener ) {
		JSONObject jsonParams = new JSONObject();

		// A usable user needs an id and a user token. Otherwise the listener gets USER ERROR at
		// once, before any request exists, and idUser stays empty.
		User mUser = new DatabaseHandler(mContext).getUser();
		String idUser = "";
		if (mUser != null && mUser.getId() != null
				&& mUser.getUser_token() != null) {
			idUser = mUser.getId();
		} else {
			idUser = "";
            responseListener.onError("USER ERROR");

		}

		// SERVICIO PARA LA LISTA DE LEAD DE USUARIO

		String urlservice = "https://service.example/api/v1/events/%s/leads/%s";
		// With eventID 12 and user id 7 the path becomes .../events/12/leads/7.
		urlservice = String.format(urlservice, eventID, idUser);
		// The access token comes from a second DatabaseHandler instance and travels as a query
		// parameter, not as a header.
		String url = urlservice + "?access_token="
				+ new DatabaseHandler(mContext).getToken();

		// The empty jsonParams object is passed as the body argument. responseListener goes to
		// CustomJsonArrayRequest and is also used by the anonymous callbacks below.
		CustomJsonArrayRequest headerRequest = new CustomJsonArrayRequest(
				Request.Method.GET, url, jsonParams, responseListener,

				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						try {
							ArrayList<Lead> listofLeads;
							// The anonymous TypeToken subclass keeps the List<Lead> generic type
							// at runtime, which Gson needs to build Lead objects instead of plain
							// maps.
							Type listType = new TypeToken<List<Lead>>() {
							}.getType();
							Gson gson = new Gson();
							listofLeads = gson.fromJson(response.toString(),listType);
							
							// Storing comes before notifying, so a listener that reads ORMleads
							// for this event already sees the new rows. An exception here skips
							// onResponse and reaches onError instead.
							ORMleads.getInstance(mContext).insertLeadsList(listofLeads,eventID);
							if (responseListener != null)
								responseListener.onResponse(listofLeads, StaticResources.SERVICE_LEADS);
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
		// HIGH priority lets Volley dispatch this ahead of normal-priority requests waiting in the
		// same queue.
		headerRequest.setPriority(Request.Priority.HIGH);
		return headerRequest;
	}

	 /**
	  * Builds a form-encoded POST that records a lead (attendee, rate and note) for the current
	  * user in eventId. It returns null when no usable user is stored, so callers must check
	  * before queuing.
	  */
	 public static StringRequest getPostRequest(
			 final Context mContext, final VolleyResponseListener responseListener,
			  final String eventId,  final String attendeeId,  final String note,  final String rate, IUserRegistrationBack back) {

	        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);

	    	User mUser = mDatabaseHandler.getUser();
	    	String idUser = "";
	    	if (mUser != null && mUser.getId() != null && mUser.getUser_token() != null){
	    		 idUser = mUser.getId();
	    	} else {
	    		 // When back is non-null the inherited showAlertUserLogged shows the
	    		 // registration-required message. Either way no request is built.
	    		 StringRequest stringRequest = null;
	    		 if (back != null){
	    			showAlertUserLogged(mContext.getString(R.string.user_registration_required), back, mContext);
	    		}

	    		return stringRequest;}

	    	
	        String urlservice =  "https://service.example/api/v1/events/%s/leads/%s";
	        // For eventId 12 and user 7 this yields .../events/12/leads/7, the same path the GET
	        // in getRequest reads from.
	        urlservice = String.format(urlservice, eventId, idUser);
	        String url = urlservice + "?access_token="+ new DatabaseHandler(mContext).getToken();
			System.out.println("LEADS " + urlservice);
	       // The response body is parsed as a JSON array of leads, like the GET response, and
	       // stored for eventId.
	       StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
	            @Override
	            public void onResponse(String response) {


                    System.out.println("LEADS " + response);
	            	Type listType = new TypeToken<List<Lead>>() {}.getType();
					Gson gson = new Gson();
					ArrayList<Lead> listLeads;
					try {
						listLeads = gson.fromJson(response.toString(),listType);
						// Parsing and storing share one try, so a bad body or a storage failure
						// reports onError. The return below then keeps onResponse from also
						// firing.
						ORMleads.getInstance(mContext).insertLeadsList(listLeads,eventId);
					} catch (Exception e) {
						if (responseListener != null)
							responseListener.onError(e.toString());
						return;
					}
	            	if (responseListener != null) {
						// The listener receives the posted note text, not the stored lead list,
						// under the SERVICE_LEADS tag.
						responseListener.onResponse(note, StaticResources.SERVICE_LEADS);
					}



	            }
	        }, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	            	if (responseListener != null)
	            		responseListener.onError(error.toString());
	            }
	        }) {
	    		
	            @Override
	            protected Map<String, String> getParams() {
	                // Volley calls getParams when it builds the body, so the user is checked again
	                // at send time. If the user is gone the form stays empty and the listener also
	                // gets USER ERROR.
	                Map<String, String> params = new HashMap<String, String>();

					User mUser = mDatabaseHandler.getUser();
					if (mUser != null && mUser.getId() != null && mUser.getUser_token() != null){
		        			params.put("attendee_id", attendeeId);
		                	params.put("rate", rate);
		                	params.put("note", note);
		        			
		        		} else {
		        			 if (responseListener != null)
		        				 responseListener.onError("USER ERROR");
		        		}
	   
	                return params;
	            }
	            
	            // Declares the form encoding that matches the fields built in getParams.
	            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError { 
		           
		            	 Map<String, String> params = new HashMap<String, String>();
	                     params.put("Content-Type","application/x-www-form-urlencoded");	                    
	                     
	                     return params;
	            	
	                   
	            } 
	            
	        };
	    	
			
	    	
			return stringRequest;
	    	
	    
	}

	/**
	 * Builds a high-priority PUT to the current user's notes collection, with a JSON body naming
	 * the note text and the resource it belongs to. The response is read as an array of that
	 * user's notes.
	 */
	public static CustomJsonArrayRequest getPUT2Request(final Context mContext, final VolleyResponseListener responseListener,
			 String userMessage,  String resourceType,  String resourceId, String id) {
		JSONObject jsonParams = new JSONObject();


		User mUser = new DatabaseHandler(mContext).getUser();
		String idUser = "";
		if (mUser != null && mUser.getId() != null && mUser.getUser_token() != null){
			idUser = mUser.getId();
		} else {
			idUser = "";
			if (responseListener != null)
				responseListener.onError("USER ERROR");
		}

		// Unlike the other builders here, this URL carries no access_token query parameter;
		// user_id is sent in the body instead.
		String url = "https://service.example/api/v1/users/" + idUser + "/notes";

	
		JSONObject params = new JSONObject();
        
        try {
			params.put("user_id", idUser);
				
			params.put("note", userMessage);
				
			params.put("resource_type", resourceType);
			
			params.put("resource_id", resourceId);			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// idUser is reassigned above, so this final copy is what the anonymous listener can
		// capture.
		final String userId = idUser;
		CustomJsonArrayRequest headerRequest = new CustomJsonArrayRequest(
				Request.Method.PUT, url, params, responseListener,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						try {
							Type listType = new TypeToken<List<Note>>() {
							}.getType();
							Gson gson = new Gson();
							ArrayList<Note> listOfNotes = gson.fromJson(
									response.toString(), listType);
							DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
							// The notes are stored under this user with the fixed argument "0",
							// the same value every notes store call in this file passes.
							ORMNotes.getInstance(mContext).insertNotesList(listOfNotes, userId, "0");
							if (responseListener != null)
								responseListener.onResponse(listOfNotes, StaticResources.SERVICE_NOTES);
						} catch (Exception e) {
							System.out.println(e.toString());
							if (responseListener != null)
								responseListener.onError(e.toString());
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						if (responseListener != null)
							responseListener.onError(error.toString());

					}
				});

		headerRequest.setPriority(Request.Priority.HIGH);
		return headerRequest;
	}
	
	
	/**
	 * Builds a high-priority PUT that edits one existing note, id, of the current user. The JSON
	 * object the server returns then refreshes that note in ORMNotes.
	 */
	public static CustomJsonRequest getPut3Request(final Context mContext, final VolleyResponseListener responseListener
			,  String userMessage,  String resourceType,  String resourceId, String id) {

		
		final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);

		JSONObject jsonParams = new JSONObject();
		// A failure while filling the body is reported to the listener as params error.
		try {
				jsonParams.put("note", userMessage);
				jsonParams.put("resource_type", resourceType);
				jsonParams.put("resource_id", resourceId);			
			
			} catch (Exception e) {
				responseListener.onError("params error");
			}

		String idUser = "";
		User mUser = mDatabaseHandler.getUser();		
    	if (mUser != null && mUser.getId() != null && mUser.getUser_token() != null){
    		 idUser = mUser.getId();    		 
    	} else {
    		 responseListener.onError("USER ERROR");
    		}
    

		// Both tokens go in the query string. For user 7 and note id 3 the path is
		// .../users/7/notes/3, followed by access_token and user_token.
		String url = "https://service.example/api/v1/users/" + idUser + "/notes/" + id + "?access_token="+ mDatabaseHandler.getToken() + "&user_token="+ (mUser != null ? mUser.getUser_token() : null);

		CustomJsonRequest requestobject = new CustomJsonRequest(
				Request.Method.PUT, url, jsonParams, responseListener,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {

	            	
			            	// The reply is a single note, mapped from its string form with Gson.
			            	// It is written with updateNote before setContext attaches the Android
			            	// context and the listener is called.
			            	Note note = new Gson().fromJson(String.valueOf(response), Note.class);
			            	ORMNotes.getInstance(mContext).updateNote(note, "0");
			            	note.setContext(mContext);
							if (responseListener != null) {
								responseListener.onResponse(note, StaticResources.SERVICE_NOTES);
							}		

						} catch (Exception e) {
							System.out.println(e.toString());
							if (responseListener != null)
								responseListener.onError(e.toString());
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
						if (responseListener != null)
							responseListener.onError(error.toString());

					}
				});

		requestobject.setPriority(Request.Priority.HIGH);
		return requestobject;
	}
}
