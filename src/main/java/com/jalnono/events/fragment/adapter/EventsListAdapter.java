/*
 * Fills the rows of the events list from a private copy of the events. It reuses the exhibitor row
 * layout with its favourite and notes markers hidden. Each row shows the title, the start time
 * formatted by Utils.getFormattedDate, the venue name, and an image loaded by Picasso.
 */
package com.jalnono.events.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.model.Event;
import com.jalnono.main.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the events list: image, title, start date and venue.
 */
public class EventsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Event> mEventsList = new ArrayList<>();

    public EventsListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a copy: callers pass their own list back on later refreshes. Null empties the list.
     */
    public void refresh(ArrayList<Event> list) {
        mEventsList = list == null ? new ArrayList<Event>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEventsList.size();
    }

    @Override
    public Event getItem(int position) {
        return mEventsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the event's hashCode; BaseAdapter's default hasStableIds of false keeps
        // the list from relying on it.
        return mEventsList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_exhibitor_view, parent, false);
            // Hidden once, when the row is inflated. Recycled rows stay that way because nothing
            // here shows these views again.
            convertView.findViewById(R.id.item_favourite).setVisibility(View.GONE);
            convertView.findViewById(R.id.item_has_notes).setVisibility(View.GONE);
        }
        Event event = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_text1)).setText(event.getTitle());
        ((TextView) convertView.findViewById(R.id.item_text2)).setText(Utils.getFormattedDate(event.getStart_time()));
        ((TextView) convertView.findViewById(R.id.item_text3)).setText(event.getVenue_name());
        String image = event.getImage();
        // A null or empty path becomes a null load, which Picasso answers with the placeholder
        // alone. Loading into a recycled ImageView also replaces any request still pending for its
        // previous row.
        Picasso.with(mContext).load(image == null || image.equals("") ? null : image)
                .placeholder(R.drawable.img_user_logo_default)
                .into((ImageView) convertView.findViewById(R.id.item_image));
        return convertView;
    }
}
