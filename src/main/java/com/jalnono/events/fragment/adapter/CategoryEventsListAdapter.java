/*
 * Backs a ListView of event categories with a private copy of the list, replaced whole on each
 * refresh. Each row shows the category's name in the platform's one-line item layout.
 */
package com.jalnono.events.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnono.eccore.model.EventCategory;

import java.util.ArrayList;

/**
 * One row per event category, showing its name.
 */
public class CategoryEventsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<EventCategory> mCategoryList = new ArrayList<>();

    public CategoryEventsListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a copy: callers pass their own list back on later refreshes. Null empties the list.
     */
    public void refresh(ArrayList<EventCategory> list) {
        mCategoryList = list == null ? new ArrayList<EventCategory>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public EventCategory getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the item's hashCode. hasStableIds keeps BaseAdapter's false, so the
        // ListView does not rely on them staying fixed across refreshes.
        return mCategoryList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is and only its text is reset, which is enough
            // because the text is its only per-item content.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
