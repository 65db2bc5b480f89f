/*
 * Shows a searchable list of exhibitors for one event. newInstance stores the event id in the
 * arguments, onCreate reads it back, and onCreateView builds the list and calls serviceCall, which
 * shows exhibitors from the local store and, when online, queues a network request whose results
 * come back through onResponse. Typing in the search view and pressing any of the four filter
 * buttons both go through mListenerSearchQueryText, which re-queries the local store using the
 * shared filterSelected code. refreshNoMessages shows or hides the empty-state text based on the
 * adapter's count. The menu icon callback removes this fragment and opens the menu.
 */
package com.jalnono.exhibitors.fragment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.Request;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.services.ExhibitorService;
import com.jalnono.exhibitors.ExhibitorDetailActivity;
import com.jalnono.exhibitors.adapter.ExhibitorListAdapter;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * Acts as its own network callback and menu-icon handler. The host context must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
public class ExhibitorFragment extends BaseFragment implements VolleyResponseListener, VolleyResponseListenerLike, IMenuIconActionBar {

    public static final String TAG = "ExhibitorFragment";
    private OnFragmentInteractionListener mListener;

    private String mEventId;
    private ListView mListView;
    private DatabaseHandler mDatabaseHandler;
    private ExhibitorListAdapter mAdapter;
    private TextView mNoResultsView;
    private int mLimit = 20;
    private int mOffset = 1;
    /**
     * Collects every batch loaded by serviceCall and onResponse. Each load appends to this list
     * rather than replacing it, while the adapter is given only the latest batch.
     */
    private ArrayList<Exhibitor> mExhibitorList = new ArrayList<>();

    private LinearLayout mPonentFilter;
    private Button mBtnFilterCompany;
    private Button mBtnFilterRole;
    private Button mBtnFilterName;
    private Button mBtnFilterAll;
    private SearchView sv;

    /**
     * Stores the event id under the same key that onCreate reads, so the two must stay in step.
     */
    public static ExhibitorFragment newInstance(String eventId) {
        ExhibitorFragment fragment = new ExhibitorFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);

