/*
 * Lists the speakers of one event, showing the locally stored list first and then the list
 * returned by a Volley request, and filters it by the SearchView text and a chosen field. The
 * event id arrives in the arguments bundle built by newInstance and is read in onCreate; it keys
 * the database reads, the request, the title and the routing calls. onCreateView builds the list
 * and filter buttons and starts loading, and onCreateOptionsMenu later supplies the SearchView.
 * Every search and every filter button goes through one query listener, which reads matching rows
 * from the database using the shared filterSelected value and replaces what the adapter shows.
 */
package com.jalnono.ponents.fragments;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.PonentsListAdapter;

import java.util.ArrayList;

/**
 * Also serves as the Volley result listener, the action bar menu icon handler and the registration
 * callback that the adapter receives as its last constructor argument.
 */
public class PonentsFragment extends BaseFragment implements
        VolleyResponseListener, VolleyResponseListenerLike, IMenuIconActionBar,
        IUserRegistrationBack {
    public static final String TAG = "PonentsFragment";

    private PonentsListAdapter mAdapter;
    private String mEventId;
    /**
     * Rows received from the database and from the server are appended here; the adapter gets each
     * new batch separately through refresh.
     */
    private ArrayList<Ponent> mPonentsList = new ArrayList<>();
    private IUserRegistrationBack mListenerUserBack;
    private OnFragmentInteractionListener mListener;
    private TextView mNoResultsView;
    private SearchView sv;
    private DatabaseHandler mDatabaseHandler;

    private ListView mListView;
    private LinearLayout mPonentFilter;
    private Button mBtnFilterCompany;
    private Button mBtnFilterRole;
    private Button mBtnFilterName;
    private Button mBtnFilterAll;

    /**
     * Current search field, kept in the 0 to 3 coding that selectFilterButton documents and passed
     * unchanged to getPonentsListBySearchWord.
     */
    private int filterSelected = 0;

    public PonentsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventId ID of the current event.
     * @return A new instance of fragment PonentsFragment.
     */
    public static PonentsFragment newInstance(String eventId) {
        PonentsFragment fragment = new PonentsFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is styled and the analytics event is sent for the event id read below;
        // mEventId stays null when the fragment was created without arguments.
        hideActionbar(false);

        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }

        setActionBarStyle(mEventId, getContext());
        setFirebaseAnalitycs(mEventId, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater
                .inflate(R.layout.fragment_ponents, container, false);

        setHasOptionsMenu(true);

        mListView = (ListView) rootView.findViewById(R.id.ponent_list);
        mNoResultsView = (TextView) rootView.findViewById(R.id.myfav_ponents_noresults);
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        // The adapter must exist before serviceCall runs, because fillFromDatabase only pushes
        // rows into it when it is non-null.
        mAdapter = new PonentsListAdapter(getContext(), mEventId, false, this);
        mListView.setAdapter(mAdapter);
        //Start loading from service
        serviceCall(mEventId, "speaker", true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Ponent selectedponent;

                // The row comes from the adapter rather than mPonentsList, so a tap opens the
                // speaker shown on screen even while a search result list is displayed.
                selectedponent = (Ponent) parent.getAdapter().getItem(position);

                RoutingManager.getInstance().openPonentsDetailActivity(view.getContext(),
                        selectedponent, false);
            }
        });
        mBtnFilterCompany =  (Button)rootView.findViewById(R.id.attendee_filter_company);
        mBtnFilterRole =  (Button)rootView.findViewById(R.id.attendee_filter_role);
        mBtnFilterName =  (Button)rootView.findViewById(R.id.attendee_filter_name);
        mBtnFilterAll =  (Button)rootView.findViewById(R.id.attendee_filter_all);

        mPonentFilter = (LinearLayout) rootView.findViewById(R.id.attendee_filter);
        // Marks "all" as selected on every view creation, so filterSelected is reset to 0 whenever
        // the view is rebuilt.
        this.selectFilterButton(0);

        mBtnFilterRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilterButton(3);
                // Reapplies the current search text under the new field so the list changes at
                // once; sv is only set in onCreateOptionsMenu, so the options menu has to be
                // created before the buttons are used.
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

        saveState(StaticResources.STATE_SPEAKERS);

        return rootView;
    }

    @Override
    public void onResume() {
        // Favourites are refreshed first so the redraw and the empty message both reflect any
        // change made on another screen, such as the detail activity.
        mAdapter.refreshFav();
        mAdapter.notifyDataSetChanged();
        refreshNoMessages();
        super.onResume();
    }

    private void refreshNoMessages() {
        // The empty message follows what the adapter shows, search results included.
        if (mAdapter.getCount() == 0) {
            mNoResultsView.setVisibility(View.VISIBLE);
            mNoResultsView.setText(getString(R.string.no_data_available));
        } else {
            mNoResultsView.setVisibility(View.GONE);
        }
    }

    // 0 = all, 1 = name, 2 = company, 3 = role
    public void selectFilterButton(int filter)
    {
        // Exactly one of the four buttons is drawn as selected. A value outside 0 to 3 leaves the
        // buttons as they were but is still stored in filterSelected.
        if (filter==0)
        {
            resfreshButtonUX(mBtnFilterName, false);
            resfreshButtonUX(mBtnFilterAll, true);
            resfreshButtonUX(mBtnFilterRole, false);
            resfreshButtonUX(mBtnFilterCompany, false);

        }
        else if (filter==2)
        {
            resfreshButtonUX(mBtnFilterName, false);
            resfreshButtonUX(mBtnFilterAll, false);
            resfreshButtonUX(mBtnFilterRole, false);
            resfreshButtonUX(mBtnFilterCompany, true);

        }
        else if (filter==3)
        {
            resfreshButtonUX(mBtnFilterName, false);
            resfreshButtonUX(mBtnFilterAll, false);
            resfreshButtonUX(mBtnFilterRole, true);
            resfreshButtonUX(mBtnFilterCompany, false);

        }
        else if (filter==1)
        {
            resfreshButtonUX(mBtnFilterName, true);
            resfreshButtonUX(mBtnFilterAll, false);
            resfreshButtonUX(mBtnFilterRole, false);
            resfreshButtonUX(mBtnFilterCompany, false);

        }
        filterSelected = filter;
    }

    /**
     * Selected buttons get the "sel" background and the inverse primary text colour; unselected
     * ones get the "unsel" background and the third colour.
     */
    public void resfreshButtonUX (Button btn, boolean isSelected)
    {
        if (isSelected)
        {
            btn.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_sel));
            btn.setTextColor(getActivity().getResources().getColor(R.color.colorTextInversePrimary));
        }
        else
        {
            btn.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));
            btn.setTextColor(getActivity().getResources().getColor(R.color.third_color));
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared menu holds both a search and a filter item; this screen shows the search item
        // and hides the filter item.
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        MenuItem searchViewItem = menu.findItem(R.id.s_action_search);
        MenuItem filterSearchItem = menu.findItem(R.id.s_action_filter);
        searchViewItem.setVisible(true);
        filterSearchItem.setVisible(false);
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("speakers", mEventId, mActionBar);
        setMenuIcon(mActionBar, this);

        sv = (SearchView) searchViewItem.getActionView();

        sv.setOnQueryTextListener(mListenerSearchQueryText);
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the search hides the custom action bar view so the expanded SearchView
                // has room; closing it shows that view again.
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        });
        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mActionBar.setDisplayShowCustomEnabled(true);
                // Returning false lets SearchView carry out its normal close behaviour after the
                // custom view is restored.
                return false;
            }
        });

        // Passes the SearchView and event id to the base class, which configures it for this
        // event.
        setSearchView(sv, mEventId);
    }

    private void fillFromDatabase() {
        // A null result leaves both mPonentsList and the adapter untouched; a non-null one is
        // appended to the list and also handed to the adapter.
        ArrayList<Ponent> source = mDatabaseHandler.getPonentsList(mEventId);

        if (source != null) {
            if (mPonentsList != null) {
                mPonentsList.addAll(source);
            } else {
                mPonentsList = new ArrayList<>();
                mPonentsList.addAll(source);
            }

            if (mAdapter != null) {
                mAdapter.refresh(source);
            }
        }
    }

    private void serviceCall(String eventid, String filter, boolean shorthingshouldload) {
        // Stored rows are shown before any network work, so the list is filled even before the
        // response arrives or when the device is offline.
        fillFromDatabase();
        if (Utils.isOnline(getContext())) {
            // The request is sent with this fragment as its listener, so the server list comes
            // back through onResponse(Object, int).
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(
                    PonentsService.getShortRequest(getContext(), this, "", "", filter, eventid, shorthingshouldload));
        } else {
            fillFromDatabase();
        }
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
        mListener = null;
    }

    @Override
    public void onResponse(Object response, int requestCode, String tag) {


    }

    @Override
    public void onError(String tag) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Any response dismisses the progress dialog, but only an ArrayList is taken as the
        // speaker list; it is cast without checking its elements.
        dismissProgress();

        if (response instanceof ArrayList) {
            mPonentsList.addAll((ArrayList<Ponent>) response);
            mAdapter.refresh((ArrayList<Ponent>) response);
        }
        // Called after the refresh so the empty message matches the new adapter count.
        refreshNoMessages();
    }

    //region Interfaces

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Opens login for the event, using the literal tag string as the return target.
        RoutingManager.getInstance().openLoginFragmentFromFavs(getFragmentManager(), mEventId, "FavsSpeakers.TAG");
    }
    //endregion

    //region Interface
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int uri);
    }
    //endregion


    //region interfaceIMenuIconActionBar
    @Override
    public void onMenuClicked() {
        // The menu state is saved before this fragment is removed; any exception during removal or
        // routing is printed and the screen stays as it is.
        saveState(StaticResources.STATE_MENU);
        try {
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion
    /////Listener for the SearchView
    SearchView.OnQueryTextListener mListenerSearchQueryText = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String newText) {
            // Returning false leaves submit handling to SearchView; filtering happens on every
            // text change instead.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Each keystroke makes a new handler and a fresh database query combining the text
            // with filterSelected, so the result always reflects the current field; for example
            // "ana" with filterSelected 2 asks for company matches.
            DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
            ArrayList<Ponent> pontbysearchword = databaseHandler.getPonentsListBySearchWord(mEventId, newText, filterSelected);
            mAdapter.refresh(pontbysearchword);
            refreshNoMessages();
            return false;
        }
    };
    /////Listener for the SearchView
}
