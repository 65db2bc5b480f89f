/*
 * Renders one event day's sessions as cards in a list, together with the sets of favourite session
 * ids and session ids that have notes. The constructor copies the given sessions and loads both id
 * sets. getView builds a fresh card per row and picks icons and visibility from those sets. A tap
 * on the favourite icon goes to FavoriteManager with this adapter as the response listener;
 * onResponse then updates the stored favourites by request type and redraws. getPosition finds the
 * row of the latest session that has already started today.
 */
package com.jalnono.schedule.adapter;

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
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Session;
import com.jalnono.main.fragment.RoutingManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SchedulePageListAdapter extends BaseAdapter implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack{

    private Context mContext;
    private LayoutInflater mInflater;
    private String mEventId = "";
    private String mEventDayID = "";
    /**
     * Own copy of the sessions; refresh swaps its contents in place.
     */
    ArrayList<Session> mSessionList = new ArrayList<>();
    /**
     * Favourite session ids, reloaded from FavoriteManager by refreshFavs.
     */
    ArrayList<String> mSessionFavourite = new ArrayList<>();
    /**
     * Ids of sessions that have notes, loaded once in the constructor; refresh does not reload
     * them.
     */
    ArrayList<String> hasNotes = new ArrayList<>();
    private DatabaseHandler database;
    private IUserRegistrationBack mListenerUserBack;
    /**
     * Self reference, so the anonymous click listener can pass this adapter, not itself, to
     * FavoriteManager.
     */
    private SchedulePageListAdapter mAdapter;

    public SchedulePageListAdapter(Context context, ArrayList<Session> list, String eventDayId, String eventId, IUserRegistrationBack listenerUserBack){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventDayID = eventDayId;
        mSessionList.addAll(list);
        mEventId = eventId;
        database = new DatabaseHandler(mContext);
        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("session")) ;
        mAdapter = this;
        if (mSessionFavourite != null){
            //clean
            mSessionFavourite.clear();
            //restore
            mSessionFavourite.addAll(FavoriteManager.getInstance(context).getFavouriteSessionAsArray());
        }
        mListenerUserBack = listenerUserBack;
    }

    public int getPosition(Context context) {
        // The day field holds seconds since the epoch, which is why it is multiplied by 1000 for
        // Date. A fresh DatabaseHandler is built from the given context for this lookup.
        long eventdayid = Long.parseLong(new DatabaseHandler(context).getDaybyEventDay(mEventDayID).getDay()) ;
        Date st = new Date(eventdayid * 1000L);
        Long actual = new Date().getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");
        int x = 0;

        // Both dates are formatted in the default time zone, so "today" means the same local
        // calendar day. If the day is not today, 0 is returned.
        if ((dateformat.format(actual)).equals(dateformat.format(st))) {
            for (int i = 0; i < mSessionList.size(); i++) {
                Session session = mSessionList.get(i);
                // Session times are also in seconds. x ends as the last index whose start is
                // before now: with starts at 9:00, 10:00 and 11:00 and now 10:30, indices 0 and 1
                // match and 1 is returned. If no session has started, 0 is returned.
                if (actual > (Long.parseLong(session.getTime())) * 1000L) {
                    x = i;
                }
            }
        }
        return x;
    }

    /**
     * Replaces the rows and reloads favourites, then redraws the list.
     */
    public void refresh(ArrayList<Session> list) {
        if (mSessionList != null){
            mSessionList.clear();
            mSessionList.addAll(list);
        }else{
            mSessionList = new ArrayList<>();
            mSessionList.addAll(list);
        }
        refreshFavs();
        notifyDataSetChanged();
    }

    public void refreshFavs(){
        if (mSessionFavourite != null){
            //clean
            mSessionFavourite.clear();
            //restore
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSessionList.size();
    }

    @Override
    public Session getItem(int i) {
        return mSessionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from the Session's hashCode.
        return mSessionList.get(i).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Session current = getItem(i);
        // A new card is inflated on every call rather than reusing the passed-in view. The holder
        // is only attached as the view's tag.
        view = mInflater.inflate(R.layout.item_session_cardview, null);
        final SessionHolder holder = new SessionHolder();
        holder.title = (TextView) view.findViewById(R.id.session_tittle);
        holder.date = (TextView) view.findViewById(R.id.session_date);
        holder.schedule = (TextView) view.findViewById(R.id.session_schedule);
        holder.room = (TextView) view.findViewById(R.id.session_room);
        holder.ponents = (TextView) view.findViewById(R.id.session_ponents);
        holder.favourite = (CustomImageView) view.findViewById(R.id.session_favourite);
        holder.stream = (RelativeLayout) view.findViewById(R.id.rlstream);
        holder.streamText = (TextView) view.findViewById(R.id.session_stream);
        holder.hasNotes = (CustomImageView) view.findViewById(R.id.session_hasnotes);
        view.setTag(holder);

        // Both the favourite and notes icons use the event's favs privilege.
        holder.favourite.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventId).getFavs());
        holder.hasNotes.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventId).getFavs());
        // The session is put on the icon so the click handler reads the session bound to that
        // view, not a captured variable.
        holder.favourite.setTag(current);
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Session session = (Session) view.getTag();
                // Passing this adapter as the listener routes the server result to onResponse,
                // which updates the stored favourites. The user-back listener is passed along for
                // the registration prompt.
                FavoriteManager.getInstance(view.getContext()).manageFavourites(session.getEventId(), 0, session.getId(), mAdapter, mListenerUserBack, null);
                // Redraws at once from FavoriteManager's current state, before the server replies.
                refreshFavs();
            }
        });
        holder.title.setText(current.getTitle());
        holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventId);
        // The notes icon shows only for sessions whose id is in hasNotes.
        if (hasNotes.contains(current.getId())){
            holder.hasNotes.setVisibility(View.VISIBLE);
        }else{
            holder.hasNotes.setVisibility(View.GONE);
        }
        // A filled heart for favourites, an outlined heart otherwise.
        if (mSessionFavourite.contains(current.getId())){
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventId);
        }else{
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventId);
        }

        // An empty formatted time range hides the schedule line.
        if (current.getFormattedOpeningCLose().equals("")){
            holder.schedule.setVisibility(View.GONE);
        }else{
            holder.schedule.setText(current.getFormattedOpeningCLose());
        }
        // The speaker count is hidden when it is "0" or when the show_num_speakers resource is
        // false.
        if (!current.getNumspeakers().equals("0") && mContext.getResources().getBoolean(R.bool.show_num_speakers)){
            holder.ponents.setText(current.getNumspeakers() + " " + mContext.getResources().getString(R.string.label_speakers));
        }else{
            holder.ponents.setVisibility(View.GONE);
        }
        // The session stores a room id; the displayed name is looked up in the database for each
        // row.
        if (current.getRoom() != null && !current.getRoom().equals("")){
            holder.room.setVisibility(View.VISIBLE);
            String name = database.getRoomName(current.getRoom(), mEventId);
            holder.room.setText(name);
        }else{
            holder.room.setVisibility(View.GONE);
        }
        // The stream colour string goes through Color.parseColor and tints both the bar background
        // and the label. Without a colour, the label is hidden and the bar is white.
        if (current.getStream().getColor() != null && !current.getStream().getColor().equals("")){
            holder.stream.setBackgroundColor(Color.parseColor(current.getStream().getColor()));
            holder.streamText.setTextColor(Color.parseColor(current.getStream().getColor()));
            holder.streamText.setText(current.getStream().getName());
            holder.streamText.setVisibility(View.VISIBLE);
        }else{
            holder.streamText.setVisibility(View.GONE);
            holder.stream.setBackgroundColor(Color.parseColor("#ffffffff"));
        }

        return view;
    }

    @Override
    public void onResponse(Object obj, int requestType, String resourceId) {
        FavoriteManager fm = FavoriteManager.getInstance(mContext);
        // Request type 1 removes the session from favourites and 0 adds it with "0". Any other
        // type only redraws.
        if (requestType == 1){
            fm.removeSessionFromFavorites(resourceId);
        }else if (requestType == 0){
            fm.addSessionToFavorites(resourceId, "0");
        }
        refreshFavs();
    }

    @Override
    public void onResponse(Object obj, int requestType) {
        refreshFavs();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Uses the adapter's own context, not the one passed in, to open the main activity's login
        // flow.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }

    @Override
    public void onError(String error) {

    }

    /**
     * Views of one card, kept as the row view's tag.
     */
    static class SessionHolder {
        TextView title,date,schedule,room,ponents,streamText;
        CustomImageView favourite, hasNotes;
        LinearLayout ll;
        RelativeLayout stream;
    }
}
