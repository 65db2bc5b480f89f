/*
 * A Volley request that delivers the response body as a String and stores it with a cache entry
 * that has already expired. parseNetworkResponse decodes the bytes, parseIgnoreCacheHeaders then
 * builds the entry, and deliverResponse hands the string to the listener.
 */
package com.jalnono.eccore.connector;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CustomStringRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    public CustomStringRequest(int method, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public CustomStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        // Uses the charset named in the Content-Type header, with ISO-8859-1 when none is given;
        // if the JVM does not support that charset, the platform default decodes the bytes
        // instead.
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, parseIgnoreCacheHeaders(response));
    }

    // Builds a cache entry that expires immediately, ignoring the server's cache headers
    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        // Both TTLs stay at 0, so Volley treats the entry as expired and refreshes it on every
        // read, even though the body is still cached.
        long serverDate = 0;
        long softExpire = 0;
        long finalExpire = 0;

        String serverEtag;
        String headerValue;

        // A missing Date header, or one that parseDateAsEpoch cannot read, leaves serverDate at 0.
        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        // Kept so that Volley can send it back as If-None-Match and accept a 304 reply.
        serverEtag = headers.get("ETag");

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }
}
