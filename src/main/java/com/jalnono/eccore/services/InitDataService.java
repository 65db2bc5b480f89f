/*
 * Builds a high-priority Volley GET request for a JSON object whose first key holds the initial
 * data, which the callback parses into an Initdata with Gson.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Initdata;
import com.google.gson.Gson;

import org.json.JSONObject;

public class InitDataService {



    public static CustomJsonRequest getRequest(final Context mContext, final VolleyResponseListener responseListener){

        DatabaseHandler db = new DatabaseHandler(mContext);
        String requestUrl = "http://www.json-generator.com/api/json/get/bVoEAHtjuG?indent=2";

        CustomJsonRequest request = new CustomJsonRequest(Request.Method.GET, requestUrl, null, responseListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {


                    // Only the first key returned by keys() is read; an empty object makes next()
                    // throw NoSuchElementException, which the catch reports through onError.
                    String key = response.keys().next().toString();
                    System.out.println(response.get(key));

                    Gson gson = new Gson();
                    // The value under that key is turned back into text with String.valueOf so
                    // Gson can map it onto Initdata.
                    Initdata initdata = gson.fromJson(String.valueOf(response.get(key)), Initdata.class);

                }catch (Exception e){
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors are printed and then forwarded, the same as parse failures.
                System.out.println(error.toString());
                responseListener.onError(error.toString());
            }
        });

        request.setPriority(Request.Priority.HIGH);

        return request;

    }

}
