/*
 * Builds the Volley request that trades the branded client id and secret for an access token at
 * URL_PATH + "oauth/token". The request is only built here; the caller must add it to a queue. On
 * success the access token is written to DatabaseHandler before the listener hears of it. Every
 * failure reaches the listener's onError as a string, whether it comes from the network or from
 * parsing and storing.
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
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Token;
import com.jalnono.ecstaticresources.BrandingResources;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the app's API access token with the client credentials.
 */
public class TokenService extends BaseService
{
    /**
     * Form POST of client_id, client_secret and grant_type. The token is stored before the
     * listener gets it with requestCode 17, because the caller then asks for the client with the
     * stored token.
     */
    public static StringRequest getPostRequest(final Context mContext, final VolleyResponseListener responseListener)
    {
        String url = BrandingResources.URL_PATH + "oauth/token";
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    // A body that Gson cannot map to Token throws here and lands in the catch. So
                    // does an empty body, which yields a null Token whose getAccess_token call
                    // fails. In both cases the listener gets onError and no token is stored.
                    Token token = new Gson().fromJson(response, Token.class);
                    new DatabaseHandler(mContext).insertToken(token.getAccess_token());
                    responseListener.onResponse(token, StaticResources.SERVICE_TOKEN);
                }
                catch (Exception e)
                {
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Transport and HTTP errors arrive here, apart from the parse failures caught
                // above; both reach the listener only as text.
                responseListener.onError(error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put(StaticResources.PARAM_TOKEN_CLIENT_ID, BrandingResources.TOKEN_CLIENT_ID);
                params.put(StaticResources.PARAM_TOKEN_CLIENT_SECRET, BrandingResources.TOKEN_CLIENT_SECRET);
                // Sent as form fields, since getParams is Volley's hook for a POST body. The grant
                // type is fixed to client_credentials, so no user credentials take part.
                params.put(StaticResources.PARAM_TOKEN_GRANT, "client_credentials");
                return params;
            }
        };
        return mStringRequest;
    }
}
