/*
 * Backs a list of event attendees. It keeps its own copy of the attendees plus two lookup lists,
 * favourite user ids and ids with notes, both reloaded by refreshFav. getView binds each row from
 * those lists. The favourite icon's click asks FavoriteManager to toggle that attendee and passes
 * this adapter as the response listener, so onResponse updates the local favourites and reloads
 * the lookups.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class AttendeesListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    private LayoutInflater mInflater;
    private VolleyResponseListenerLike listener;
    private Context mContext;
    ArrayList<Attendee> attendeesList = new ArrayList<>();
    /**
     * Ids of attendees that have notes, matched against Attendee.getId(), while the favourites
     * list below is keyed by getUser_id().
     */
    ArrayList<String> hasNotes = new ArrayList<>();
    private String mEventID = "";
    ArrayList<String> mFavAttendee = new ArrayList<>();
    private IUserRegistrationBack mListenerUserback;
    /**
     * Overwritten in the constructor from the event's "favs" privilege; when false every favourite
     * icon is hidden.
     */
    private boolean hasPrivilegesFavs = true;
    private DatabaseHandler database;

    public AttendeesListAdapter(Context context, ArrayList<Attendee> allUserList, String eventID, IUserRegistrationBack mListener) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventID = eventID;
        // Kept as a field so the anonymous click handler can hand this adapter to FavoriteManager,
        // which routes replies into onResponse.
        listener = this;
        mListenerUserback = mListener;
        database = new DatabaseHandler(context);
        // A null list leaves the adapter empty rather than failing.
        if (allUserList != null) {
            attendeesList.addAll(allUserList);
        }
        refreshFav();
        hasPrivilegesFavs = ORMPrivileges.getInstance(context).getPrivilege(eventID,"favs");

    }

    /**
     * Replaces the rows with a copy of applist; a null applist keeps the current rows but still
     * reloads favourites and notes and redraws.
     */
    public void refresh(ArrayList<Attendee> applist, boolean search) {
        if (applist != null) {
            if (attendeesList != null) {
                attendeesList.clear();
                attendeesList.addAll(applist);

            } else {
                attendeesList = new ArrayList<Attendee>();
                attendeesList.addAll(applist);
            }
        }
        refreshFav();
        notifyDataSetChanged();

    }

    /**
     * Reloads both lookup lists in place from FavoriteManager and ORMNotes (notes on "user"
     * resources) and redraws; runs after construction, each refresh, each favourite click and each
     * server reply.
     */
    public void refreshFav() {
        if (mFavAttendee != null) {

            mFavAttendee.clear();
            mFavAttendee.addAll(FavoriteManager.getInstance(mContext).getFavouriteAttendeesArray());
        }
        if (hasNotes != null) {

            hasNotes.clear();
            hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("user"));
        }
            notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return attendeesList.size();
    }

    @Override
    public Attendee getItem(int position) {
        return attendeesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return attendeesList.get(position).hashCode();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Attendee itemat = getItem(position);
        AttendeeHolder userHolder;

        // Reuses a recycled row only when its tag is this holder type; otherwise it inflates a row
        // and caches its child views in the tag, so findViewById runs once per row.
        if (convertView != null && convertView.getTag() instanceof AttendeeHolder) {
            userHolder = (AttendeeHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_user_view, null);
            userHolder = new AttendeeHolder();
            userHolder.image = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_image);
            userHolder.text1 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text1);
            userHolder.text2 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text2);
            userHolder.text3 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text3);
            userHolder.favourite = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_favourite);
            userHolder.hasNotes = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_has_notes);
            convertView.setTag(userHolder);
        }


        // Every bind resets icons and visibility, because a recycled view still carries the
        // previous attendee's state.
        userHolder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventID);
        if(hasNotes.contains(itemat.getId())){
            userHolder.hasNotes.setVisibility(View.VISIBLE);

        }
        else{
            userHolder.hasNotes.setVisibility(View.GONE);
        }

        // The favourite toggle shows only for attendees with a user id, and only when the event
        // grants the favourites privilege.
        if (itemat.getUser_id() != null && hasPrivilegesFavs) {

            userHolder.favourite.setVisibility(View.VISIBLE);
        } else {
            userHolder.favourite.setVisibility(View.GONE);
        }
        // The attendee travels in the view's tag, so the click handler reads the attendee
        // currently bound to the row, even after the view is recycled for another position.
        userHolder.favourite.setTag(itemat);
        userHolder.favourite.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Utils.isOnline(v.getContext());
                final Attendee attendee = (Attendee) v.getTag();
                // The reply is handled in onResponse through listener; the refreshFav call that
                // follows redraws from the local favourites as they stand at that moment.
                FavoriteManager.getInstance(v.getContext()).manageFavourites(mEventID, 2, attendee.getUser_id(), listener, mListenerUserback, null);
                refreshFav();


            }
        });
        if (mFavAttendee.contains(itemat.getUser_id())) {
            userHolder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);

        } else {
            userHolder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);
        }
        userHolder.text1.setText(itemat.getFullName());
        userHolder.text2.setText(itemat.getRoleString());
        userHolder.text3.setText(itemat.getCompanyString());
        userHolder.text1.setMaxLines(2);
        userHolder.text2.setMaxLines(2);
        userHolder.text3.setMaxLines(2);

        // Loads the photo from a fixed base address plus the attendee's photo path, shows the
        // event-styled default avatar meanwhile, and crops the result to a circle.
        Glide.with(mContext).load("https://images.example/" + itemat.getPhoto_url()).
                placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(userHolder.image);

        return convertView;
    }

    static class AttendeeHolder {

        CustomImageView image;
        TextView text1;
        TextView text2;
        TextView text3;
        CustomImageView favourite;
        CustomImageView hasNotes;
    }


    @Override
    public void onResponse(Object response, int server_connection, String userID) {
        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);
        // Code 7 removes and code 6 adds the user id in the local favourites; any other code
        // changes nothing, but the lookups are reloaded either way.
        if (server_connection == 7) {

            favoriteManager.removeAttendeeFromFavorites(userID);
        } else if (server_connection == 6) {

            favoriteManager.addAttendeeToFavorites(userID, "0");
        }
        refreshFav();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager.getInstance().openMainActivityAndLogin(context, 1);


    }
}
