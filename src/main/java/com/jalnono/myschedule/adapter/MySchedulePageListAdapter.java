/*
 * Shows one card per session, with favourite heart, notes icon, room, speaker count, time and
 * stream colour. The constructor snapshots the sessions, the favourite session ids from
 * FavoriteManager and the ids of sessions that have notes. Tapping a heart while online queues a
 * like or unlike request through VolleyConnector with this adapter as listener, and onResponse
 * updates FavoriteManager, redraws the hearts and asks IRefreshBack to reload. Offline, the change
 * goes straight to FavoriteManager and the rows are reloaded from the database's favourite
 * sessions for that day.
 */
package com.jalnono.myschedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The type My schedule page list adapter.
 */
public class MySchedulePageListAdapter extends BaseAdapter implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack {

    private LayoutInflater mInflater;
    /**
     * Event scope used for privileges, room-name lookup and drawing the icons.
     */
    private String mEventId = "";
    private String mEventDayID = "";
    /**
     * The M session list.
     */
    ArrayList<com.jalnono.eccore.model.Session> mSessionList = new ArrayList<com.jalnono.eccore.model.Session>();
    /**
     * The M session favourite.
     */
    ArrayList<String> mSessionFavourite = new ArrayList<String>();
    /**
     * The Has notes.
     */
    ArrayList<String> hasNotes = new ArrayList<>();
    private Context mContext;
    private DatabaseHandler database;
    /**
     * Reference to this adapter for use inside the anonymous click listener, where this would mean
     * the listener.
     */
    private MySchedulePageListAdapter mAdapter;
    private IRefreshBack mListenerBack;
    /**
     * This adapter as the registration callback, passed to like requests and FavoriteManager.
     */
    private IUserRegistrationBack mListenerUserBack;

    /**
     * Optional; onResponse with a session id calls it after updating favourites, and a null
     * listener is skipped.
     */
    public void setListenerBack(IRefreshBack mListenerBack) {
        this.mListenerBack = mListenerBack;
    }

