/*
 * Builds Volley GET requests against the events API for paged event lists, single events, events
 * picked by a list of ids, and event categories. Each method reads the access token from
 * DatabaseHandler while building the URL and returns the request without queueing it, so the
 * caller must add it to a queue. On success, each callback parses the body with Gson, writes the
 * result through ORMevents, and only then passes it to the VolleyResponseListener tagged
 * SERVICE_EVENTS. Parse or storage exceptions and Volley errors both reach onError as strings.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ConfigApp;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventCategory;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsService extends BaseService {

    /**
     * Request a todos los eventos
     * @param mContext contexto de la aplicación
     * @param responseListener listener de respuesta
     * @param mOfset Inicio de la lista
     * @param mLimit Número de items requeridos
     * @return CustomJsonArrayRequest con Request
     */
    public static CustomJsonArrayRequest getRequest(final Context mContext, final VolleyResponseListener responseListener,int mOfset,int mLimit,final ConfigApp config){

        // The handler supplies both the signed-in user and the access token used in the URL below.
        DatabaseHandler db = new DatabaseHandler(mContext);

        JSONObject jsonRequest = new JSONObject();
        /**
         * Obtener los detalles de autentificación
         */
        User authUser = db.getUser();
        // Stays empty unless a stored user has both an id and a token, and an empty id makes the
        // method refuse to build a request.
        String requestUserId = "";

        if(authUser != null && authUser.getId()!= null && authUser.getUser_token() != null)
            requestUserId = authUser.getId();

        // Paging values go into the query string as given: mLimit 20 and mOfset 40 yield
        // limit=20&offset=40, asking for 20 items starting at offset 40.
        String requestUrl = String.format("https://api.backend.example/api/v1/events")+"?access_token=" + db.getToken()+"&limit="+mLimit+"&offset="+mOfset+"&owner_id="+requestUserId+getLanguage(mContext,"");

        // The null test cannot fail here, because requestUserId starts empty and is only replaced
        // by a non-null id; the empty check is what turns away a missing user.
        if( requestUserId  != null  && !requestUserId.equals("") ){
            /**
             * Creación del request del web Service
             */
            CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.GET, requestUrl, jsonRequest, responseListener, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {

                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<Event>>() {}.getType();
                        // Gson rebuilds the list from the array's text, and a mismatch with Event
                        // throws into the catch below.
                        ArrayList<Event> mListEvents = (ArrayList<Event>) gson.fromJson(response.toString(), listType);
                        DatabaseHandler db = new DatabaseHandler(mContext);
                        // Events are stored before the listener runs, so code reacting to
                        // onResponse can read them back from the local database.
                        ORMevents.getInstance(mContext).insertEventsList(mListEvents);
                        responseListener.onResponse(mListEvents, StaticResources.SERVICE_EVENTS);

                    }catch (Exception e){
                        // Any failure in parsing or storing ends here, and the listener gets only
                        // the exception's string form.
                        responseListener.onError(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            });
            // Only this paged request is raised to high priority; the other requests in this class
            // keep Volley's default.
            request.setPriority(Request.Priority.HIGH);

            return request;
        }
        else
        {
            // Without a usable user, the error is reported at once and null is returned, so
            // callers must check for null before queueing.
            responseListener.onError("USER ERROR");
            return null;
        }

    }

    public static StringRequest getEventByIdRequest(final Context context, final VolleyResponseListener responseListener, String eventId){

        DatabaseHandler db = new DatabaseHandler(context);
        // eventId is placed into the path by %s exactly as passed, so it must already be valid
        // inside a URL path.
        String requestUrl = String.format("https://api.backend.example/api/v1/events/%s",eventId)+"?access_token=" + db.getToken();


        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<Event>() {}.getType();
                    // The body is parsed as one Event object, not a list, so a JSON array here
                    // would make Gson throw and end in onError.
                    Event event = gson.fromJson(response.toString(), listType);
                    DatabaseHandler db = new DatabaseHandler(context);
                    ORMevents.getInstance(context).insertEvent(event);
                    responseListener.onResponse(event, StaticResources.SERVICE_EVENTS);
                }catch (Exception e){
                    responseListener.onError(e.toString());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        });

        return request;

    }

    public static StringRequest getEventListByIdRequest(final Context context, final VolleyResponseListener responseListener, String eventIdList) {

        DatabaseHandler db = new DatabaseHandler(context);

        String requestUrl = String.format("https://api.backend.example/api/v1/events") + "?access_token=" + db.getToken();


        // eventIdList is appended raw, so the caller must pass it already in the form id_where_in
        // expects.
        requestUrl += "&id_where_in="+eventIdList;

        User AttendeeUser = ORMUser.getInstance(context).getUser();
        // User id and token are added only when ORMUser holds a user; if either field is null,
        // string concatenation writes the text null into the URL.
        if(AttendeeUser!=null)
        {
            requestUrl+="&user_id="+AttendeeUser.getId();
            requestUrl+="&user_token="+AttendeeUser.getUser_token();
        }

        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Event>>() {
                    }.getType();
                    ArrayList<Event> mListEvents = (ArrayList<Event>) gson.fromJson(response.toString(), listType);
                    DatabaseHandler db = new DatabaseHandler(context);
                    ORMevents.getInstance(context).insertEventsList(mListEvents);
                    // Every callback in this method checks the listener, so a null listener is
                    // allowed and the request then only refreshes stored events.
                    if(responseListener!=null)
                        responseListener.onResponse(mListEvents, StaticResources.SERVICE_EVENTS);
                } catch (Exception e) {
                    if(responseListener!=null)
                        responseListener.onError(e.toString());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(responseListener!=null)
                    responseListener.onError(error.toString());
            }
        });

        return request;

    }

    public static StringRequest getEventCategoryListRequest(final Context context, final VolleyResponseListener responseListener){

        DatabaseHandler db = new DatabaseHandler(context);
        String requestUrl = String.format("https://api.backend.example/api/v1/categories_events")+"?access_token=" + db.getToken();


        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<EventCategory>>() {}.getType();
                    ArrayList<EventCategory> mListEvents = (ArrayList<EventCategory>) gson.fromJson(response.toString(), listType);
                    DatabaseHandler db = new DatabaseHandler(context);
                    ORMevents.getInstance(context).insertCategoryEventsList(mListEvents);
                    // Categories carry the same SERVICE_EVENTS tag as event lists, so a listener
                    // shared by both must tell them apart by element type.
                    responseListener.onResponse(mListEvents, StaticResources.SERVICE_EVENTS);
                }catch (Exception e){
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        });

        return request;

    }

}
