// Stand-in for com.twitter.sdk.android.tweetui.TweetUi (Twitter Kit 3): the tweet UI kit, usable once Twitter is
// initialised.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Twitter;

public class TweetUi {
    private static final TweetUi instance = new TweetUi();

    public static TweetUi getInstance() {
        if (!Twitter.isInitialized()) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }
}
