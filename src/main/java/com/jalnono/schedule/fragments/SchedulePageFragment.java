/*
 * Shows the sessions of one event day in a list, with a search box and a stream filter in the
 * action bar. The day and the event id come from the arguments set in newInstance. The stream
 * chosen in StreamFilterFragment comes back through onRefreshRequest, is stored with
 * saveStreamFilterId, and is read back with getStreamFilterId on resume and on each search
 * keystroke. Each reload queries the database handler by search text, day and stream, and hands
 * the result to SchedulePageListAdapter. Tapping a row opens SessionDetailActivity for that
 * session.
 */
package com.jalnono.schedule.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.schedule.SessionDetailActivity;
import com.jalnono.schedule.adapter.SchedulePageListAdapter;

import java.util.ArrayList;

public class SchedulePageFragment extends BaseFragment implements IRefreshFilterBack,IMenuIconActionBar, IUserRegistrationBack {

    /**
     * Bundle key under which newInstance stores the event day, the first factory parameter.
     */
    private static final String ARG_PARAM1 = "a";
    SearchView sv;
    IRefreshFilterBack listenerBack;
    IRefreshFilterBack mListenerTitle;
    SchedulePageFragment fragment;
    String mEventDay;

    private OnFragmentInteractionListener mListener;
    String mEventId;
    SchedulePageListAdapter mAdapter;
    /**
     * Backing list handed to every new adapter; refresh replaces its contents in place rather than
     * swapping the object.
     */
    ArrayList<Session> mSessionList = new ArrayList<>();
    ListView mListView;
    /**
     * Stream from the last filter callback, or null when the filter was cleared. Its id is sent to
     * the filter dialog so the dialog can preselect it.
     */
    Stream mFilteredStream;

    /**
     * param1 is the event day, stored under ARG_PARAM1, and param2 is the event id, stored under
     * "eventID". onCreate reads both back.
     */
    public static SchedulePageFragment newInstance(String param1, String param2) {
        SchedulePageFragment fragment = new SchedulePageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString("eventID", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SchedulePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventDay = getArguments().getString(ARG_PARAM1);
            mEventId = getArguments().getString("eventID");
        }
        // Kept so the anonymous action-bar click listener in onCreateOptionsMenu can remove this
        // fragment.
        fragment = this;
        // Runs after the arguments are read, so it gets the event id; with no arguments mEventId
        // is still null here.
        setActionBarStyle(mEventId, getContext());
    }
    public void setListenerFilterTitleRefresh(IRefreshFilterBack listener) {
        this.mListenerTitle = listener;
    }

