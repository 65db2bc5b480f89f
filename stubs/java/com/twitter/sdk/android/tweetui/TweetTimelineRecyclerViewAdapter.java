// Stand-in for com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter (Twitter Kit 3): a support
// RecyclerView adapter showing the timeline's tweets as text rows (author, @handle, date, text) in the given style.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

public class TweetTimelineRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Tweet> tweets;

    TweetTimelineRecyclerViewAdapter(Context context, List<Tweet> tweets) {
        this.context = context;
        this.tweets = tweets;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tweet tweet = tweets.get(position);
        ((TextView) holder.itemView).setText(tweet.user.name + " @" + tweet.user.screenName + " · " + tweet.createdAt + "\n" + tweet.text);
    }

    @Override
    public int getItemCount() {
        return tweets.size();
    }

    public static class Builder {
        private final Context context;
        private SearchTimeline timeline;
        private int styleResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(SearchTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        public Builder setViewStyle(int styleResId) {
            this.styleResId = styleResId;
            return this;
        }

        public TweetTimelineRecyclerViewAdapter build() {
            Context styled = styleResId == 0 ? context : new ContextThemeWrapper(context, styleResId);
            // The search runs here, at once on the calling thread, while the kit's adapter loads
            // its timeline asynchronously after it is built, so here the item count is fixed at
            // build.
            return new TweetTimelineRecyclerViewAdapter(styled, timeline.search());
        }
    }
}
