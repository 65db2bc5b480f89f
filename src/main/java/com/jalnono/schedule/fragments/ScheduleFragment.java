/*
 * Shows an event's schedule as one tab per day, each tab a SchedulePageFragment, built from the
 * local database by initScreenWithDatabase. Each onResume rebuilds the pager and attaches a page
 * listener that refreshes the page under a swipe with the saved stream filter. When online, it
 * also queues cached requests for sessions, streams, rooms and days. A non-empty days response
 * rebuilds the tabs again. A bar shows the selected stream filter, and the filter is cleared when
 * the fragment detaches.
 */
package com.jalnono.schedule.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.DaysService;
import com.jalnono.eccore.services.RoomService;
import com.jalnono.eccore.services.SessionsService;
import com.jalnono.eccore.services.StreamService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.schedule.adapter.DynamicPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shows the event schedule as one tab per event day.
 * Use the {@link ScheduleFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ScheduleFragment extends BaseFragment implements VolleyResponseListener, IRefreshFilterBack, IRefreshBack, IMenuIconActionBar {

    /**
     * Set only when the host context implements the interface; null otherwise.
     */
    private OnFragmentInteractionListener mListener;
    private DynamicPagerAdapter pagerAdapter;
    private ViewPager mPager;
    private TabLayout tabsStrip;
    private LinearLayout llStreamSelected;
    private String[] mTitles;
    /**
     * Tab title format, switched to UTC inside initScreenWithDatabase before use.
     */
    private SimpleDateFormat dataformat = new SimpleDateFormat("MMM dd");
    private ArrayList<Days> mDays;
    private String mEventId;
    /**
     * Index of today's tab, or -1 if no day matches today.
     */
    private int actualPos = -1;
    private Button mBtnFilterStream;
    private CustomButtom btnStreamFilter;
    private ViewPager.OnPageChangeListener mPageListener;

    public ScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * The event id travels in the arguments Bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static ScheduleFragment newInstance(String eventId) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString("eventId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mEventId stays null, and the styling and analytics calls below
            // receive null.
            mEventId = getArguments().getString("eventId");
        }
        setActionBarStyle(mEventId, getContext());
        setFirebaseAnalitycs(mEventId, "");
        saveState(StaticResources.STATE_AGENDA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        mPager = (ViewPager) view.findViewById(R.id.schedule_view_pager);
        tabsStrip = (TabLayout) view.findViewById(R.id.tabs);
        llStreamSelected = (LinearLayout) view.findViewById(R.id.stream_filter);
        btnStreamFilter = (CustomButtom) view.findViewById(R.id.program_filter_stream);
        tabsStrip.setSelectedTabIndicatorColor(Styles.getInstance().getPrimaryColor(mEventId));
        mBtnFilterStream = (Button) view.findViewById(R.id.program_filter_stream);
        return view;
    }

    private void initScreenWithDatabase() {
        // Each call builds a new adapter on the child fragment manager, so earlier pages are
        // replaced rather than added to.
        pagerAdapter = new DynamicPagerAdapter(getChildFragmentManager());
        mDays = getDatabaseHandler(getActivity()).getDaysbyEventId(mEventId);
        mTitles = new String[mDays.size()];
        for (int i = 0; i < mDays.size(); i++) {
            Long actual = new Date().getTime();
            // Day values are seconds since the epoch and become milliseconds for Date.
            Long eventdayid = Long.parseLong(mDays.get(i).getDay());
            SimpleDateFormat dateformatcompare = new SimpleDateFormat("dd-MM-yyyy");
            // Today and the day are compared in UTC, so the day's tab is selected only when both
            // fall on the same UTC calendar day.
            dateformatcompare.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date st = new Date(eventdayid * 1000L);
            if ((dateformatcompare.format(actual)).equals(dateformatcompare.format(st))) {
                actualPos = i;
            }
            dataformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String day = dataformat.format(st.getTime());
            mTitles[i] = day;
            // Each page gets its day id and the event id. This fragment is its filter-title
            // listener, so a page can call onRefreshRequest(Stream) to update the filter bar.
            SchedulePageFragment partialContent = SchedulePageFragment.newInstance(mDays.get(i).getId(), mEventId);
            partialContent.setListenerFilterTitleRefresh(this);
            pagerAdapter.add(partialContent);
        }
        // Titles are set after the loop, so they match the pages one to one.
        pagerAdapter.setTitle(mTitles);
        mPager.setAdapter(pagerAdapter);
        tabsStrip.setupWithViewPager(mPager);
        // Posted so it runs after layout, when the strip has a real width. If the tabs are
        // narrower than the screen, they are fixed and fill it; otherwise they scroll.
        tabsStrip.post(new Runnable() {
            @Override
            public void run() {
                int tabsWidth = tabsStrip.getWidth();
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenWidth = metrics.widthPixels;

                if (tabsWidth < screenWidth) {
                    tabsStrip.setTabMode(TabLayout.MODE_FIXED);
                    tabsStrip.setTabGravity(TabLayout.GRAVITY_FILL);
                } else {
                    tabsStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        });

        if (actualPos != -1)
            mPager.setCurrentItem(actualPos);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the saved stream filter, so the next schedule opens unfiltered.
        saveStreamFilterId("");
        mListener = null;
    }


    @Override
    public void onError(String error) {
        dismissProgress();
    }

    @Override
    public void onResume() {
        hideActionbar(false);
        // The filter button's click does nothing.
        mBtnFilterStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Removes the listener added on the previous resume, so resumes do not stack listeners.
        if (mPageListener != null)
            mPager.removeOnPageChangeListener(mPageListener);
        mPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                DynamicPagerAdapter adapte = (DynamicPagerAdapter) mPager.getAdapter();
                // onPageScrolled fires many times during a swipe. Each call refreshes the fragment
                // at that position with the current stream filter, but only while an activity is
                // attached.
                SchedulePageFragment currentFragment = (SchedulePageFragment)adapte.getItem(position);

                if (getActivity() != null){
                    currentFragment.refreshAdapter(getActivity(), getStreamFilterId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mPager.addOnPageChangeListener(mPageListener);
        // Builds the tabs from stored data before any network reply, so the screen shows cached
        // content at once.
        initScreenWithDatabase();
        if (Utils.isOnline(getContext())) {
            // Each service may return null, and only non-null requests are queued. Replies arrive
            // in onResponse or onError.
            CustomJsonArrayRequest requestSession = SessionsService.getCachedRequest(getContext(), this, mEventId);
            if (requestSession != null)
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(requestSession);
            CustomJsonArrayRequest requestStream = StreamService.getCachedRequest(getContext(), this, mEventId);
            if (requestStream != null)
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(requestStream);
            CustomJsonArrayRequest requestRoom = RoomService.getCachedRequest(getContext(), this, mEventId);
            if (requestRoom != null)
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(requestRoom);
            CustomJsonArrayRequest requestDays = DaysService.getCachedRequest(getContext(), this, mEventId);
            if (requestDays != null)
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(requestDays);
        }else{
            // Offline, the tabs are built a second time from the database.
            initScreenWithDatabase();
        }
        refreshTitleStreamFilterUX();
        // Refreshes the adapter after the filter bar is updated; super.onResume runs last.
        pagerAdapter.notifyDataSetChanged();
        hideActionbar(false);
        super.onResume();
    }

    @Override
    public void onResponse(Object obj, int requestType) {
        // Only a non-empty list whose first item is a Days rebuilds the tabs; session, stream and
        // room replies are ignored here. The activity check skips replies that arrive after
        // detach.
        if (obj instanceof ArrayList<?>){
            ArrayList<?> list = (ArrayList<?>)obj;
            if (list.size() > 0 && list.get(0) instanceof Days && getActivity() != null)
                initScreenWithDatabase();
        }
    }


    @Override
    public void onRefreshRequest(Stream stream) {
        refreshTitleStreamFilterUX();
    }

    public void refreshTitleStreamFilterUX(){
        // An empty filter id means no filter and hides the bar. Otherwise the bar shows, and the
        // name and colours are set only if the stream is found and has a name.
        if (!getStreamFilterId().equals("")){
            Stream psFilter = getDatabaseHandler(getContext()).getStreamsbyStreamId(getStreamFilterId());
            llStreamSelected.setVisibility(View.VISIBLE);
            if (psFilter != null && psFilter.getName() != null){
                btnStreamFilter.setText(psFilter.getName());
                btnStreamFilter.setColor(mEventId, null);
                btnStreamFilter.setTextColor(Styles.getInstance().getPrimaryColor(mEventId));
            }
        }else{
            llStreamSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMenuClicked() {
        // The state is saved first. If removing the fragment, hiding the action bar or opening the
        // menu throws, the stack trace is printed and the remaining steps are skipped.
        saveState(StaticResources.STATE_MENU);
        try{
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Optional callback for the hosting activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Declared for hosts; no shown code calls it.
         */
        void onFragmentInteraction(int eventId);
    }

    @Override
    public void onRefreshRequest(SponsorCategory category) {

    }

    @Override
    public void onRefreshRequest() {

    }
}
