/*
 * Feeds a list view with session cards showing title, date, opening hours, room name, a favourite
 * heart and a notes marker. Rows come from mSessionPonentList, which the constructor and refresh
 * fill. Favourite and note state come from id lists loaded from FavoriteManager and ORMNotes.
 * Tapping the heart removes or adds a like. When online, it queues a LikeService request through
 * VolleyConnector, and onResponse updates FavoriteManager when the request returns. When offline,
 * it writes to FavoriteManager directly. refreshFavs reloads only the favourite ids; the notes
 * list is loaded once, in the constructor.
 */
package com.jalnono.exhibitors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.services.LikeService;

import java.util.ArrayList;

public class SessionListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    /**
     * Every row shown comes from this list, by position.
     */
    ArrayList<SessionPonent> mSessionPonentList = new ArrayList<>();
    ArrayList<String> mSessionFavourite = new ArrayList<>();
    ArrayList<String> hasNotes = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private DatabaseHandler database;
    private String mEventId;
    VolleyResponseListenerLike mListener;
    IUserRegistrationBack mListenerUserBack;

    /**
     * The given list must not be null, since addAll is called on it. Favourite and noted session
     * ids are loaded once here, and the adapter registers itself as both request and registration
     * listener.
     */
    public SessionListAdapter(Context context, ArrayList<SessionPonent> sessionPonentArrayList, String eventId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        mSessionPonentList.addAll(sessionPonentArrayList);
        this.database = new DatabaseHandler(context);
        this.mEventId = eventId;
        mListener = this;
        mSessionFavourite.addAll(FavoriteManager.getInstance(context).getFavouriteSessionAsArray());
        new DatabaseHandler(mContext);
        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("session"));
        mListenerUserBack = this;
        notifyDataSetChanged();
    }


    /**
     * Non-null input is appended to the current rows rather than replacing them, so refreshing a
     * 5-row list with 3 sessions gives 8 rows. Null input clears the list.
     */
    public void refresh(ArrayList<SessionPonent> sessionPonentArrayList) {
        if (sessionPonentArrayList != null && mSessionPonentList != null) {
            mSessionPonentList.addAll(sessionPonentArrayList);
        } else if (sessionPonentArrayList != null && mSessionPonentList != null) {
            mSessionPonentList.clear();
            mSessionPonentList.addAll(sessionPonentArrayList);
        } else if (mSessionPonentList != null) {
            if (sessionPonentArrayList == null) {
                mSessionPonentList.clear();
            }
        }
        notifyDataSetChanged();
    }

    static class SessionHolder {
        LinearLayout ll;
        RelativeLayout main;
        TextView title;
        TextView date;
        TextView schedule;
        ImageView favourite;
        ImageView hasNotes;
        RelativeLayout stream;
        TextView room;
        TextView ponents;
    }

    @Override
    public int getCount() {
        return this.mSessionPonentList.size();
    }

    @Override
    public SessionPonent getItem(int location) {
        return this.mSessionPonentList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return this.mSessionPonentList.get(position).hashCode();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SessionHolder holder;
        final SessionPonent session = getItem(position);

        // A card is inflated when there is no reusable view or its tag is another holder type. Its
        // background is set only at that point, while main's background is set on every bind.
        if (convertView == null || !(convertView.getTag() instanceof SessionHolder)) {
            convertView = this.mInflater.inflate(R.layout.item_session_cardview, null);

            holder = new SessionHolder();
            holder.title = (TextView) convertView.findViewById(R.id.session_tittle);
            holder.date = (TextView) convertView.findViewById(R.id.session_date);
            holder.schedule = (TextView) convertView.findViewById(R.id.session_schedule);
            holder.room = (TextView) convertView.findViewById(R.id.session_room);
            holder.ponents = (TextView) convertView.findViewById(R.id.session_ponents);
            holder.favourite = (ImageView) convertView.findViewById(R.id.session_favourite);
            holder.stream = (RelativeLayout) convertView.findViewById(R.id.rlstream);
            holder.hasNotes = (ImageView) convertView.findViewById(R.id.session_hasnotes);
            holder.main = (RelativeLayout) convertView.findViewById(R.id.main);
            convertView.setTag(holder);
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));
        } else {
            holder = (SessionHolder) convertView.getTag();
        }
        // Recycled rows must point at the session currently shown
        holder.favourite.setTag(session);

        // The icon follows the cached mSessionFavourite, which is refreshed only by refreshFavs.
        if (mSessionFavourite.contains(session.getId())) {
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp));
        } else {
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp));
        }

        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionPonent sessionPonent = (SessionPonent) v.getTag();


                boolean isOnline = Utils.isOnline(v.getContext());

                // The add or remove direction comes from FavoriteManager's stored list read at
                // click time, not from the cached mSessionFavourite.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(v.getContext()).getFavouriteSessionAsArray().contains(sessionPonent.getId()))) {
                    if (isOnline) {
                        // Online removal queues a delete-like request with request id 1, which
                        // onResponse matches to drop the session from favourites.
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(v.getContext(), mListener, sessionPonent.getId(), "https://app.example/api/v1/users/%s/like_session/%s", 1));
                    } else {
                        // Offline removal writes status "2" straight to the store, and offline
                        // adding writes "1". No request is sent in either case.
                        FavoriteManager.getInstance(v.getContext()).removeSessionFromFavorites(sessionPonent.getId(), "2");
                        refreshFavs();
                    }
                } else {
                    if (isOnline) {
                        // Online adding queues a post-like request with request id 0. It also
                        // passes the event id and the registration listener.
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getPostLikeRequest(mEventId, v.getContext(), mListener, sessionPonent.getId(), "https://app.example/api/v1/users/%s/like_session/%s", 0, mListenerUserBack));
                    } else {
                        FavoriteManager.getInstance(v.getContext()).addSessionToFavorites(sessionPonent.getId(), "1");
                    }
                }

                // This runs on every path, so online taps redraw before the server answers and
                // again from onResponse.
                refreshFavs();
            }
        });


        holder.title.setText(session.getTitle());
        holder.date.setText(session.getFormattedDate());

        // The schedule line is hidden when the formatted opening and closing text is empty. That
        // getter must not return null.
        if (session.getFormattedOpeningCLose().equals(""))
            holder.schedule.setVisibility(View.GONE);
        else {
            holder.schedule.setText(session.getFormattedOpeningCLose());
            holder.schedule.setVisibility(View.VISIBLE);
        }

        // The speaker line is hidden on every card in this adapter.
        holder.ponents.setVisibility(View.GONE);


        if (hasNotes.contains(session.getId())) {
            holder.hasNotes.setVisibility(View.VISIBLE);
        } else {
            holder.hasNotes.setVisibility(View.GONE);
        }

        // The room is shown only for a non-null, non-empty room id. Its display name is looked up
        // by room id and event id in DatabaseHandler on every bind.
        if (session.getRoom() != null && !session.getRoom().equals("")) {
            holder.room.setVisibility(View.VISIBLE);
            String roomName = database.getRoomName(session.getRoom(),mEventId);
            holder.room.setText(roomName);
        } else {
            holder.room.setVisibility(View.GONE);
        }

        holder.main.setBackground(mContext.getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));

        return convertView;
    }

    @Override
    public void onError(String message) {
    }

    /**
     * Registration requests are ignored here, so nothing opens a login from this list.
     */
    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onResponse(Object response, int reqId, String idResource) {
        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);

        // These ids match the ones the click handler passes: 1 removes the session and 0 adds it
        // with status "0". Other ids only redraw.
        if (reqId == 1)
            favoriteManager.removeSessionFromFavorites(idResource);
        else if (reqId == 0) {
            favoriteManager.addSessionToFavorites(idResource, "0");
        }

        refreshFavs();
    }

    /**
     * Only favourites are reloaded, so the notes marker keeps showing the state loaded in the
     * constructor.
     */
    private void refreshFavs() {
        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        }
        notifyDataSetChanged();
    }
}
