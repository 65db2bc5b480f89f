/*
 * Decides whether an event's menu must be downloaded, and builds the GET that does it. The cached
 * variants consult ORMMenu and the per-event C_MENU timestamp in ORMCache. They return null when
 * no download is due, so callers must null-check before queuing. A successful download stores the
 * menu, queues the tab request from TabService on the VolleyConnector queue, and then notifies the
 * listener with SERVICE_MENU.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.Menu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MenuService extends BaseService {
	
		// Usando cache
	    public static StringRequest getCachedRequest(Context context, VolleyResponseListener listener, String url, String idEvent ) {
	    	
	        // Uses the caller's URL. A request is built when no menu is stored for idEvent, or
	        // when ORMCache reports the C_MENU entry as due for refresh; otherwise null comes
	        // back.
	        Menu mMenu = ORMMenu.getInstance(context).getMenu(idEvent);
	        StringRequest sRequest = null;
	        
	        if (mMenu == null || mMenu.equals("")){
				sRequest = MenuService.getRequest(context, listener, url, idEvent);
	        	
	        } else {
	        	boolean doRefresh = ORMCache.getInstance(context).doRefreshTable("C_MENU", idEvent);
		         if (doRefresh){
		        	 sRequest = MenuService.getRequest(context, listener, url, idEvent);
		        	 // The refresh timestamp is recorded when the request is built, before any
		        	 // response arrives.
		        	 ORMCache.getInstance(context).inserTimestampActual("C_MENU", idEvent);
		         } 
	        }

	        
	        return sRequest;
	        
	    }

		// Usando Cache por ID de evento
		public static StringRequest getCachedRequest(Context context, VolleyResponseListener listener, String idEvent) {

			// Makes the same decision as the URL variant, but takes the menu URL from the event's
			// EventConfig. With no config for idEvent nothing is built and null is returned.
			Menu mMenu = ORMMenu.getInstance(context).getMenu(idEvent);
			EventConfig mEventConfig = null;
			StringRequest sRequest = null;
			mEventConfig = ORMConfig.getInstance(context).getConfigFromEvent(idEvent);
			if (mEventConfig != null && (mMenu == null || mMenu.equals(""))) {
				sRequest = MenuService.getRequest(context, listener, mEventConfig.getMenuurl(), idEvent);
			} else {
				if (mEventConfig != null) {
						boolean doRefresh = ORMCache.getInstance(context).doRefreshTable("C_MENU", idEvent);
					if (doRefresh) {
						sRequest = MenuService.getRequest(context, listener, mEventConfig.getMenuurl(), idEvent);
						ORMCache.getInstance(context).inserTimestampActual("C_MENU", idEvent);
					}
				}
			}
			return sRequest;
		}

		//No borra la cache guardada para el menu y actualiza con valores nuevos
		public static StringRequest getRefreshRequest(Context context, VolleyResponseListener listener, String idEvent) {
			EventConfig mEventConfig = null;
			StringRequest sRequest = null;
			// Builds a download whenever the event has a config with a non-null menu URL, whatever
			// is cached. Both branches below build the same request, and the C_MENU timestamp is
			// not touched.
			mEventConfig = ORMConfig.getInstance(context).getConfigFromEvent(idEvent);
			if (mEventConfig != null) {
				if (mEventConfig.getMenuurl() != null) {
					Menu mMenu = ORMMenu.getInstance(context).getMenu(idEvent);
					if ((mEventConfig != null && mMenu == null) || mMenu.equals("")) {
						sRequest = MenuService.getRequest(context, listener, mEventConfig.getMenuurl(), idEvent);
					} else {
						sRequest = MenuService.getRequest(context, listener, mEventConfig.getMenuurl(), idEvent);
					}
				}
			}

			return sRequest;
		}
	    
	    
	/**
	 * Builds the plain menu GET: the suffix from getLanguage is appended to url, and no priority
	 * is set.
	 */
	public static StringRequest getRequest(final Context context, final VolleyResponseListener responseListener,  String url, final String idEvent) {
        
       
        url = url + getLanguage(context, idEvent);


        StringRequest sRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
        		
                    @Override
     				public void onResponse(String response) {
                        try {

     						Type listType = new TypeToken<Menu>(){}.getType();
     						Gson gson = new Gson();
     						// The body is a single Menu object, stored for idEvent before the tab
     						// request is started.
     						Menu mMenu = gson.fromJson(response.toString(), listType);
                        	ORMMenu.getInstance(context).insertMenu(mMenu, idEvent);
                        	
                        	// The tab request from TabService is queued only when it is non-null,
                        	// and it is started before the listener hears about the menu.
                        	StringRequest tabRequest = TabService.getCachedRequest(context, responseListener, idEvent);
         					if (tabRequest != null){
         				    	VolleyConnector.getInstance(context).getRequestQueue().add(tabRequest);
         				    }

     						if (responseListener != null) {
     							responseListener.onResponse(mMenu, StaticResources.SERVICE_MENU);
     						}     						
                        } catch ( Exception e) {
							e.printStackTrace();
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
       
        
        return sRequest;
	}

}
