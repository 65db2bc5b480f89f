/*
 * Builds the "my schedule" screen for one event: a ViewPager with one MySchedulePageFragment per
 * day stored in the local database, a date title for each day, and a tab strip bound to the pager.
 * onCreateView builds the pages from the database first. When the device is online, it then queues
 * network requests and passes this fragment as their listener. A meetings response to onResponse
 * rebuilds the pages from the database. Pages report stream-filter changes through
 * IRefreshFilterBack, and the fragment shows or hides the selected-stream bar from the saved
 * filter id, which it clears on detach.
 */
package com.jalnono.myschedule.fragment;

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
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.DaysService;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.services.MeetingsService;
import com.jalnono.eccore.services.RoomService;
import com.jalnono.eccore.services.StreamService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myschedule.adapter.MyDynamicPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MyScheduleFragment extends BaseFragment implements VolleyResponseListener, IRefreshFilterBack, IRefreshBack, IMenuIconActionBar {
    private static final String ARG_PARAM1 = "eventId";
    /**
     * Produces titles of a month abbreviation and a two-digit day, for example "Mar 05";
     * initScreenWithDatabase sets its zone to UTC before each use.
     */
    private SimpleDateFormat dataformat = new SimpleDateFormat("MMM dd");
    private ViewPager mPager;
    private MyDynamicPagerAdapter pagerAdapter;
    private String mEventId;
    private TabLayout tabsStrip;
    private ArrayList<Days> mDays;
    private Button mBtnFilterStream;
    /**
     * Parallel to mDays: mTitles[i] is the tab title of mDays.get(i), and both arrays are replaced
     * together on every rebuild.
     */
    private String[] mTitles;
    private IRefreshBack mListenerBack;
    private LinearLayout llStreamSelected;
    private Button btnStreamFilter;

    private OnFragmentInteractionListener mListener;

    public MyScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MyScheduleFragment.
     */
    public static MyScheduleFragment newInstance(String param1) {
        // The event id goes into the arguments rather than a field, so onCreate can read it back
        // when the system recreates the fragment.
        MyScheduleFragment fragment = new MyScheduleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments mEventId stays null and is passed on as null to the styling,
            // analytics and request calls.
            mEventId = getArguments().getString(ARG_PARAM1);
        }
        setActionBarStyle(mEventId, getContext());
        setFirebaseAnalitycs(mEventId, "");
        saveState(StaticResources.STATE_MYSCHEDULE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_schedule, container, false);

        // mPager and tabsStrip must be assigned before initScreenWithDatabase runs at the call
        // below, because that method sets the pager's adapter and binds the tabs to it.
        mPager = (ViewPager) v.findViewById(R.id.schedule_view_pager);
        pagerAdapter = new MyDynamicPagerAdapter(getActivity().getSupportFragmentManager());
        tabsStrip = (TabLayout) v.findViewById(R.id.tabs);
        llStreamSelected = (LinearLayout) v.findViewById(R.id.stream_filter);
        btnStreamFilter = (Button) v.findViewById(R.id.program_filter_stream);
        mListenerBack = this;
        initScreenWithDatabase();

        User mUser = ORMUser.getInstance(getContext()).getUser();
        // Requests are queued only while online; offline, the screen keeps what
        // initScreenWithDatabase loaded from the database.
        if (Utils.isOnline(getContext())) {
            // The meetings request needs a stored user, so with no user only the like, stream,
            // room and day requests are sent.
            if (mUser != null) {
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(MeetingsService.getRequest(getContext(), this, mEventId, mUser));
            }
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(LikeService.getSessionLikeRequest(getContext(), this, mEventId));
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(StreamService.getRequest(getContext(), this, mEventId));
            CustomJsonArrayRequest speak_request = DaysService.getCachedRequest(getContext(), this, mEventId);
            CustomJsonArrayRequest room_request = RoomService.getCachedRequest(getContext(), this, mEventId);
            // The cached room and day request builders can return null, and a null request is
            // never queued. The room request is queued before the day request.
            if (room_request != null) {
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(room_request);
            }
            if (speak_request != null) {
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(speak_request);
            }
        }

        mBtnFilterStream = (Button) v.findViewById(R.id.program_filter_stream);
        mBtnFilterStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MyDynamicPagerAdapter adapter = (MyDynamicPagerAdapter) mPager.getAdapter();
                MySchedulePageFragment f = (MySchedulePageFragment) adapter.getItem(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabsStrip.setSelectedTabIndicatorColor(Styles.getInstance().getPrimaryColor(mEventId));
        // Runs after layout, so getWidth returns the measured strip width. Example: a 600 px strip
        // on a 1080 px screen gets fixed tabs that fill the width, and a strip as wide as the
        // screen or wider becomes scrollable. The getActivity check covers a fragment that is
        // detached before the runnable runs.
        tabsStrip.post(new Runnable() {
            @Override
            public void run() {
                int width = tabsStrip.getWidth();
                DisplayMetrics metrics = new DisplayMetrics();
                if (getActivity() != null) {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    if (width < metrics.widthPixels) {
                        tabsStrip.setTabMode(TabLayout.MODE_FIXED);
                        tabsStrip.setTabGravity(TabLayout.GRAVITY_FILL);
                    } else {
                        tabsStrip.setTabMode(TabLayout.MODE_SCROLLABLE);

                    }
                }

            }
        });
        // Sets the initial visibility of the stream bar from the filter id saved earlier.
        refreshTitleStreamFilterUX();
        return v;
    }

    /**
     * Rebuilds the whole pager from the database with a fresh adapter. Each day's value is parsed
     * as epoch seconds, so "86400" becomes 86400000 ms and the title "Jan 02" in UTC; a value that
     * is not a number throws NumberFormatException. An event with no stored days gives an adapter
     * with no pages and an empty title array.
     */
    private void initScreenWithDatabase() {
        Utils.exportDatabase(getActivity());
        pagerAdapter = new MyDynamicPagerAdapter(getActivity().getSupportFragmentManager());
        mDays = getDatabaseHandler(getActivity()).getDaysbyEventId(mEventId);
        mTitles = new String[mDays.size()];
        for (int i = 0; i < mDays.size(); i++) {
            Long datecal = Long.parseLong(mDays.get(i).getDay());
            Date date = new Date(datecal * 1000L); // *1000 is to convert seconds to milliseconds
            String dateAsString = null;
            // UTC keeps the title on the stored calendar day whatever the device's time zone;
            // local time west of UTC would show the day before.
            dataformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateAsString = dataformat.format(date);
            mTitles[i] = dateAsString;

            MySchedulePageFragment f = MySchedulePageFragment.newInstance(mDays.get(i).getId(), mEventId);
            // Each page calls back here when its stream filter changes, so the title bar updates
            // through onRefreshRequest(Stream).
            f.setListenerFilterTitleRefresh(this);
            pagerAdapter.add(f);
        }
        // The titles are handed to the adapter before the pager and tab strip are bound to it.
        pagerAdapter.setTitle(mTitles);
        mPager.setAdapter(pagerAdapter);
        tabsStrip.setupWithViewPager(mPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null when the host activity does not implement the interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the saved stream filter id means the next time this screen opens it starts
        // unfiltered.
        saveFavStreamFilterId("");
        mListener = null;
    }

    @Override
    public void onError(String error) {
        // On failure the progress indicator is dismissed and the pages keep their database
        // content.
        dismissProgress();
    }

    @Override
    public void onResume() {
        pagerAdapter.notifyDataSetChanged();
        hideActionbar(false);
        super.onResume();
    }

    @Override
    public void onResponse(Object response, int type) {
        SimpleDateFormat dataformat = new SimpleDateFormat("MMM dd");
        dismissProgress();
        // The meetings arrive after the pages were built from the database.
        if (type == StaticResources.SERVICE_MEETINGS && getActivity() != null) {
            // The getActivity check is needed because initScreenWithDatabase uses the activity's
            // fragment manager, and a response can arrive after the fragment has detached.
            initScreenWithDatabase();
        }
    }

    @Override
    public void onRefreshRequest(Stream mFilteredStream) {
        // The stream argument is ignored. The bar is rebuilt from the saved filter id, which the
        // page saves before calling here.
        refreshTitleStreamFilterUX();
    }

    @Override
    public void onRefreshRequest(SponsorCategory category) {

    }

    /**
     * An empty saved id hides the bar. Otherwise the bar is shown, and the button takes the
     * stream's name only when the stream is found and has a name; in any other case it keeps its
     * previous text.
     */
    public void refreshTitleStreamFilterUX() {
        if (!getFavStreamFilterId().equals("")) {
            Stream mStream = getDatabaseHandler(getContext()).getStreamsbyStreamId(getFavStreamFilterId());
            llStreamSelected.setVisibility(View.VISIBLE);
            if (mStream != null) {
                if (mStream.getName() != null) {
                    btnStreamFilter.setText(mStream.getName());
                }
            }
        } else {
            llStreamSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshRequest() {

    }

    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        try {
            // The steps run in order (remove this fragment, hide the action bar, open the menu).
            // Any exception is printed and the remaining steps are skipped.
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int uri);
    }


}
