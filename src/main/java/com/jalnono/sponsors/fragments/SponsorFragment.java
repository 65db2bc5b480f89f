/*
 * Lists the sponsors of one event. mSponsorList holds the event's full list and mCategory the
 * chosen category, and refreshList derives the shown rows from both. onCreateView shows the stored
 * list at once and, when online, queues two requests whose answers reload mSponsorList from the
 * database. The filter item opens a dialog whose choice comes back through onRefreshRequest, and
 * sponsor rows open their detail through RoutingManager.
 */
package com.jalnono.sponsors.fragments;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.SponsorService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.sponsors.adapter.SponsorsListAdapter;

import java.util.ArrayList;

/**
 * Lists the sponsors of one event grouped by category, stored list first and then the network
 * one. The filter action opens CategoriesFilterFragment to show a single category.
 */
public class SponsorFragment extends BaseFragment implements VolleyResponseListener,
        IMenuIconActionBar, IUserRegistrationBack, IRefreshFilterBack {
    public static final String TAG = "SponsorFragment";

    private String mEventId;
    private SponsorsListAdapter mAdapter;
    private TextView mNoResultsView;
    /**
     * The unfiltered list, replaced whole on each reload; the category filter is applied only when
     * copying into the adapter.
     */
    private ArrayList<Sponsor> mSponsorList = new ArrayList<>();
    /**
     * Null means no filter, which is also the starting value.
     */
    private SponsorCategory mCategory;

    public SponsorFragment() {
    }

    public static SponsorFragment newInstance(String eventId) {
        SponsorFragment fragment = new SponsorFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
        setActionBarStyle(mEventId, getContext());
        setFirebaseAnalitycs(mEventId, "");
        // SponsorsDetailActivity comes back with type 9, reopened only through getState.
        saveState(StaticResources.STATE_SPONSOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ponents, container, false);
        setHasOptionsMenu(true);
        // Filtering is done from the action bar item instead of this bar.
        view.findViewById(R.id.attendee_filter).setVisibility(View.GONE);
        mNoResultsView = (TextView) view.findViewById(R.id.myfav_ponents_noresults);
        ListView listView = (ListView) view.findViewById(R.id.ponent_list);
        mAdapter = new SponsorsListAdapter(getContext(), mEventId,
                getResources().getDisplayMetrics().widthPixels, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sponsor sponsor = (Sponsor) parent.getAdapter().getItem(position);
                // Category header rows open nothing.
                if (!sponsor.isSection()) {
                    RoutingManager.getInstance().openSponsorDetailActivity(view.getContext(), sponsor.getId());
                }
            }
        });

        // The stored list shows before any network answer.
        mSponsorList = ORMsponsors.getInstance(getContext()).getSponsorsList(mEventId);
        refreshList();
        if (Utils.isOnline(getContext())) {
            // Both answers (code 2) redraw from the database, so the category headers are named
            // whichever arrives last.
            VolleyConnector.getInstance(getContext()).addToRequestQueue(SponsorService.getSponsorCategoriesRequest(getContext(), this, mEventId));
            VolleyConnector.getInstance(getContext()).addToRequestQueue(SponsorService.getRequest(getContext(), this, mEventId));
        }
        return view;
    }

    /**
     * Shows mSponsorList, narrowed to the chosen category if any.
     */
    private void refreshList() {
        ArrayList<Sponsor> list = new ArrayList<>();
        for (Sponsor s : mSponsorList) {
            // With a category chosen, getCategoryId must not be null for any sponsor. For example,
            // with category "c1" and sponsors in c1, c2 and c1, two rows show.
            if (mCategory == null || s.getCategoryId().equals(mCategory.getId())) {
                list.add(s);
            }
        }
        mAdapter.refresh(list);
        mNoResultsView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        mNoResultsView.setText(getString(R.string.no_data_available));
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment, after onCreateView has built the adapter.
        mAdapter.refreshFav();
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        menu.findItem(R.id.s_action_search).setVisible(false);
        MenuItem filterItem = menu.findItem(R.id.s_action_filter);
        filterItem.setVisible(true);
        // The filter icon is tinted with the event's bar colour.
        filterItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(
                getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_filter_list_black_24dp), mEventId, getContext()));
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("sponsors", mEventId, actionBar);
        setMenuIcon(actionBar, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.s_action_filter) {
            // The dialog calls back into this fragment; its choice arrives at
            // onRefreshRequest(SponsorCategory).
            CategoriesFilterFragment filter = CategoriesFilterFragment.newInstance(mEventId);
            filter.setlistener(this);
            filter.show(getFragmentManager(), "categoriesFilter");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // A null category shows every sponsor again.
    @Override
    public void onRefreshRequest(SponsorCategory category) {
        mCategory = category;
        refreshList();
    }

    @Override
    public void onRefreshRequest(Stream stream) {
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Dismissed on every answer, whatever its type or request code.
        dismissProgress();
        // Only list answers reload, and only while attached. The reload reads the database, not
        // the response, and keeps the chosen category.
        if (response instanceof ArrayList && isAdded()) {
            mSponsorList = ORMsponsors.getInstance(getContext()).getSponsorsList(mEventId);
            refreshList();
        }
    }

    @Override
    public void onError(String message) {
        // On an error the last shown list stays.
        dismissProgress();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // The login screen is told the request came from sponsor favourites.
        RoutingManager.getInstance().openLoginFragmentFromFavs(getFragmentManager(), mEventId, "FavsSponsor.TAG");
    }

    @Override
    public void onMenuClicked() {
        // The state is saved first. Exceptions from removing the fragment or opening the menu are
        // printed and swallowed.
        saveState(StaticResources.STATE_MENU);
        try {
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