        // With no arguments, mEventId stays null and is passed as null to analytics, action bar
        // styling and every exhibitor query.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);

        }

        setFirebaseAnalitycs(mEventId, "");

        setActionBarStyle(mEventId, getContext());

        //save state
        saveState(StaticResources.STATE_EXHIBITORS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ponents, container, false);
        setHasOptionsMenu(true);

        mListView = (ListView) view.findViewById(R.id.ponent_list);
        mNoResultsView = (TextView) view.findViewById(R.id.myfav_ponents_noresults);

        // The adapter is built here, after mEventId is known from onCreate, and must be set on the
        // list before serviceCall runs, because serviceCall refreshes the adapter only when it is
        // non-null.
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        mAdapter = new ExhibitorListAdapter(getContext(), mEventId, false);

        mListView.setAdapter(mAdapter);
        // Passes "speaker" as the category and true as the refresh flag; both are forwarded
        // unchanged to the network request.
        serviceCall(mEventId, "speaker", true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the adapter, so the position matches the filtered list on
                // screen, not mExhibitorList.
                Exhibitor exhibitor = (Exhibitor) parent.getAdapter().getItem(position);
                Intent intent = new Intent(view.getContext(), ExhibitorDetailActivity.class);
                // The detail screen must read the exhibitor back under this exact key, spelled as
                // it is here.
                intent.putExtra("exhibiotr", exhibitor);
                intent.putExtra("eventId", mEventId);
                intent.putExtra("fromfavs", false);
                // NO_HISTORY keeps the detail activity off the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                view.getContext().startActivity(intent);
            }
        });

        mBtnFilterCompany = (Button) view.findViewById(R.id.attendee_filter_company);
        mBtnFilterRole = (Button) view.findViewById(R.id.attendee_filter_role);
        mBtnFilterName = (Button) view.findViewById(R.id.attendee_filter_name);
        mBtnFilterAll = (Button) view.findViewById(R.id.attendee_filter_all);

        mPonentFilter = (LinearLayout) view.findViewById(R.id.attendee_filter);

        // Highlights the All button and sets filterSelected to 0 before any listener is attached.
        selectFilterButton(0);
        mBtnFilterRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilterButton(3);
                // Re-runs the current search text with the newly chosen filter. This depends on
                // sv, which is set only in onCreateOptionsMenu.
                mListenerSearchQueryText.onQueryTextChange(sv.getQuery().toString());
            }
        });

        mBtnFilterCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilterButton(2);
                mListenerSearchQueryText.onQueryTextChange(sv.getQuery().toString());
            }
        });

        mBtnFilterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilterButton(1);
                mListenerSearchQueryText.onQueryTextChange(sv.getQuery().toString());
            }
        });

        mBtnFilterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilterButton(0);
                mListenerSearchQueryText.onQueryTextChange(sv.getQuery().toString());
            }
        });

        return view;
    }

    private void refreshNoMessages() {
        // Reads the adapter, so the no-data text follows what is on screen, search results
        // included.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            // A null adapter is treated the same as an empty one.
            mNoResultsView.setVisibility(View.VISIBLE);
            mNoResultsView.setText(getString(R.string.no_data_available));
        } else {
            mNoResultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // refreshFav followed by notifyDataSetChanged makes the rows show any favourite changes
        // made while the fragment was paused.
        refreshNoMessages();
        mAdapter.refreshFav();
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Filter codes: 0 is All, 1 is name, 2 is company and 3 is role. For a known code exactly one
     * button is highlighted; for example, 2 highlights company and sets filterSelected to 2. Any
     * other value leaves the button styles unchanged but is still stored and later passed to the
     * search query.
     */
    public void selectFilterButton(int all) {
        if (all == 0) {
            resfreshButtonUX(mBtnFilterName, false);
            resfreshButtonUX(mBtnFilterAll, true);
            resfreshButtonUX(mBtnFilterRole, false);
            resfreshButtonUX(mBtnFilterCompany, false);
        } else {
            if (all == 2) {
                resfreshButtonUX(mBtnFilterName, false);
                resfreshButtonUX(mBtnFilterAll, false);
                resfreshButtonUX(mBtnFilterRole, false);
                resfreshButtonUX(mBtnFilterCompany, true);
            } else {
                if (all == 3) {
                    resfreshButtonUX(mBtnFilterName, false);
                    resfreshButtonUX(mBtnFilterAll, false);
                    resfreshButtonUX(mBtnFilterRole, true);
                    resfreshButtonUX(mBtnFilterCompany, false);
                } else {
                    if (all == 1) {
                        resfreshButtonUX(mBtnFilterName, true);
                        resfreshButtonUX(mBtnFilterAll, false);
                        resfreshButtonUX(mBtnFilterRole, false);
                        resfreshButtonUX(mBtnFilterCompany, false);
                    }
                }
            }
        }
        filterSelected = all;
    }

    /**
     * Switches the button between the selected and unselected pair of background drawable and text
     * colour. It needs an attached activity, because it reads resources through getActivity().
     */
    public void resfreshButtonUX(Button mButton, boolean selected) {
        if (selected) {
            mButton.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_sel));
            mButton.setTextColor(getActivity().getResources().getColor(R.color.colorTextInversePrimary));
        } else {
            mButton.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));
            mButton.setTextColor(getActivity().getResources().getColor(R.color.third_color));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu comes from the core module. Only search is shown here; the filter item is
        // hidden because the inline buttons take its place.
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        LayoutInflater inflater1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem miSearch = menu.findItem(R.id.s_action_search);
        MenuItem miFilter = menu.findItem(R.id.s_action_filter);
        miSearch.setVisible(true);
        miFilter.setVisible(false);

        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setMenuIcon(mActionBar, this);
        setTitle("exhibitors", mEventId, mActionBar);

        sv = (SearchView) miSearch.getActionView();
        setSearchView(sv, mEventId);
        sv.setOnQueryTextListener(mListenerSearchQueryText);
        // Opening the search field hides the action bar's custom view, and closing it brings the
        // view back. onClose returns false so the SearchView still performs its default collapse.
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
                return false;
            }
        });
    }

    /**
     * Starts at 0 to match the All button that onCreateView highlights.
     */
    private int filterSelected = 0;

    SearchView.OnQueryTextListener mListenerSearchQueryText = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; all filtering
            // happens on each text change.
            System.out.println("search query submit");
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Queries the local store on every keystroke, limited to this event and the current
            // filter, and replaces what the adapter shows. mExhibitorList is not touched, so
            // clearing the query relies on the store returning the full list.
            ArrayList<Exhibitor> listExhibitor = ORMExhibitor.getInstance(getContext()).getExhibitorsListBySearchWord(newText, mEventId, filterSelected);
            mAdapter.refresh(listExhibitor);
            refreshNoMessages();
            return false;
        }
    };

    /**
     * Shows stored exhibitors first, so the list fills even before any network reply. When online,
     * it queues a request whose callbacks land on this fragment's onResponse and onError; the two
     * empty strings and typeForCategory are passed as given.
     */
    private void serviceCall(String eventId, String typeForCategory, boolean refresh) {

        ArrayList<Exhibitor> listExhibitor = ORMExhibitor.getInstance(getContext()).getExhibitorsList(eventId);
        if (listExhibitor != null) {
            if (mExhibitorList != null) {
                mExhibitorList.addAll(listExhibitor);
            } else {
                mExhibitorList = new ArrayList<>();
                mExhibitorList.addAll(listExhibitor);
            }

            if (mAdapter != null)
                mAdapter.refresh(listExhibitor);
        }

        if (Utils.isOnline(getContext())) {
            // make CONNECTION OBJECT
            Request request;
            // Adding request to request queue
            request = ExhibitorService.getShortRequest(getContext(), this, "", "", typeForCategory, eventId, refresh);
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);
        } else {
            // When offline, it reads the same store again and refreshes the adapter a second time
            // with that result.
            ArrayList<Exhibitor> listExhibitorOffline = ORMExhibitor.getInstance(getContext()).getExhibitorsList(eventId);
            if (listExhibitorOffline != null) {
                if (mExhibitorList != null) {
                    mExhibitorList.addAll(listExhibitorOffline);
                } else {
                    mExhibitorList = new ArrayList<>();
                    mExhibitorList.addAll(listExhibitorOffline);
                }

                if (mAdapter != null) {
                    mAdapter.refresh(listExhibitorOffline);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host does not implement the interaction interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onError(String message) {
        // Only the progress indicator is dismissed, so the list keeps whatever the local store
        // supplied.
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int responseCode, String typeResource) {
        // This three-argument variant only updates the empty-state text; the response body is
        // ignored.
        refreshNoMessages();
    }

    @Override
    public void onResponse(Object response, int responseCode) {
        dismissProgress();
        // Any ArrayList response is assumed to hold Exhibitor items, is appended to
        // mExhibitorList, and is handed to the adapter as the current batch.
        if (response instanceof ArrayList) {
            mExhibitorList.addAll((ArrayList<Exhibitor>) response);
            mAdapter.refresh((ArrayList<Exhibitor>) response);
        }
        refreshNoMessages();
    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved before this fragment is removed.
        saveState(StaticResources.STATE_MENU);
        try {
            // The steps run in order: remove this fragment, hide the action bar, then open the
            // menu fragment. If any step throws, the exception is printed and the remaining steps
            // are skipped.
            getFragmentManager().beginTransaction().remove(this).commit();
            ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            mActionBar.hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host context must implement this callback; onAttach rejects any context that does not.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int option);
    }

}
