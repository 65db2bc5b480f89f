/*
 * Feeds a ListView with one row per lead and looks up each lead's attendee in the database every
 * time a row is drawn. refresh replaces the held list with a copy, while refreshFav re-reads every
 * held lead in place, keeping count and order. Row views are recycled through convertView.
 */
package com.jalnono.myleads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMleads;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Lead;

import java.util.ArrayList;

/**
 * One row per lead: the scanned attendee's photo, name, role and company, with a note marker when
 * the lead has a note.
 */
public class LeadsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private String mEventId;
    /**
     * Never null: it starts empty, and refresh replaces a null argument with an empty list.
     */
    private ArrayList<Lead> mLeadsList = new ArrayList<>();

    public LeadsListAdapter(Context context, String eventId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventId = eventId;
    }

    /**
     * Keeps a copy: LeadsFragment passes its own list back on later refreshes. Null empties it.
     */
    public void refresh(ArrayList<Lead> list) {
        mLeadsList = list == null ? new ArrayList<Lead>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Re-reads each lead, so a note saved meanwhile shows its marker.
     */
    public void refreshFav() {
        for (int i = 0; i < mLeadsList.size(); i++) {
            // A lead no longer found keeps its old entry rather than being removed, so the row
            // count does not change.
            Lead lead = ORMleads.getInstance(mContext).getLeadByAttendeeIdEvetnId(mLeadsList.get(i).getAttendeeId(), mEventId);
            if (lead != null) {
                mLeadsList.set(i, lead);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLeadsList.size();
    }

    @Override
    public Lead getItem(int position) {
        return mLeadsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from Lead.hashCode, so two leads with equal hashes share an id.
        return mLeadsList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_user_view, parent, false);
            // The favourite marker is hidden only when the row is first inflated; recycled rows
            // keep it hidden, since nothing shows it again.
            convertView.findViewById(com.jalnono.main.R.id.item_favourite).setVisibility(View.GONE);
        }
        Lead lead = getItem(position);
        // One database lookup per bind. A missing attendee gives blank texts instead of an error.
        Attendee attendee = ORMAttendee.getInstance(mContext).getAttendeeInfoFromAttendeeId(lead.getAttendeeId(), mEventId);
        CustomImageView hasNotes = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_has_notes);
        hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventId);
        // getNote must not return null here; an empty note hides the marker.
        hasNotes.setVisibility(lead.getNote().equals("") ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(com.jalnono.main.R.id.item_text1)).setText(attendee == null ? "" : attendee.getFullName());
        ((TextView) convertView.findViewById(com.jalnono.main.R.id.item_text2)).setText(attendee == null ? "" : attendee.getRoleString());
        ((TextView) convertView.findViewById(com.jalnono.main.R.id.item_text3)).setText(attendee == null ? "" : attendee.getCompanyString());
        // The photo address is a fixed base plus the attendee's photo_url. The placeholder is the
        // default user image tinted for the event, and the result is cropped to a circle.
        Glide.with(mContext).load(attendee == null ? "" : "https://images.example/" + attendee.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventId))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into((CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_image));
        return convertView;
    }
}
