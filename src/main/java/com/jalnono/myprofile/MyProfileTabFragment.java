package com.jalnono.myprofile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.main.R;
import com.jalnono.myprofile.adapter.MyProfilePagerAdapter;

/**
 * Hosts the profile tab and, when the user has registration answers for the event, the
 * registration tab. The pages set up the action bar themselves.
 */
public class MyProfileTabFragment extends BaseFragment {
    public static final String TAG = "MyProfileTabFragment";

    private String mEventId;

    public MyProfileTabFragment() {
    }

    public static MyProfileTabFragment newInstance(String eventId) {
        MyProfileTabFragment fragment = new MyProfileTabFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
        saveState(StaticResources.STATE_MYPROFILE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        view.findViewById(R.id.stream_filter).setVisibility(View.GONE);
        ViewPager pager = (ViewPager) view.findViewById(R.id.schedule_view_pager);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
        // The pages are nested fragments, so they go to the child fragment manager.
        MyProfilePagerAdapter adapter = new MyProfilePagerAdapter(getChildFragmentManager(), getContext());
        adapter.setEventId(mEventId, getContext());
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        // A single profile page needs no tab strip.
        tabs.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int option);
    }
}
