/*
 * Fetches the languages of an event and stores them through ORMLanguages, with getCachedRequest
 * also recording a cache timestamp. The listener only hears about failures, and a successful
 * response reaches callers solely through the stored languages.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Languages;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LanguagesService {

    public static StringRequest getCachedRequest(final Context mContext, VolleyResponseListener listener, final String mEventId){
        StringRequest request = getLanguageRequest(mContext,listener,mEventId);
        // The timestamp is written when the request is built, not when it answers, so it is
        // recorded even if the request later fails or is never queued.
        ORMCache.getInstance(mContext).inserTimestampActual("C_LANGUAGES",mEventId);
        return request;
    }


    public static StringRequest getLanguageRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId){

        DatabaseHandler db = new DatabaseHandler(mContext);

        // The event id is formatted into the path, and the access token comes from
        // DatabaseHandler.
        String requestUrl = String.format("https://api.backend.example/api/v1/events/%s/languages", mEventId) + "?access_token=" + db.getToken();

        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Languages>>() {}.getType();
                    ArrayList<Languages> mListLanguages = (ArrayList<Languages>) gson.fromJson(response.toString(), listType);
                    ORMLanguages.getInstance(mContext).insertLanguages(mListLanguages, mEventId);

                }catch (Exception e){
                    // The listener may be null, since getCachedRequest passes it on unchecked, so
                    // each callback tests it before use.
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


}
