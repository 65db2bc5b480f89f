package com.jalnono.eccore.interfaces;

/**
 * Answer of a service request. requestCode is one of the StaticResources.SERVICE_* codes.
 */
public interface VolleyResponseListener {
    void onResponse(Object response, int requestCode);

    void onError(String message);
}
