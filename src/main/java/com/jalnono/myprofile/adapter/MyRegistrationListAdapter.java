/*
 * Feeds a list view with stored registration entries, one row per entry showing its question and
 * its response. refresh replaces the contents of the backing list and notifies the view. getView
 * reuses row views through a holder kept in each view's tag. The list starts empty, so the adapter
 * can be shown before the first refresh.
 */
package com.jalnono.myprofile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.model.Registration;

import java.util.ArrayList;

public class MyRegistrationListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * getCount, getItem and getView all read this list; refresh keeps this same instance when it
	 * exists rather than swapping it for a new one.
	 */
	ArrayList<Registration> registrationList = new ArrayList<>();

	static class AttendeeHolder {
		CustomImageView image;
		TextView text1;
		TextView text2;
		TextView text3;
		CustomImageView favourite;
		LinearLayout ll;
	}

	private String mEventID = "";
	ArrayList<String> mFavAttendee = new ArrayList<>();
	private DatabaseHandler database;

	public MyRegistrationListAdapter(Context mContext, String eventID,
			IRefreshBack mListener) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mEventID = eventID;
	}

	/**
	 * A null argument leaves an empty list. Otherwise the entries are added into this adapter's
	 * own list, so later additions or removals in the caller's list do not show until the next
	 * refresh.
	 */
	public void refresh(ArrayList<Registration> registrationList) {
		if (registrationList != null) {
			if (this.registrationList != null) {
				this.registrationList.clear();
				this.registrationList.addAll(registrationList);
			} else {
				this.registrationList = new ArrayList<>();
				this.registrationList.addAll(registrationList);
			}
		} else {
			this.registrationList = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return registrationList.size();
	}

	@Override
	public Registration getItem(int position) {
		return registrationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entry's hashCode, so it depends on how Registration defines hashing and
		// not on the row's position.
		return registrationList.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Registration attendee = getItem(position);

		AttendeeHolder holder;
		// A recycled view is reused only if its tag is this holder type; a view with any other tag
		// is replaced by a fresh inflation.
		if (convertView == null || !(convertView.getTag() instanceof AttendeeHolder)) {
			convertView = mInflater.inflate(R.layout.item_user_view, null);
			holder = new AttendeeHolder();
			holder.image = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_image);
			holder.text1 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text1);
			holder.text2 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text2);
			holder.text3 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text3);
			holder.favourite = (CustomImageView) convertView
					.findViewById(com.jalnono.main.R.id.item_favourite);

			convertView.setTag(holder);
		} else
			holder = (AttendeeHolder) convertView.getTag();

		// Rows show only question and response; image, favourite and third line are hidden
		holder.image.setVisibility(View.GONE);
		holder.favourite.setVisibility(View.GONE);
		holder.text1.setText(attendee.getQuestion());
		holder.text2.setText(attendee.getResponse());
		holder.text3.setVisibility(View.GONE);
		return convertView;
	}



}
