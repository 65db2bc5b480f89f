/*
 * A Volley JSON-object request that passes the method, URL and body straight to JsonObjectRequest
 * and adds a priority that can be set.
 */
package com.jalnono.eccore.connector;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import org.json.JSONObject;

public class CustomJsonRequest extends JsonObjectRequest {

    private Priority mPriority;

    public CustomJsonRequest(int method, String url, JSONObject jsonRequest,
                             VolleyResponseListener mEventsVolleyResponse,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    /**
     * When no priority is set, it falls back to the Volley default from the superclass rather than
     * a fixed value, unlike CustomJsonArrayRequest.
     */
    @Override
    public Priority getPriority() {
        return mPriority != null ? mPriority : super.getPriority();
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return super.getErrorListener();
    }
}
