package com.jalnono.eccore.interfaces;

/**
 * Answer of a like request: operationType tells which like was changed, objectId on what.
 */
public interface VolleyResponseListenerLike {
    void onResponse(Object response, int operationType, String objectId);

    void onError(String message);
}
