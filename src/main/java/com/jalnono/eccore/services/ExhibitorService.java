/*
 * Builds Volley GET requests for an event's exhibitors, in a paged and a short variant, and for
 * the sessions of one speaker. Each request reads the access token from DatabaseHandler while the
 * URL is built, and is returned unqueued with high priority. On success the callback parses the
 * array with Gson and stores it, exhibitors through ORMExhibitor and sessions through
 * DatabaseHandler. It then hands the list to the listener tagged SERVICE_EXHIBITORS, while any
 * exception is printed to standard output and forwarded to onError.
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
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.SessionPonent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExhibitorService extends BaseService {

    /**
     * Request a todos los Ponentes
     * @param mContext contexto de la aplicación
     * @param responseListener listener de respuesta
     * @param mOfset Inicio de la lista
     * @param mLimit Número de items requeridos
     * @param mQuery consulta de texto
     * @param mLanguage idioma (no se usa en la consulta)
     * @param mType Tipo de consulta
     * @return CustomJsonArrayRequest con Request
     */
    public static CustomJsonArrayRequest getRequest(final Context mContext, final VolleyResponseListener responseListener,int mOfset,int mLimit,String mQuery,String mLanguage,String mType,String mEventId,final boolean isfirst){

        // limit and offset are carried only by this object; the URL below has neither.
        JSONObject jsonRequest = new JSONObject();
        // A failing put is swallowed by the empty catch, leaving the object without that key and
        // every key after it.
        try {
            jsonRequest.put("limit",mLimit);
            jsonRequest.put("offset",mOfset);
            jsonRequest.put("type",mType);
            jsonRequest.put("id", mQuery);
            jsonRequest.put("event_id",mEventId);
            jsonRequest.put("languaje",getLanguage(mContext,mEventId));
        }catch(Exception e){}

        DatabaseHandler db = new DatabaseHandler(mContext);
        // The URL fixes type=exhibitor whatever mType holds; mType reaches only the JSON object.
        String requestUrl = String.format("https://api.backend.example/api/v1/events/%s/speakers", mEventId) + "?type=exhibitor&access_token=" + db.getToken() + getLanguage(mContext,mEventId) ;

        // A final copy of the event id lets the callback hand it to insertExhibitorList along with
        // the list.
        final String EventId = mEventId;
        /**
         * Creación del request del web Service
         */
        CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.GET, requestUrl, jsonRequest, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Exhibitor>>() {}.getType();
                    ArrayList<Exhibitor> mListExhibitor = (ArrayList<Exhibitor>) gson.fromJson(response.toString(), listType);
                    // isfirst is forwarded unchanged to insertExhibitorList together with the
                    // event id.
                    ORMExhibitor.getInstance(mContext).insertExhibitorList(mListExhibitor,isfirst,EventId);
                    responseListener.onResponse(mListExhibitor,StaticResources.SERVICE_EXHIBITORS);
                }catch (Exception e){
                    // The exception is printed before the listener is told, so it shows in
                    // standard output whatever onError does.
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

    public static CustomJsonArrayRequest getShortRequest( final Context mContext, final VolleyResponseListener responseListener, String mQuery, String mLanguage, String mType, String mEventId, final boolean isFirst){

        // Like getRequest but without paging: no limit or offset, and languaje takes mLanguage as
        // passed rather than the getLanguage value.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("type",mType);
            jsonRequest.put("id", mQuery);
            jsonRequest.put("event_id",mEventId);
            jsonRequest.put("languaje",mLanguage);
        }catch(Exception e){}

        DatabaseHandler db = new DatabaseHandler(mContext);
        String requestUrl = String.format("https://api.backend.example/api/v1/events/%s/speakers", mEventId) + "?type=exhibitor";

        // Token and language suffix are added in a second step, giving the same URL shape as
        // getRequest.
        requestUrl = requestUrl + "&access_token=" + db.getToken() + getLanguage(mContext,mEventId);

        final String EventId = mEventId;
        /**
         * Creación del request del web Service
         */
        CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.GET, requestUrl, jsonRequest, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Exhibitor>>() {}.getType();
                    ArrayList<Exhibitor> mListExhibitor = (ArrayList<Exhibitor>) gson.fromJson(response.toString(), listType);
                    ORMExhibitor.getInstance(mContext).insertExhibitorList(mListExhibitor,true,EventId);
                    // Storage runs before this check, so a null listener still lets the request
                    // refresh the local exhibitor data.
                    if(responseListener!=null)
                        responseListener.onResponse(mListExhibitor, StaticResources.SERVICE_EXHIBITORS);
                }catch (Exception e){
                    System.out.println(e.toString());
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

        request.setPriority(Request.Priority.HIGH);

        return request;

    }



    /**
     * Request a todos las Sessiones de un Ponente
     * @param mContext contexto de la aplicación
     * @param responseListener listener de respuesta
     * @param mEventId Id del evento
     * @param mSpeakerId Id del Ponente
     * @return CustomJsonArrayRequest con información del servicio
     */
    public static CustomJsonArrayRequest getSessionOfPonentsRequest(final Context mContext, final VolleyResponseListener responseListener,String mEventId,String mSpeakerId){

        DatabaseHandler db = new DatabaseHandler(mContext);

        // Both ids go into the path through %s as given, and the request passes null in place of a
        // JSON object.
        String requestUrl = String.format("https://api.backend.example/api/v1/events/%s/speakers/%s/sessions", mEventId, mSpeakerId) + "?access_token=" + db.getToken();

        CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.GET, requestUrl, null, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<SessionPonent>>() {}.getType();
                    ArrayList<SessionPonent> mListSesion = (ArrayList<SessionPonent>) gson.fromJson(response.toString(), listType);
                    DatabaseHandler db = new DatabaseHandler(mContext);
                    // Sessions are stored together with the event and speaker ids taken from the
                    // method's parameters.
                    db.insertPonentsSessionList(mListSesion,mEventId,mSpeakerId);
                    // Sessions share the SERVICE_EXHIBITORS tag with exhibitor lists, so the tag
                    // alone doesn't tell them apart.
                    responseListener.onResponse(mListSesion,StaticResources.SERVICE_EXHIBITORS);
                }catch (Exception e){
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
