/*
 * Holds an ordered list of page fragments and a parallel array of tab titles for a ViewPager,
 * adding or removing pages at run time. Each add or remove calls notifyDataSetChanged, and
 * getItemPosition reports every page as gone, so the pager rebuilds all pages on each change. The
 * stored Stream is only kept and handed back.
 */
package com.jalnono.schedule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.jalnono.eccore.model.Stream;

import java.util.ArrayList;

public class DynamicPagerAdapter extends FragmentStatePagerAdapter {

    private Stream mStream;
    /**
     * List order is page order, and getCount is its size.
     */
    private ArrayList<Fragment> registeredFragments = new ArrayList<Fragment>();
    private String[] tabTitles;

    public DynamicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setStream(Stream stream){
        this.mStream = stream;
    }

    public Stream getStream(){
        return this.mStream;
    }

    public void setTitle(String[] titles) {
        this.tabTitles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        if (registeredFragments == null)
            System.out.println("registeredFragments null");
        return registeredFragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by page position, so setTitle must supply at least getCount entries
        // before the pager asks for a title.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return registeredFragments.size();
    }

    public void add(Fragment registeredFragment) {
        if (registeredFragments != null)
            registeredFragments.add(registeredFragment);

        notifyDataSetChanged();
    }

    public void remove(int poisiton) {
        if (registeredFragments != null)
            registeredFragments.remove(poisiton);

        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as removed on each
        // notifyDataSetChanged, so added or removed fragments show up at once.
        return PagerAdapter.POSITION_NONE;
    }

}