    /**
     * Instantiates a new My schedule page list adapter.
     *
     * @param context          the context
     * @param arrayAllSessions the array all sessions
     * @param mEventDayID      the m event day id
     * @param mEventID         the m event id
     */
    public MySchedulePageListAdapter(Context context, ArrayList<Session> arrayAllSessions, String mEventDayID, String mEventID) {
        mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mEventDayID = mEventDayID;
        mSessionList.addAll(arrayAllSessions);
        this.mEventId = mEventID;
        database = new DatabaseHandler(context);
        // Only notes whose resource type is "session" are counted.
        hasNotes.addAll(ORMNotes.getInstance(context).getResourcesWithNotes("session"));
        mAdapter = this;

        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            // Favourites are loaded here so the first drawing shows the right hearts.
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());

        }
        mListenerUserBack = this;

    }

    /**
     * Refresh.
     *
     * @param arrayAllSessions the array all sessions
     */
    public void refresh(ArrayList<com.jalnono.eccore.model.Session> arrayAllSessions) {

        // The caller's list is copied into the adapter's own list rather than kept, so later
        // changes to the caller's list show only after another refresh.
        if (mSessionList != null) {
            mSessionList.clear();
            mSessionList.addAll(arrayAllSessions);
        } else {
            mSessionList = new ArrayList<>();
            mSessionList.addAll(arrayAllSessions);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Refresh favs.
     */
    public void refreshFavs() {
        // Reloads only the favourite ids; the session rows stay the same, and the notify redraws
        // the hearts.
        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mSessionList.size();
    }


    @Override
    public Session getItem(int position) {
        return mSessionList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return mSessionList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final Session mSession = getItem(position);

        SessionHolder holder;

        // Each call inflates a new row, so every view below starts from the layout defaults.
        convertView = mInflater.inflate(R.layout.item_session_cardview, null);

        holder = new SessionHolder();

        holder.title = (TextView) convertView.findViewById(R.id.session_tittle);
        holder.date = (TextView) convertView.findViewById(R.id.session_date);
        holder.schedule = (TextView) convertView.findViewById(R.id.session_schedule);
        holder.room = (TextView) convertView.findViewById(R.id.session_room);
        holder.ponents = (TextView) convertView.findViewById(R.id.session_ponents);
        holder.favourite = (CustomImageView) convertView.findViewById(R.id.session_favourite);
        holder.stream = (RelativeLayout) convertView.findViewById(R.id.rlstream);
        holder.hasNotes = (CustomImageView) convertView.findViewById(R.id.session_hasnotes);
        holder.streamText = (TextView) convertView.findViewById(R.id.session_stream);

        convertView.setTag(holder);

        // The heart's visibility follows the event's favs privilege before either branch changes
        // it.
        holder.favourite.setVisibleByPrivileges(((ORMPrivileges.getInstance(mContext)).getPrivilegesList(mEventId)).getFavs());

        // Sessions whose id starts with "MT" take this branch: the room text is shown as stored,
        // the heart is hidden but keeps its space, notes are hidden, and the stream name is shown
        // in the stream colour. For example room "12" becomes "#12" while "Hall A" is unchanged.
        if (mSession.getId().startsWith("MT")) {

            holder.room.setVisibility(View.VISIBLE);
            // Numeric rooms are shown with a "#" prefix.
            if (mSession.getRoom().matches("[0-9]+"))
                holder.room.setText("#" + mSession.getRoom());
            else
                holder.room.setText(mSession.getRoom());

            holder.title.setText(mSession.getTitle());
            holder.favourite.setVisibility(View.INVISIBLE);
            holder.ponents.setVisibility(View.GONE);
            holder.hasNotes.setVisibility(View.GONE);

            if (!mSession.getNumspeakers().equals("0"))
                holder.ponents.setText(mSession.getNumspeakers() + " speakers ");
            else
                holder.ponents.setVisibility(View.GONE);


            if (mSessionFavourite.contains(mSession.getId())) {

                holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventId);

            } else {
                holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventId);
            }

            // An empty formatted time hides the schedule line.
            if (mSession.getFormattedOpeningCLose().equals("")) {

                holder.schedule.setVisibility(View.GONE);
            } else {

                holder.schedule.setText(mSession.getFormattedOpeningCLose());
            }

            // Color.parseColor throws on a string it cannot read, so a non-empty stream colour
            // must be a form like "#FF5722"; getStream() must not be null here.
            if (mSession.getStream().getColor() != null && !mSession.getStream().getColor().equals("")) {
                holder.stream.setBackgroundColor(Color.parseColor(mSession.getStream().getColor()));
                holder.streamText.setTextColor(Color.parseColor(mSession.getStream().getColor()));
                holder.streamText.setText(mSession.getStream().getName());
                holder.streamText.setVisibility(View.VISIBLE);

            } else {
                holder.streamText.setVisibility(View.GONE);

                holder.stream.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // For other sessions the room value is a key resolved to a name through the database,
            // scoped to the event; empty or null hides the room.
            if (mSession.getRoom() != null && !mSession.getRoom().equals("")) {

                holder.room.setVisibility(View.VISIBLE);
                String mRoom = database.getRoomName(mSession.getRoom(), mEventId);
                holder.room.setText(mRoom);

            } else {
                holder.room.setVisibility(View.GONE);
            }

            // The session rides on the view's tag so the click handler reads it from the tapped
            // view.
            holder.favourite.setTag(mSession);
            holder.favourite.setOnClickListener(

                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            final com.jalnono.eccore.model.Session selected = (com.jalnono.eccore.model.Session) v.getTag();

                            if (Utils.isOnline(v.getContext())) {
                                // A null from isSessionFavourite counts as not favourite. Action 1
                                // means unlike and 0 means like; the same code comes back as
                                // action in onResponse to pick removal or addition.
                                if (Boolean.TRUE.equals(database.isSessionFavourite(selected.getId()))) {
                                    VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(v.getContext(), mAdapter, selected.getId(), "https://app.example/api/v1/users/%s/like_session/%s", 1));
                                } else {
                                    VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getPostLikeRequest(mEventId, v.getContext(), mAdapter, selected.getId(), "https://app.example/api/v1/users/%s/like_session/%s", 0, mListenerUserBack));
                                }
                            } else {
                                // Offline, the change goes to FavoriteManager with action 0, then
                                // the rows are replaced with that day's favourite sessions, using
                                // an empty search word and stream.
                                FavoriteManager.getInstance(v.getContext()).manageFavourites(selected.getEventId(), 0, selected.getId(), mAdapter, mListenerUserBack, null);
                                // Replaces the shared handler with one built from the clicked
                                // view's context, which later getView calls then use.
                                database = new DatabaseHandler(v.getContext());
                                refresh(database.getFavsSessionsbyEventDayBySearchWordByStream("", selected.getEvent_day_id(), ""));
                            }
                        }
                    }
            );
            holder.title.setText(mSession.getTitle());

            if (!mSession.getNumspeakers().equals("0"))
                holder.ponents.setText(mSession.getNumspeakers() + " speakers ");
            else
                holder.ponents.setVisibility(View.GONE);


            // The notes icon is drawn on every row; only its visibility depends on the notes list.
            holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventId);

            if (hasNotes.contains(mSession.getId())) {
                holder.hasNotes.setVisibility(View.VISIBLE);
            } else {
                holder.hasNotes.setVisibility(View.GONE);
            }


            if (!mSession.getNumspeakers().equals("0"))
                holder.ponents.setText(mSession.getNumspeakers() + " speakers ");
            else
                holder.ponents.setVisibility(View.GONE);


            if (mSessionFavourite.contains(mSession.getId())) {

                holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventId);

            } else {
                holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventId);
            }


            if (mSession.getFormattedOpeningCLose().equals("")) {

                holder.schedule.setVisibility(View.GONE);
            } else {

                holder.schedule.setText(mSession.getFormattedOpeningCLose());
            }

            // This branch only colours the stream bar; the stream text keeps its layout default.
            if (mSession.getStream().getColor() != null && !mSession.getStream().getColor().equals("")) {
                holder.stream.setBackgroundColor(Color.parseColor(mSession.getStream().getColor()));

            } else {
                holder.stream.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return convertView;
    }

    /**
     * Failures are ignored, so the heart keeps its previous state because the favourites are
     * unchanged.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onResponse(Object data, int action, String idSession) {
        // Action 1 removes the session from favourites and 0 adds it with "0"; any other action
        // only redraws.
        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);
        if (action == 1)
            favoriteManager.removeSessionFromFavorites(idSession);
        else if (action == 0)
            favoriteManager.addSessionToFavorites(idSession, "0");

        // Favourites are reloaded before the listener runs, so its reload sees the new state.
        refreshFavs();

        if (mListenerBack != null)
            mListenerBack.onRefreshRequest();
    }

    @Override
    public void onResponse(Object data, int action) {
        // Responses without a session id only redraw the hearts from FavoriteManager.
        refreshFavs();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Uses the adapter's stored context rather than the argument, passing 1 to the login
        // route.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);

    }

    /**
     * The type Session holder.
     */
    static class SessionHolder {

        /**
         * The Title.
         */
        TextView title, /**
         * The Date.
         */
        date, /**
         * The Room.
         */
        room, /**
         * The Ponents.
         */
        ponents, /**
         * The Schedule.
         */
        schedule, /**
         * The Stream text.
         */
        streamText;
        /**
         * The Favourite.
         */
        CustomImageView favourite, /**
         * The Has notes.
         */
        hasNotes;
        /**
         * The Ll.
         */
        LinearLayout ll;
        /**
         * The Stream.
         */
        RelativeLayout stream;

    }
}
