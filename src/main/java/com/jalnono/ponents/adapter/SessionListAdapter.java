/*
 * Shows a list of sessions as cards with title, date, schedule, room, a favourite toggle and a
 * marker for sessions that have notes. The ids of favourite sessions and of sessions with notes
 * are loaded once in the constructor. Only the favourites are reloaded later, by refreshFavs,
 * after a tap or a server response. A tap calls FavoriteManager.manageFavourites with this adapter
 * as both the response listener and the registration callback. Responses therefore update the
 * local favourite store in onResponse, and a needed login is routed through RoutingManager.
 * refresh replaces the rows and redraws.
 */
package com.jalnono.ponents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class SessionListAdapter extends BaseAdapter implements
        VolleyResponseListenerLike, IUserRegistrationBack {
    static class SessionHolder {
        TextView title;
        TextView date;
        TextView schedule;
        TextView room;
        TextView ponents;
        CustomImageView favourite;
        CustomImageView hasNotes;
        RelativeLayout stream;
        LinearLayout ll;
        RelativeLayout main;
    }

    private LayoutInflater mInflater;
    /**
     * Backing data for the list; refresh clears and refills it in place rather than replacing it.
     */
    ArrayList<SessionPonent> mSessionPonentList = new ArrayList<SessionPonent>();
    private Context mContext;
    VolleyResponseListenerLike mListener;
    private DatabaseHandler database;
    private SessionListAdapter mAdapter;
    IUserRegistrationBack mListenerUserBack;
    private String mEventId;
    ArrayList<String> mSessionFavourite = new ArrayList<String>();
    ArrayList<String> hasNotes = new ArrayList<String>();

    /**
     * A non-null list is copied in; null clears the rows; the list is redrawn in both cases.
     */
    public void refresh(ArrayList<SessionPonent> sessionPonentList) {
        if (sessionPonentList != null && mSessionPonentList != null) {
            mSessionPonentList.clear();
            mSessionPonentList.addAll(sessionPonentList);
        } else if (sessionPonentList != null && mSessionPonentList != null) {
            mSessionPonentList.clear();
            mSessionPonentList.addAll(sessionPonentList);
        } else if (mSessionPonentList != null && sessionPonentList == null) {
            mSessionPonentList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The ids with notes are loaded only here, so notes added later show only in a newly built
     * adapter.
     */
    public SessionListAdapter(Context mContext, String mEventId) {
        super();
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        database = new DatabaseHandler(mContext);
        this.mEventId = mEventId;
        // The adapter is its own response listener and registration callback, and mAdapter keeps a
        // reference for the click listener below, where "this" would mean the listener itself.
        mListener = this;
        // Favourites are read at construction, so hearts are right from the first bind.
        mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("session"));
        mListenerUserBack = this;
        mAdapter = this;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSessionPonentList.size();
    }

    @Override
    public SessionPonent getItem(int position) {
        return mSessionPonentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from SessionPonent.hashCode.
        return mSessionPonentList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionPonent sessionPonent = getItem(position);
        // A new row and holder are built on every call, so each row starts from the layout's
        // defaults and no earlier visibility state carries over.
        convertView = mInflater.inflate(R.layout.item_session_cardview, null);
        SessionHolder holder = new SessionHolder();
        holder.title = (TextView) convertView
                .findViewById(R.id.session_tittle);
        holder.date = (TextView) convertView
                .findViewById(R.id.session_date);
        holder.schedule = (TextView) convertView
                .findViewById(R.id.session_schedule);
        holder.room = (TextView) convertView
                .findViewById(R.id.session_room);
        holder.ponents = (TextView) convertView
                .findViewById(R.id.session_ponents);
        holder.favourite = (CustomImageView) convertView
                .findViewById(R.id.session_favourite);
        holder.stream = (RelativeLayout) convertView
                .findViewById(R.id.rlstream);
        holder.hasNotes = (CustomImageView) convertView
                .findViewById(R.id.session_hasnotes);
        holder.main = (RelativeLayout) convertView.findViewById(R.id.main);
        // The tag carries the session to the click handler, which reads it back from the clicked
        // view.
        holder.favourite.setTag(sessionPonent);
        convertView.setTag(holder);

        convertView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));

        // Event privileges decide whether the favourite and notes icons may show, looked up on
        // every bind.
        holder.favourite.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventId).getFavs());
        holder.hasNotes.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventId).getNote());
        // A filled heart marks a session whose id is in the favourite list; otherwise the outline
        // is shown.
        if (mSessionFavourite.contains(sessionPonent.getId())) {
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventId);
        } else {
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventId);
        }
        holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventId);
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The request uses the session's own event id rather than the adapter's, and sends
                // the adapter and its registration callback so the reply and any login prompt come
                // back here.
                SessionPonent sp = (SessionPonent) arg0.getTag();
                // favourite type 0 is used for sessions
                FavoriteManager.getInstance(arg0.getContext()).manageFavourites(sp.getEventId(), 0, sp.getId(), mAdapter, mListenerUserBack, null);
                // Redraws from the local store straight away; the store itself changes only once
                // onResponse runs.
                refreshFavs();
            }
        });

        holder.title.setText(sessionPonent.getTitle());
        holder.date.setText(sessionPonent.getFormattedDate());
        // The test uses the opening and closing text, but the label shows the day-plus-times text,
        // so a session with no times hides the schedule even if it has a day.
        if (sessionPonent.getFormattedOpeningCLose().equals("")) {
            holder.schedule.setVisibility(View.GONE);
        } else {
            holder.schedule.setText(sessionPonent.getFormattedDayPlusOpeningCLose());
        }
        // The speakers line is always hidden in these cards.
        holder.ponents.setVisibility(View.GONE);

        if (hasNotes.contains(sessionPonent.getId())) {
            holder.hasNotes.setVisibility(View.VISIBLE);
        } else {
            holder.hasNotes.setVisibility(View.GONE);
        }

        // A null or empty room hides the label; otherwise the room value is turned into a name
        // through the database for this event.
        if (sessionPonent.getRoom() == null
                || sessionPonent.getRoom().equals("")) {
            holder.room.setVisibility(View.GONE);
        } else {
            holder.room.setVisibility(View.VISIBLE);
            String roomName = database.getRoomName(sessionPonent.getRoom(),
                    mEventId);
            holder.room.setText(roomName);
        }


        // The inner main layout gets the same background as the whole row.
        holder.main.setBackground(mContext.getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));

        return convertView;
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onResponse(Object response, int requestMethod, String obj) {
        FavoriteManager manageFav = FavoriteManager.getInstance(mContext);
        // 1: favourite removed, 0: favourite created
        if (requestMethod == 1) {
            manageFav.removeSessionFromFavorites(obj);
        } else if (requestMethod == 0) {
            manageFav.addSessionToFavorites(obj, "0");
        }
        refreshFavs();
    }

    /**
     * Reloads only the favourite ids; the notes list is not touched.
     */
    private void refreshFavs() {
        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Uses the adapter's stored context rather than the one passed in.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }
}
