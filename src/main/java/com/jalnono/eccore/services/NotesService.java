/*
 * Builds Volley requests that list, create and edit the current user's notes, keyed by the user
 * stored in DatabaseHandler. Listing can be gated by the per-user C_NOTES timestamp in ORMCache.
 * Creation is a form-encoded POST that returns null, and may show a registration alert, when no
 * usable user is stored. Editing is a JSON PUT to one note. Responses are mapped to Note objects
 * with Gson, written to ORMNotes with the fixed value "0", and then passed to the listener with
 * SERVICE_NOTES.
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
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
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
import org.json.JSONObject;

public class NotesService extends BaseService {

	// Usando cache
	public static CustomJsonArrayRequest getCachedNotesRequest(Context context, VolleyResponseListener responseListener,  String idUser) {
		
		// Returns a notes GET only when ORMCache reports the C_NOTES entry for idUser as due, and
		// otherwise null, so callers must check before queuing. idUser serves only as the cache
		// key; the request itself reads the user from DatabaseHandler.
		CustomJsonArrayRequest request = null;
		boolean doRefresh = ORMCache.getInstance(context).doRefreshTable("C_NOTES", idUser);
		if (doRefresh) {
			request = getRequest(context, responseListener);
			// The timestamp is recorded as soon as the request is built, before its response
			// arrives.
			ORMCache.getInstance(context).inserTimestampActual("C_NOTES", idUser);
		}	
		return request;
	}

	// Sin usar cache
	public static CustomJsonArrayRequest getRequest(final Context mContext,
			final VolleyResponseListener responseListener) {
		// Builds the uncached high-priority GET for all notes of the stored user. The returned
		// array goes to insertNotesList under that user id before the listener gets it.
		JSONObject jsonParams = new JSONObject();
		
		User mUser = new DatabaseHandler(mContext).getUser();
		String idUser = "";
		// Without an id and a user token, the listener gets USER ERROR and the path is built with
		// an empty id.
		if (mUser != null && mUser.getId() != null && mUser.getUser_token() != null){
			idUser = mUser.getId();
		} else {
			idUser = "";
			if (responseListener != null)
				responseListener.onError("USER ERROR");
		}

		// For user 7 the URL is .../users/7/notes?access_token= followed by the stored token.
		String urlservice =  "https://service.example/api/v1/users/" + idUser + "/notes";
		String url = urlservice + "?access_token="+ new DatabaseHandler(mContext).getToken();
		
		// This is a final copy, because idUser is reassigned and the anonymous listener needs an
		// effectively final value.
		final String userId = idUser;
		CustomJsonArrayRequest headerRequest = new CustomJsonArrayRequest(
				Request.Method.GET, url, jsonParams, responseListener,
				
				new Response.Listener<JSONArray>() {
					
					@Override
					public void onResponse(JSONArray response) {
						try {
							ArrayList<Note> listOfNotes;
							Type listType = new TypeToken<List<Note>>() {
							}.getType();
							Gson gson = new Gson();
							listOfNotes = gson.fromJson(response.toString(),
									listType);
							DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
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
	 * Builds the form-encoded POST that creates one note on a resource; the server's reply is read
	 * as the created Note.
	 */
	public static StringRequest getPostRequest(
			 final Context mContext, final VolleyResponseListener responseListener,
			  final String userMessage,  final String resourceType,  final String resourceId, IUserRegistrationBack back) {

		
	
		 final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
		
    	final User mUser = mDatabaseHandler.getUser();		
    	String idUser = "";
    	if (mUser != null && mUser.getId() != null && mUser.getUser_token() != null){
    		 idUser = mUser.getId();    		 
    	} else {
    		 // No request is built without a usable user: null is returned, and the registration
    		 // alert is shown only when back is non-null.
    		 StringRequest stringRequest = null;
    		 if (back != null){
    			showAlertUserLogged(mContext.getString(R.string.user_registration_required), back, mContext);
    		} 
    		
    		return stringRequest;}

    	
        String urlservice =  "https://service.example/api/v1/users/" + idUser + "/notes";
        String url = urlservice + "?access_token="+ new DatabaseHandler(mContext).getToken();

       StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            	
            	Note note;
            	try {
            		// The reply is a single note object. setContext runs inside the try, so a null
            		// result from Gson, as for an empty body, also lands in onError.
            		note = new Gson().fromJson(String.valueOf(response), Note.class);
            		note.setContext(mContext);
            	} catch (Exception e) {
            		if (responseListener != null)
            			responseListener.onError(e.toString());
            		// Returning here keeps a failed parse from being stored or reported as
            		// success.
            		return;
            	}
            	new DatabaseHandler(mContext);
            	ArrayList<Note> listOfNotes = new ArrayList<Note>();
            	listOfNotes.add(note);
				// The single note is wrapped in a list for insertNotesListWithNoDelete. mUser here
				// is the user captured when the request was built, not the one read in getParams.
				ORMNotes.getInstance(mContext).insertNotesListWithNoDelete(listOfNotes, mUser.getId(), "0");
				if (responseListener != null) {
					responseListener.onResponse(note, StaticResources.SERVICE_NOTES);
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
                Map<String, String> params = new HashMap<String, String>();

				// getParams runs when Volley builds the body, so the user is read again at send
				// time. If the user is missing the form stays empty and the listener gets USER
				// ERROR.
				User mUser = mDatabaseHandler.getUser();		
	        	if (mUser != null && mUser.getId() != null && mUser.getUser_token() != null){
	        			params.put("note", userMessage);
	                	params.put("resource_type", resourceType);
	                	params.put("resource_id", resourceId);
	        			
	        		} else {
	        			 if (responseListener != null)
	        				 responseListener.onError("USER ERROR");
	        		}
   
                return params;
            }
            
            // The content type matches the form fields that getParams supplies.
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError { 
	           
	            	 Map<String, String> params = new HashMap<String, String>();
                     params.put("Content-Type","application/x-www-form-urlencoded");	                    
                     
                     return params;
            	
                   
            } 
            
        };
    	

		return stringRequest;
    	
    
}

	/**
	 * Builds the high-priority JSON PUT that edits note id of the current user. The returned
	 * object then refreshes that one note in ORMNotes.
	 */
	public static CustomJsonRequest getPut3Request(final Context mContext, final VolleyResponseListener responseListener
			,  String userMessage,  String resourceType,  String resourceId, String id) {


		final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);

		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("note", userMessage);
			jsonParams.put("resource_type", resourceType);
			jsonParams.put("resource_id", resourceId);

		} catch (Exception e) {
			// A failure while filling the JSON body is reported to the listener as params error.
			responseListener.onError("params error");
		}

		String idUser = "";
		User mUser = mDatabaseHandler.getUser();
		if (mUser != null && mUser.getId() != null && mUser.getUser_token() != null){
			idUser = mUser.getId();
		} else {
			responseListener.onError("USER ERROR");
		}


		// Both tokens go in the query string. For user 7 and note 3 the path is
		// .../users/7/notes/3, followed by access_token and user_token.
		String url = "https://service.example/api/v1/users/" + idUser + "/notes/" + id + "?access_token="+ mDatabaseHandler.getToken() + "&user_token="+ mUser.getUser_token();

		CustomJsonRequest requestobject = new CustomJsonRequest(
				Request.Method.PUT, url, jsonParams, responseListener,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {


							// The reply is one note object, written with updateNote before the
							// context is attached and the listener is called.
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
