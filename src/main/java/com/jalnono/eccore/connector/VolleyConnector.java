package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app's single Volley queue, with a disk cache.
 */
public class VolleyConnector {

    private static VolleyConnector ourInstance;
    private RequestQueue mRequestQueue;
    private Context mContext;

    private VolleyConnector(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized VolleyConnector getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new VolleyConnector(context);
        }
        return ourInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // With the system property "eventapp.api" set (e.g. "http://127.0.0.1:8123"), every
            // request goes to that base instead of its own scheme and host; path and query stay.
            HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return apiUrl(originalUrl);
                }
            });
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(mContext.getCacheDir(), "volley")), new BasicNetwork(stack));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    /** The url with the "eventapp.api" base in place of its scheme and host, when that property is set. */
    public static String apiUrl(String url) {
        String base = System.getProperty("eventapp.api");
        return base == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/?#]*", base);
    }

    /**
     * A null request (e.g. a like request built offline) is ignored.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        if (req != null) {
            getRequestQueue().add(req);
        }
    }
}
