// Stand-in for com.twitter.sdk.android.tweetui.SearchTimeline (Twitter Kit 3): searches the tweets kept in
// tweets.json beside this class. A tweet matches when its text holds every word of the query (case ignored, so
// "demosummit" finds "#DemoSummit"); the newest come first, at most maxItemsPerRequest of them.
package com.twitter.sdk.android.tweetui;

import com.google.gson.Gson;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchTimeline {
    private final String query;
    private final int maxItems;

    SearchTimeline(String query, int maxItems) {
        this.query = query;
        this.maxItems = maxItems;
    }

    List<Tweet> search() {
        List<Tweet> found = new ArrayList<>();
        String[] words = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (words[0].isEmpty()) {
            return found;
        }
        try (InputStream in = SearchTimeline.class.getResourceAsStream("tweets.json")) {
            if (in == null) {
                throw new IOException("tweets.json is not on the class path");
            }
            for (Tweet tweet : new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Tweet[].class)) {
                boolean all = true;
                for (String word : words) {
                    all &= tweet.text.toLowerCase(Locale.ROOT).contains(word);
                }
                if (all) {
                    found.add(tweet);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Collections.sort(found, (a, b) -> Long.compare(b.id, a.id));
        // Only this one list is given; unlike the kit's timeline, no older page can be fetched
        // later.
        return found.size() > maxItems ? found.subList(0, maxItems) : found;
    }

    public static class Builder {
        private String query = "";
        private int maxItems = 30;

        public Builder() {
        }

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public Builder maxItemsPerRequest(Integer maxItemsPerRequest) {
            this.maxItems = maxItemsPerRequest;
            return this;
        }

        public SearchTimeline build() {
            return new SearchTimeline(query, maxItems);
        }
    }
}
