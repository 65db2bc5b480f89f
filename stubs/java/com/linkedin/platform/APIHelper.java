// Stand-in for com.linkedin.platform.APIHelper (LinkedIn Mobile SDK): GET of the member's own profile
// (/v1/people/~...) answers the profile kept in profile.json beside this class, on the main looper, while the
// session is valid; any other request fails.
package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class APIHelper {
    private static final APIHelper instance = new APIHelper();

    public static APIHelper getInstance(Context context) {
        return instance;
    }

    /**
     * Unlike the SDK, no request is sent and the context is ignored, so field selectors in the url
     * do not change the answer.
     */
    public void getRequest(Context context, final String url, final ApiListener apiListener) {
        final boolean valid = LISessionManager.getInstance(context).getSession().isValid();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!valid) {
                apiListener.onApiError(new LIApiError("access token is not set"));
            } else if (!url.contains("/v1/people/~")) {
                apiListener.onApiError(new LIApiError("not found: " + url));
            } else {
                try (InputStream in = APIHelper.class.getResourceAsStream("profile.json")) {
                    if (in == null) {
                        throw new IOException("profile.json is not on the class path");
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    apiListener.onApiSuccess(new ApiResponse(out.toString("UTF-8")));
                } catch (IOException e) {
                    apiListener.onApiError(new LIApiError(e.toString()));
                }
            }
        });
    }
}
