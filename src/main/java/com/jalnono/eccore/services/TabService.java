/*
 * Fetches an event's additional tabs and stores them through ORMtabs. It then reports the event's
 * stored Menu, tagged SERVICE_TAB, rather than the tabs themselves. getCachedRequest always builds
 * the request and records the C_TABS timestamp, without the doRefreshTable check that the stream
 * and survey services use.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMtabs;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.Tabs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TabService extends BaseService {

    /*
     * Additional tabs request; reports the stored menu once the tabs are saved
     */
    public static StringRequest getRequest(final Context context, final VolleyResponseListener responseListener, final String idEvent){
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(context);
        String url = String.format("https://api.backend.example/api/v1/events/%s/additional_tabs", idEvent)
                + "?access_token="
                + mDatabaseHandler.getToken()
                + getLanguage(context, idEvent);
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Tabs>>(){}.getType();
                            // Tabs are saved before the menu is read, so the listener gets
                            // whatever ORMMenu holds at that point. If no menu is stored, the
                            // listener gets no callback at all, not even onError.
                            ArrayList<Tabs> array = gson.fromJson(s.toString(), listType);
                            ORMtabs.getInstance(context).insertTabList(array, idEvent);
                            Menu emenu = ORMMenu.getInstance(context).getMenu(idEvent);
                            if(emenu != null && responseListener != null) {
                                responseListener.onResponse(emenu, StaticResources.SERVICE_TAB);
                            }
                        }catch (Exception e){
                            if(responseListener != null) {
                                responseListener.onError(e.toString());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(responseListener != null) {
                    responseListener.onError(volleyError.toString());
                }
            }
        });
        return jsonRequest;
    }

    public static StringRequest getCachedRequest(Context mContext,final VolleyResponseListener responseListener, final String mEventId){
        // The timestamp is written when the request is built, before it is queued or answered, so
        // a failed fetch still updates C_TABS.
        StringRequest jsonRequest = getRequest(mContext,responseListener,mEventId);
        ORMCache.getInstance(mContext).inserTimestampActual("C_TABS", mEventId);
        return jsonRequest;
    }
}
