/*
 * Shows one event's attendees in a list. serviceCall fills the adapter from the local store at
 * once and, when the device is online, queues a network request; onResponse then reloads the list
 * from the store. The search view and the four filter buttons share one query listener: a button
 * records its filter in filterSelected and reruns the listener with the current search text, so
 * text and filter are applied together. A row tap opens AttendeesDetail with the first visible
 * row, which comes back as pagination to restore the scroll. The menu icon saves the menu state,
 * removes this fragment and opens the menu fragment.
 */
package com.jalnono.attendees.fragment;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.adapter.AttendeesListAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * Lists the attendees of one event, stored list first and then the network one. A search box and
 * four filter buttons (all, name, company, role) narrow the list through the FTS table.
 */
public class AttendeesFragment extends BaseFragment implements VolleyResponseListener,
        IMenuIconActionBar, IUserRegistrationBack {
    public static final String TAG = "AttendeesFragment";

    /**
     * Event whose attendees are listed, read from the arguments in onCreate. It is passed to the
     * adapter, the store queries, the network request, the title and the detail intent.
     */
    private String mEventId;
    /**
     * Row to scroll to after the first load. It is 0 when the arguments lack it, since
     * Bundle.getInt defaults to 0.
     */
    private int mPagination;
    private AttendeesListAdapter mAdapter;
    private ListView mListView;
    private TextView mNoResultsView;
    /**
     * Search view from the options menu. It stays null until onCreateOptionsMenu runs, which is
     * why the filter buttons check it before reading its query.
     */
    private SearchView sv;
    private Button mBtnFilterAll, mBtnFilterName, mBtnFilterCompany, mBtnFilterRole;
    /**
     * Current filter handed to the FTS query. Only selectFilterButton changes it.
     */
    private int filterSelected = StaticResources.FILTER_IS_ALLSELECTED;

    public AttendeesFragment() {
    }

    /**
     * @param pagination first visible row to restore, as handed back by AttendeesDetail
     */
    public static AttendeesFragment newInstance(String eventId, int pagination) {
        // The values go through the arguments bundle, which Android restores when it recreates the
        // fragment; constructor parameters would be lost then.
        AttendeesFragment fragment = new AttendeesFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putInt(StaticResources.FRAGMENT_ATTENDEES_PARAM_PAGINATION, pagination);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        // Without arguments, mEventId stays null and mPagination stays 0.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mPagination = getArguments().getInt(StaticResources.FRAGMENT_ATTENDEES_PARAM_PAGINATION);
        }
        setActionBarStyle(mEventId, getContext());
        setFirebaseAnalitycs(mEventId, "");
        // Detail screens come back with type 3, which MainActivity reopens only through getState.
        saveState(StaticResources.STATE_ATTENDEES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ponents, container, false);
        setHasOptionsMenu(true);

        mListView = (ListView) rootView.findViewById(R.id.ponent_list);
        mNoResultsView = (TextView) rootView.findViewById(R.id.myfav_ponents_noresults);
        // The adapter starts empty, and serviceCall fills it right after.
        mAdapter = new AttendeesListAdapter(getContext(), new ArrayList<Attendee>(), mEventId, this);
        mListView.setAdapter(mAdapter);
        serviceCall();
        // The scroll is restored after the stored list is loaded, so the row number refers to that
        // list.
        mListView.setSelection(mPagination);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter, which is the mAdapter set above.
                Attendee attendee = (Attendee) parent.getAdapter().getItem(position);
                Intent intent = new Intent(view.getContext(), AttendeesDetail.class);
                intent.putExtra("attendee", attendee);
                intent.putExtra("eventID", mEventId);
                // The first visible row goes with the intent so the detail screen can hand it back
                // as pagination to newInstance.
                intent.putExtra("pagination", mListView.getFirstVisiblePosition());
                intent.putExtra("AttendeesFrom", StaticResources.ATTENDEE_FROM_ATTENDEES);
                // NO_HISTORY keeps the detail activity off the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                view.getContext().startActivity(intent);
            }
        });

        mBtnFilterAll = (Button) rootView.findViewById(R.id.attendee_filter_all);
        mBtnFilterName = (Button) rootView.findViewById(R.id.attendee_filter_name);
        mBtnFilterCompany = (Button) rootView.findViewById(R.id.attendee_filter_company);
        mBtnFilterRole = (Button) rootView.findViewById(R.id.attendee_filter_role);
        // This only paints the buttons to match filterSelected's default. No query runs, because
        // serviceCall has already loaded the full list.
        selectFilterButton(StaticResources.FILTER_IS_ALLSELECTED);
        setFilterClick(mBtnFilterAll, StaticResources.FILTER_IS_ALLSELECTED);
        setFilterClick(mBtnFilterName, StaticResources.FILTER_IS_NAME_SELECTED);
        setFilterClick(mBtnFilterCompany, StaticResources.FILTER_IS_COMPANY_SELECTED);
        setFilterClick(mBtnFilterRole, StaticResources.FILTER_IS_ROLE_SELECTED);
        return rootView;
    }

    /**
     * Selecting a filter repaints the buttons and stores the filter. It then reruns the search
     * listener with the current text, or with empty text before the menu exists, and empty text
     * reloads the whole list.
     */
    private void setFilterClick(Button button, final int filter) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilterButton(filter);
                mListenerSearchQueryText.onQueryTextChange(sv == null ? "" : sv.getQuery().toString());
            }
        });
    }

    // 0 = all, 1 = name, 2 = company, 3 = role
    private void selectFilterButton(int filter) {
        // Every button is repainted, so the previously selected one returns to its unselected
        // look.
        resfreshButtonUX(mBtnFilterAll, filter == StaticResources.FILTER_IS_ALLSELECTED);
        resfreshButtonUX(mBtnFilterName, filter == StaticResources.FILTER_IS_NAME_SELECTED);
        resfreshButtonUX(mBtnFilterCompany, filter == StaticResources.FILTER_IS_COMPANY_SELECTED);
        resfreshButtonUX(mBtnFilterRole, filter == StaticResources.FILTER_IS_ROLE_SELECTED);
        // The filter is stored after repainting, and the caller then runs the query that reads it.
        filterSelected = filter;
    }

    private void resfreshButtonUX(Button btn, boolean isSelected) {
        // Switches between the _sel and _unsel background drawables and between the inverse and
        // third text colours.
        btn.setBackground(getResources().getDrawable(isSelected
                ? R.drawable.bg_default_inverse_third_color_button_sel
                : R.drawable.bg_default_inverse_third_color_button_unsel));
        btn.setTextColor(getResources().getColor(isSelected ? R.color.colorTextInversePrimary : R.color.third_color));
    }

    @Override
    public void onResume() {
        // The adapter's favourite marks are refreshed on every return to this screen, before the
        // empty message is worked out again.
        mAdapter.refreshFav();
        refreshNoMessages();
        super.onResume();
    }

    private void refreshNoMessages() {
        // The message appears whenever the adapter is empty, which covers both an empty store and
        // a search with no match.
        if (mAdapter.getCount() == 0) {
            mNoResultsView.setVisibility(View.VISIBLE);
            mNoResultsView.setText(getString(R.string.no_data_available));
        } else {
            mNoResultsView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stored list first; when online the list is fetched again and onResponse reloads it.
     */
    private void serviceCall() {
        // The stored list is shown at once, ordered by last name, so the screen has rows offline
        // or before the network answers.
        mAdapter.refresh(ORMAttendee.getInstance(getContext()).getAttendeesListOrderByLastName(mEventId), false);
        if (Utils.isOnline(getContext())) {
            CustomJsonArrayRequest request = AttendeesService.getCachedRequest(getContext(), this, mEventId);
            // getCachedRequest may return null; then nothing is queued and the stored list stays.
            if (request != null) {
                VolleyConnector.getInstance(getContext()).addToRequestQueue(request);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem searchViewItem = menu.findItem(R.id.s_action_search);
        // Filtering is done by the buttons in the layout, so the menu's own filter item is hidden.
        menu.findItem(R.id.s_action_filter).setVisible(false);
        searchViewItem.setVisible(true);
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("attendees", mEventId, mActionBar);
        setMenuIcon(mActionBar, this);

        // sv is set only here, so before the menu is built the filter buttons query with empty
        // text.
        sv = (SearchView) searchViewItem.getActionView();
        sv.setOnQueryTextListener(mListenerSearchQueryText);
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the search is expanded, the custom title view is hidden. onClose shows it
                // again and returns false, which lets the SearchView collapse as usual.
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
        setSearchView(sv, mEventId);
    }

    /**
     * This listener is shared by the search view and the filter buttons. Every text change reruns
     * a store query.
     */
    SearchView.OnQueryTextListener mListenerSearchQueryText = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; the list already
            // follows each change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            ORMAttendee orm = ORMAttendee.getInstance(getContext());
            // An empty word would make an invalid FTS expression, so it shows the whole list.
            ArrayList<Attendee> list = newText.equals("")
                    ? orm.getAttendeesListOrderByLastName(mEventId)
                    : orm.getAttendeesListFTSBySearchWordOrderedByLastName(newText, mEventId, filterSelected);
            // A null result becomes an empty list, so the adapter and the no-results message still
            // work.
            mAdapter.refresh(list != null ? list : new ArrayList<Attendee>(), true);
            refreshNoMessages();
            return false;
        }
    };

    @Override
    public void onResponse(Object response, int requestCode) {
        // The progress dialog is dismissed on both success and error.
        dismissProgress();
        // isAdded skips a response that arrives after the fragment has left its activity, when
        // getContext would be null. The response is checked only for its type; the rows are read
        // back from the store.
        if (response instanceof ArrayList && isAdded()) {
            // The service stored the list first; the stored copy is ordered by last name.
            mAdapter.refresh(ORMAttendee.getInstance(getContext()).getAttendeesListOrderByLastName(mEventId), false);
            refreshNoMessages();
        }
    }

    @Override
    public void onError(String message) {
        dismissProgress();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager.getInstance().openLoginFragmentFromFavs(getFragmentManager(), mEventId, "FavsAttendees.TAG");
    }

    @Override
    public void onMenuClicked() {
        // The state is saved first so that MainActivity reopens the menu, not this list.
        saveState(StaticResources.STATE_MENU);
        try {
            // A failure here is only printed, and the steps after the failing one are skipped.
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int option);
    }
}
