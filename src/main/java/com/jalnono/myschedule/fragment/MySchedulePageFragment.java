/*
 * Lists one day's favourite sessions and meetings for an event, narrowed by a search word and by a
 * stream. newInstance stores the day id and event id as arguments. onResume loads the list from
 * the database using the saved stream filter id, and the list reloads whenever the search text or
 * the stream filter changes. The options menu adds a search view and a filter item; the filter
 * item opens StreamFilterFragment with this page as its listener. Its callback saves the chosen
 * stream id, runs the search again with the current text and tells the parent screen through
 * mListenerTitle.
 */
package com.jalnono.myschedule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myschedule.MeetingDetailActivity;
import com.jalnono.myschedule.adapter.MySchedulePageListAdapter;
import com.jalnono.schedule.SessionDetailActivity;
import com.jalnono.schedule.fragments.StreamFilterFragment;

import java.util.ArrayList;

public class MySchedulePageFragment extends BaseFragment implements IRefreshFilterBack, IRefreshBack, IMenuIconActionBar {
    /**
     * Argument key for the day id, which onCreate reads into mEventDay.
     */
    private static final String ARG_PARAM1 = "a";
    private static final String ARG_PARAM2 = "eventID";
    ListView mListView;

    String mEventDay;
    String mEventId;
    TextView mNoResultsView;

    MySchedulePageListAdapter mAdapter;
    /**
     * Starts as a new Stream rather than null. onRefreshRequest(Stream) and onQueryTextChange
     * replace it, and either may set it to null.
     */
    Stream mFilteredStream = new Stream();

    /**
     * Handed to the adapter while still empty. The rows shown come from the refresh calls that
     * follow.
     */
    ArrayList<Session> mSessionList = new ArrayList<Session>();
    MySchedulePageFragment fragment;
    SearchView sv;
    IRefreshFilterBack listenerBack;
    private OnFragmentInteractionListener mListener;
    /**
     * Set by the parent screen before the page is added to the pager; it is null when no parent
     * has set it.
     */
    IRefreshFilterBack mListenerTitle;