    /**
     * Builds a new adapter on each call and installs it on mListView, so mListView must already
     * exist, which onCreateView guarantees. Callers pass a stream id here, which becomes the third
     * argument of the query, not a search text.
     */
    public void refreshAdapter(Context context, String searhKey) {
        mAdapter = new SchedulePageListAdapter(context, mSessionList, mEventDay, mEventId, (IUserRegistrationBack)this);

        if (mAdapter != null) {
            // The empty first argument means no search text, so the day's sessions are filtered
            // only by the given stream id.
            ArrayList<Session> sessionsSearched = getDatabaseHandler(context).getSessionsbyEventDayBySearchWordByStream("", mEventDay, searhKey);
            mAdapter.refresh(sessionsSearched);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem search = menu.findItem(com.jalnono.main.R.id.s_action_search);
        final MenuItem filter = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        search.setVisible(true);
        ActionBar mActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        setTitle("agenda", mEventId, mActionBar);

        filter.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_filter_list_black_24dp), mEventId, getContext()));

        // The filter item appears only when the database holds at least one schedule category.
        if (ORMSchedule.getInstance(getContext()).getCountScheduleCategories()>0){
            filter.setVisible(true);
        }
        else{
            filter.setVisible(false);
        }

        // Stores this fragment as the callback handed to the dialog; the dialog's OK then reaches
        // onRefreshRequest(Stream).
        listenerBack = this;
        filter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // An empty id tells the dialog that no stream is selected, so only its "none"
                // option stays unchecked by default.
                String streamid = "";
                if (mFilteredStream != null) {
                    streamid = mFilteredStream.getId();
                }
                StreamFilterFragment dialogfrag = com.jalnono.schedule.fragments.StreamFilterFragment.newInstance(mEventId, streamid);

                dialogfrag.setlistener(listenerBack);
                dialogfrag.show(getActivity().getSupportFragmentManager(), "StreamFilterFragment");
                return false;
            }
        });


        sv = (SearchView) search.getActionView();
        search.setIcon(Styles.getInstance().getDrawableColorSecondary(getResources().getDrawable(com.jalnono.main.R.drawable.ic_search_black_24dp), mEventId)) ;
        setSearchView(sv, mEventId);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke requeries the day with the typed text and the stored stream. This
                // relies on mAdapter having been built in onResume.
                mAdapter.refresh(getDatabaseHandler(getContext()).getSessionsbyEventDayBySearchWordByStream(newText, mEventDay, getStreamFilterId()));
                return false;
            }
        });
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the search box is open the custom action-bar view is hidden; onClose below
                // shows it again.
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        });
        sv.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                mActionBar.setDisplayShowCustomEnabled(true);
                return false;
            }
        });

        // The action bar must have a custom view that holds action_bar_btn, or this lookup fails
        // while the menu is built.
        ImageView btnaction = (ImageView) mActionBar.getCustomView().findViewById(R.id.action_bar_btn);
        btnaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
               ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                // Hides the action bar and removes this fragment before opening the menu fragment
                // in the activity's fragment manager.
                getFragmentManager().beginTransaction().remove(fragment).commit();
                    RoutingManager.getInstance().openMenuFragment(getActivity().getSupportFragmentManager());
                } catch (Exception e) {
                    // If any step above throws, falls back to reopening the main activity with the
                    // menu.
                    RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
                    e.printStackTrace();
                }
        }});

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        View view = inflater.inflate(com.jalnono.main.R.layout.fragment_page_layout, container, false);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        mListView = (ListView) view.findViewById(com.jalnono.main.R.id.sessionList);
        // Deferred until the list is attached; it installs whatever adapter mAdapter holds when
        // the runnable runs.
        mListView.post(new Runnable() {

            @Override
            public void run() {
                mListView.setAdapter(mAdapter);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Reads the row through the list's current adapter, so the session always matches
                // what is on screen.
                Session item = (Session)parent.getAdapter().getItem(position);
                Intent intent = new Intent(view.getContext(), SessionDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromfavs", false);
                // The session travels as the "client" extra, and "fromfavs" false marks that it
                // was opened from the schedule.
                intent.putExtra("client", item);
                view.getContext().startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The stored stream id is passed, so returning to the page keeps the last chosen filter.
        refreshAdapter(getActivity(), getStreamFilterId());
        // Captured before the list is reloaded, then applied with setSelection at the end of the
        // method.
        int firstVisiblePosition = mAdapter.getPosition(getContext()) ;
                ArrayList<Session> sessions = getDatabaseHandler(getContext()).getSessionsbyEventDayBySearchWordByStream("", mEventDay, getStreamFilterId());
                // This reloads the day, filtered by the saved stream, into the existing mSessionList.
                refresh(sessions);


        // Sets the same click handler as onCreateView again, so rows open session details after a
        // resume too.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                Session item = (Session)parent.getAdapter().getItem(position);
                Intent intent = new Intent(view.getContext(), SessionDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromfavs", false);
                intent.putExtra("client", item);
                view.getContext().startActivity(intent);
            }
        });
        mListView.setSelection(firstVisiblePosition);

        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRefreshRequest(Stream stream) {
        // A null stream means "none" was chosen, stored as an empty id so getStreamFilterId later
        // yields no filter.
        if (stream == null) {
            saveStreamFilterId("");
        } else {
            saveStreamFilterId(stream.getId());
        }


        mFilteredStream = stream;
        // mListenerTitle must be set through setListenerFilterTitleRefresh before a filter is
        // chosen, because it is called without a null check.
        mListenerTitle.onRefreshRequest(stream);
        if (stream != null) {
            // Reloads with the chosen stream id, or with an empty id when the filter was cleared.
            refreshAdapter(getActivity(), stream.getId());
        }
        if (stream == null) {
            refreshAdapter(getActivity(), "");
        }
    }

    /**
     * Clears and refills the list object held in mSessionList, so code that holds the same list
     * reference sees the new sessions.
     */
    private void refresh(ArrayList<Session> sessions) {

        if (mSessionList != null) {
            mSessionList.clear();
            mSessionList.addAll(sessions);
        } else {
            mSessionList = new ArrayList<>();
            mSessionList.addAll(sessions);
        }

    }

    /**
     * Activities that implement this are captured in onAttach and released in onDetach.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(int fragmentid);
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Called back by the adapter when a session needs a signed-in user, and opens the login
        // fragment for this event.
        RoutingManager.getInstance().openLoginFragmentFromFavs(getActivity().getSupportFragmentManager(), mEventId, "FavsSession.TAG");
    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved before this fragment is removed and the menu fragment opened.
        saveState(StaticResources.STATE_MENU);
        getFragmentManager().beginTransaction().remove(this).commit();
        RoutingManager.getInstance().openMenuFragment(getFragmentManager());
    }

    /**
     * Category filtering is not used on this page, so this callback does nothing.
     */
    @Override
    public void onRefreshRequest(SponsorCategory category) {

    }
}
