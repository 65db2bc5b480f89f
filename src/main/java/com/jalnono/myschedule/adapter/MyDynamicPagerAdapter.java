/*
 * Pager adapter whose pages are exactly the fragments handed to add, kept in insertion order, with
 * tab titles read from a separate array that setTitle supplies and that shares the same positions.
 * add and remove change the list and then notify the pager. The Stream is only stored and handed
 * back to callers.
 */
package com.jalnono.myschedule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnono.eccore.model.Stream;

import java.util.ArrayList;

public class MyDynamicPagerAdapter extends FragmentStatePagerAdapter {

    // Array of strings for tab names
    private String tabTitles[];
    private Stream mStream;

    public MyDynamicPagerAdapter(FragmentManager fm) {
        super(fm);
        registeredFragments = new ArrayList<Fragment>();
    }

    private ArrayList<Fragment> registeredFragments;

    public void setStream(Stream mStream) {
        this.mStream = mStream;
    }

    public Stream getStream() {

        return mStream;
    }

    public void setTitle(String[] titles) {
        tabTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // setTitle must already have been called with at least getCount titles, or this lookup
        // fails on a null array or an index past its end.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return registeredFragments.size();
    }


    public void add(Fragment f) {
        if (registeredFragments != null)
            registeredFragments.add(f);
        notifyDataSetChanged();
    }

    public void remove(int pos) {
        if (registeredFragments != null)
            registeredFragments.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager drop and rebuild all pages on each notify,
        // so a removed fragment does not stay on screen.
        return POSITION_NONE;
    }


}
