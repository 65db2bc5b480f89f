/*
 * Supplies a view pager with either one or two profile tabs: the profile page, plus a registration
 * page when setEventId finds stored registrations for the current user's attendee record in that
 * event. setEventId raises the page count and adds the second title together, so getCount and
 * getPageTitle stay aligned. getItem hands each new fragment the stored event id, so setEventId
 * has to run before the pager asks for pages. getItemPosition reports every page as gone, so a
 * data-set change rebuilds all fragments.
 */
package com.jalnono.myprofile.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.jalnono.eccore.R;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRefreshMyProfileBack;
import com.jalnono.myprofile.MyProfileFragment;
import com.jalnono.myprofile.MyRegistrationFragment;

import java.io.File;
import java.util.ArrayList;

public class MyProfilePagerAdapter extends FragmentStatePagerAdapter {
	private final FragmentManager mFragmentManager;
	private FragmentTransaction mCurTransaction = null;
	private File mFileImage;
	private ArrayList<Fragment> fragment = new ArrayList<Fragment>();
	private String mEventId;
	/**
	 * Starts at one to match the single profile title added by the constructor; only setEventId
	 * raises it to two.
	 */
	private int count = 1;
	private IRefreshMyProfileBack mListenerBack;
	private ArrayList<String> title = new ArrayList<String>();

	public MyProfilePagerAdapter(FragmentManager fm, Context mContext) {
		super(fm);
		this.title.add(mContext.getString(R.string.TAB_MYPROFILE_MYPROFILE));
		this.mFragmentManager = fm;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0: {
			return MyProfileFragment.newInstance(mEventId);
		}
		case 1: {
			return MyRegistrationFragment.newInstance(mEventId);
		}
		default:
			return MyProfileFragment.newInstance(mEventId);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return title.get(position);
	}

	public void refresh() {
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment f = (Fragment) object;
		// The transaction is started on first use and kept in the field, so later removals are
		// added to the same transaction.
		if (mCurTransaction == null) {
			mCurTransaction = this.mFragmentManager.beginTransaction();
		}
		mCurTransaction.remove(f);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void setEventId(final String mEventId, final Context mContext) {
		this.mEventId = mEventId;

		String userId = ORMUser.getInstance(mContext).getUserId(mContext);
		// An empty user id or an empty attendee id stops the lookups, which leaves only the
		// profile tab.
		if (!userId.equals("")) {
			String attendeID = ORMAttendee.getInstance(mContext)
					.getAttendeeId(userId, this.mEventId);
			if (!attendeID.equals("")) {
				if (ORMRegistration.getInstance(mContext)
						.getRegistrationList(attendeID).size() > 0) {
					this.count = 2;

					this.title.add(mContext
							.getString(R.string.TAB_MYPROFILE_MYREGISTRATION));
				}
			}
		}

	}
}