    public MySchedulePageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MySchedulePageFragment.
     */
    public static MySchedulePageFragment newInstance(String param1, String param2) {
        MySchedulePageFragment fragment = new MySchedulePageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventDay = getArguments().getString(ARG_PARAM1);
            mEventId = getArguments().getString(ARG_PARAM2);
        }
        System.out.println(" DATA   mEventDay " + mEventDay);
        System.out.println(" DATA   mEventId " + mEventId);
        setActionBarStyle(mEventId, getContext());

    }

    public void setListenerFilterTitleRefresh(IRefreshFilterBack listener) {
        this.mListenerTitle = listener;
    }

    /**
     * Loads the day's favourites in the given stream with an empty search word. It does nothing
     * before onCreateView has built mAdapter.
     */
    public void refreshAdapter(String mFilteredStreamId) {
        System.out.println(" DATA   mFilteredStreamId " + mEventId);
        if (mAdapter != null)
            mAdapter.refresh(getDatabaseHandler(getContext()).getFavsSessionsbyEventDayBySearchWordByStream("", mEventDay, mFilteredStreamId));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // This callback runs only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.main, menu);
        MenuItem itemSearch = menu.findItem(com.jalnono.main.R.id.s_action_search);
        itemSearch.setVisible(true);
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("my_schedule", mEventId, mActionBar);
        final MenuItem itemFilter = menu.findItem(com.jalnono.main.R.id.s_action_filter);


        // set drawable icon

        itemFilter.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_filter_list_black_24dp), mEventId, getContext()));
        ORMSchedule daos = ORMSchedule.getInstance(getContext());
        // The filter item is shown only when the schedule has at least one category, so with a
        // count of 0 no stream dialog can be opened.
        int countCategories = daos.getCountScheduleCategories();

        if (countCategories > 0) {
            itemFilter.setVisible(true);
        } else {
            itemFilter.setVisible(false);
        }

        // listenerBack holds this page so the anonymous click listener can register it as the
        // dialog's callback.
        listenerBack = this;
        itemFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The dialog receives the current stream id, or an empty string when
                // mFilteredStream is null.
                String mStreamFilterId = "";
                if (mFilteredStream != null) {
                    mStreamFilterId = mFilteredStream.getId();
                }
                StreamFilterFragment fragment = StreamFilterFragment.newInstance(mEventId, mStreamFilterId);
                fragment.setlistener(listenerBack);
                fragment.show(getActivity().getSupportFragmentManager(), "StreamFilterFragment");

                // Returning false means the click is not marked as consumed, so the menu's normal
                // handling still runs.
                return false;
            }
        });

        sv = (SearchView) itemSearch.getActionView();
        itemSearch.setIcon(Styles.getInstance().getDrawableColorSecondary(getResources().getDrawable(com.jalnono.main.R.drawable.ic_search_black_24dp), mEventId));
        sv.setOnQueryTextListener(mSearchListener);
        setSearchView(sv, mEventId);
        // The custom action bar view is hidden while the search field is open and shown again on
        // close.
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        });
        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mActionBar.setDisplayShowCustomEnabled(true);
                // Returning false keeps the search view's default close behaviour.
                return false;
            }
        });

        View custom_view = mActionBar.getCustomView();

        ((ImageView) custom_view.findViewById(R.id.action_bar_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                    getFragmentManager().beginTransaction().remove(MySchedulePageFragment.this).commit();
                    RoutingManager.getInstance().openMenuFragment(getActivity().getSupportFragmentManager());

                } catch (Exception e) {
                    RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.jalnono.main.R.layout.fragment_page_layout, container, false);
        setHasOptionsMenu(true);
        mListView = (ListView) rootView.findViewById(com.jalnono.main.R.id.sessionList);
        mNoResultsView = (TextView) rootView.findViewById(com.jalnono.main.R.id.myfav_sessions_noresults);


        mAdapter = new MySchedulePageListAdapter(
                inflater.getContext(), mSessionList, mEventDay, mEventId);
        // The adapter calls back through IRefreshBack, which leads to onRefreshRequest() and
        // reloads the list with an empty search word.
        mAdapter.setListenerBack(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Session session = (Session) parent.getAdapter().getItem(position);
                // ids containing "MT" belong to meetings
                if (session.getId().contains("MT")) {
                    Intent intent = new Intent(view.getContext(), MeetingDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromfavs", true);
                    intent.putExtra("eventId", mEventId);
                    intent.putExtra("client", session);
                    view.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), SessionDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromfavs", true);
                    intent.putExtra("client", session);
                    getActivity().startActivity(intent);

                }

            }
        });

        return rootView;
    }

    /**
     * Runs on every keystroke and reloads the stream from the saved filter id each time, so the
     * saved id takes precedence over the mFilteredStream field. Empty text with no stream searches
     * by word alone. Otherwise a found stream narrows the search, for example text "ai" with
     * stream "7" loads the favourites matching "ai" in stream 7.
     */
    SearchView.OnQueryTextListener mSearchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting does nothing extra, because the list is already filtered as the text
            // changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            DatabaseHandler dbh = new DatabaseHandler(getContext());
            ArrayList<Session> mListSessions = new ArrayList<>();
            mFilteredStream = getDatabaseHandler(getContext()).getStreamsbyStreamId(getFavStreamFilterId());
            Utils.exportDatabase(getContext());
            if (newText.equals("") && mFilteredStream == null) {
                if (mFilteredStream == null) {
                    mListSessions = dbh.getFavsSessionsbyEventDayBySearchWord(newText, mEventDay);
                }

            } else {
                if (mFilteredStream != null) {
                    mListSessions = dbh.getFavsSessionsbyEventDayBySearchWordByStream(newText, mEventDay, mFilteredStream.getId());
                } else {
                    mListSessions = dbh.getFavsSessionsbyEventDayBySearchWord(newText, mEventDay);
                }
            }

            mAdapter.refresh(mListSessions);

            return false;
        }
    };

    @Override
    public void onResume() {
        // Reloads before super.onResume, so each return to the page picks up favourites or filter
        // changes made elsewhere.
        refreshAdapter(getFavStreamFilterId());
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null when the host does not implement the interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The id must be saved before the search re-runs, because onQueryTextChange reloads the stream
     * from the saved id. It must also be saved before the parent is told, because the parent
     * rebuilds its bar from that same id. sv is assigned in onCreateOptionsMenu, and this callback
     * comes from the dialog opened from that menu.
     */
    @Override
    public void onRefreshRequest(Stream mFilteredStream) {
        if (mFilteredStream == null) {
            saveFavStreamFilterId("");
        } else {
            saveFavStreamFilterId(mFilteredStream.getId());
        }
        this.mFilteredStream = mFilteredStream;
        mSearchListener.onQueryTextChange(sv.getQuery().toString());
        if (mListenerTitle != null) {
            mListenerTitle.onRefreshRequest(mFilteredStream);
        }
        // With no search word, a stream set loads all of the day's favourites in that stream.
        if (mFilteredStream != null && sv.getQuery().length() == 0) {
            // Example: choosing stream "7" with an empty search box reloads the list with all of
            // the day's favourites in stream 7.
            refreshAdapter(mFilteredStream.getId());
        }

    }

    @Override
    public void onRefreshRequest(SponsorCategory category) {

    }

    @Override
    public void onRefreshRequest() {
        // Re-runs the search with empty text whatever the search box currently holds, and only
        // once the adapter exists.
        if (mAdapter != null) {
            mSearchListener.onQueryTextChange("");
        }

    }

    @Override
    public void onMenuClicked() {
        try {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            FragmentManager fragmentManager = getFragmentManager();
            saveState(StaticResources.STATE_MENU);
            fragmentManager.beginTransaction().remove(this).commit();
            // executePendingTransactions finishes removing this page before the action bar is
            // hidden and the menu is opened. Any exception is printed and the remaining steps are
            // skipped.
            fragmentManager.executePendingTransactions();
            activity.getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(fragmentManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int uri);
    }
}
