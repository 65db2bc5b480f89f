/*
 * Loads the app's client configuration, applies it locally and then answers the caller, in a fixed
 * order. It parses the JSON into a Client, passes it with the current ORMUser user to
 * ORMConfig.setUpApp, and writes the ISPRIVATE, ismultievent and hasCategories flags to the given
 * SharedPreferences. For a single-event app it then makes sure the first configured event exists
 * in ORMevents. If that event is missing, the answer is held back until a nested EventsService
 * request finishes, and an error from that request becomes the caller's error. getNewRequest
 * follows the same path but also sends the access token and can force ISPRIVATE for two-event
 * configurations.
 */
package com.jalnono.eccore.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Client;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ClientService
{
    /**
     * Sends a GET to a fixed app endpoint with no body and no token in its URL. The listener gets
     * the parsed Client under SERVICE_CLIENT.
     */
    public static CustomJsonRequest getRequest(final SharedPreferences sharedPref,final Context mContext, final VolleyResponseListener responseListener)
    {
        final DatabaseHandler   mDatabaseHandler    = new DatabaseHandler(mContext);
        JSONObject jsonBody = new JSONObject();
        try
        {
            jsonBody.put("client_id", "1");
            jsonBody.put("access_token",mDatabaseHandler.getToken());
            jsonBody.put("client_token","");
        }
        catch (Exception e)
        {
            // A failure while filling the body is reported through onError, yet the request is
            // still built and returned.
            responseListener.onError("params error");
        }

        String url  ="https://api.conference-host.example/api/v1/clients/1"+"?client_id-1&access_token="+
                mDatabaseHandler.getToken()+"&client_token= ";
        CustomJsonRequest request = new CustomJsonRequest(Request.Method.GET, "https://api.conference-host.example/api/v1//apps/73", null, responseListener, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    Client client = new Gson().fromJson(String.valueOf(response), Client.class);
                    ORMConfig.getInstance(mContext).setUpApp(client,ORMUser.getInstance(mContext).getUser());
                    Boolean ismultievent=null;
                    ismultievent=false;
                    // More than two event configs count as multi-event: three entries set
                    // ismultievent to true, while one or two leave it false.
                    if(client.getEventsConfig().size()>2)
                    {
                        ismultievent=true;
                    }
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("ISPRIVATE",client.isPrivateApp());
                    editor.putBoolean("ismultievent",ismultievent);
                    editor.putBoolean("hasCategories",client.isHasCategories());

                    // commit writes the flags synchronously, so they are stored before any
                    // listener call below.
                    editor.commit();
                    // An empty events config list throws IndexOutOfBoundsException here, and the
                    // catch turns it into onError.
                    String eventIdl =client.getEventsConfig().get(0).getEventId();

                        // A single-event app needs its event stored before answering
                        if(!ismultievent) {
                            if (ORMevents.getInstance(mContext).getEventById(eventIdl)==null) {
                                RequestQueue mQueue = VolleyConnector.getInstance(mContext).getRequestQueue();
                                // The nested request goes on the shared Volley queue. Its result
                                // list is ignored; only its successful completion triggers the
                                // Client response.
                                mQueue.add(EventsService.getEventListByIdRequest(mContext, new VolleyResponseListener() {
                                    @Override
                                    public void onError(String message) {
                                        responseListener.onError(message);
                                    }

                                    @Override
                                    public void onResponse(Object list, int requestCode) {
                                        responseListener.onResponse(client, StaticResources.SERVICE_CLIENT);
                                    }
                                }, client.getEventsConfig().get(0).getEventId()));
                            }
                            else {
                                responseListener.onResponse(client, StaticResources.SERVICE_CLIENT);
                            }
                        } else {
                            responseListener.onResponse(client, StaticResources.SERVICE_CLIENT);
                        }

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
                System.out.println(error.toString());
                responseListener.onError(error.toString());
            }
        });
        request.setPriority(Request.Priority.HIGH);
        return request;
    }



    /**
     * Same flow as getRequest, except that the access token goes into the query string and a
     * two-event config can force the private flag.
     */
    public static CustomJsonRequest getNewRequest(final SharedPreferences sharedPref,final Context mContext, final VolleyResponseListener responseListener)
    {
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        System.out.println("-->>      getNewRequest  Client ");

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", "1");
            jsonBody.put("access_token", mDatabaseHandler.getToken());
            jsonBody.put("client_token", "");
        } catch (Exception e) {
            responseListener.onError("params error");
        }

        String url = "https://api.conference-host.example/api/v1//apps/" + "73" + "?access_token=" + mDatabaseHandler.getToken();

        CustomJsonRequest request = new CustomJsonRequest(Request.Method.GET, url, null, responseListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Client client = new Gson().fromJson(String.valueOf(response), Client.class);
                    ORMConfig.getInstance(mContext).setUpApp(client, ORMUser.getInstance(mContext).getUser());
                    Boolean ismultievent = null;
                    ismultievent = false;
                    if (client.getEventsConfig().size() > 2) {
                        ismultievent = true;
                    }

                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("ISPRIVATE", client.isPrivateApp());
                    editor.putBoolean("ismultievent", ismultievent);
                    editor.putBoolean("hasCategories", client.isHasCategories());
                    String eventIdl = client.getEventsConfig().get(0).getEventId();
                    // With exactly two event configs, ISPRIVATE is set to true when the first
                    // config's isprivate text equals "true"; otherwise the value from isPrivateApp
                    // stays. A null isprivate throws and ends in onError.
                    if (client.getEventsConfig().size() == 2) {
                        if (client.getEventsConfig().get(0).getIsprivate().equals("true")) {

                            editor.putBoolean("ISPRIVATE", true);
                        }
                    }
                    // The override above only edits the pending editor, so it must come before
                    // commit to be saved.
                    editor.commit();
                    // ismultievent is false for one or two configs, so this single-event path also
                    // covers the two-config case.
                    if(!ismultievent) {
                        if (ORMevents.getInstance(mContext).getEventById(eventIdl)==null) {
                            RequestQueue mQueue = VolleyConnector.getInstance(mContext).getRequestQueue();
                            mQueue.add(EventsService.getEventListByIdRequest(mContext, new VolleyResponseListener() {
                                @Override
                                public void onError(String message) {
                                    responseListener.onError(message);
                                }

                                @Override
                                public void onResponse(Object list, int requestCode) {
                                    responseListener.onResponse(client, StaticResources.SERVICE_CLIENT);
                                }
                            }, client.getEventsConfig().get(0).getEventId()));
                        } else {
                            responseListener.onResponse(client, StaticResources.SERVICE_CLIENT);
                        }
                    } else {
                        responseListener.onResponse(client, StaticResources.SERVICE_CLIENT);
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                responseListener.onError(error.toString());
            }
        });
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
