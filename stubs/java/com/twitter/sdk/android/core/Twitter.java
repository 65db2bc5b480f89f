// Stand-in for com.twitter.sdk.android.core.Twitter (Twitter Kit 3): records that the kit was initialised; there
// are no API keys and no network here.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    /** Stand-in only: whether initialize ran. */
    public static boolean isInitialized() {
        return initialized;
    }
}
