/*
 * A Volley JSON-array request whose priority can be set after construction and defaults to NORMAL.
 * The constructor always issues a GET with no body, whatever method and jsonRequest are passed.
 * The two Response listeners receive either the parsed array or the error.
 */
package com.jalnono.eccore.connector;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomJsonArrayRequest extends JsonArrayRequest {

    private Priority mPriority;

    public CustomJsonArrayRequest(int method, String url, JSONObject jsonRequest,
                                  VolleyResponseListener mEventsVolleyResponse,
                                  Response.Listener<JSONArray> listener,
                                  Response.ErrorListener errorListener) {
        super(Request.Method.GET, url,
                null,
                listener, errorListener);

    }

    /**
     * Call this before the request is added to the queue, since the queue reads getPriority when
     * it orders requests.
     */
    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority == null ? Priority.NORMAL : mPriority;
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return super.getErrorListener();
    }
}
