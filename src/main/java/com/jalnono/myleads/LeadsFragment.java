/*
 * Lists the leads stored for one event; newInstance passes the event id to the fragment as an
 * argument. On each resume a fresh adapter is filled from the local lead table, and when the
 * device is online a leads request is queued, whose ArrayList reply reloads the list from the
 * local table. Typed search text filters leads through a local query. Tapping a row opens
 * LeadsDetail for that attendee, and the QR menu item starts a scan whose contents are looked up
 * as an attendee of the event.
 */
package com.jalnono.myleads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.SearchView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMleads;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.LeadsService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myleads.adapter.LeadsListAdapter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

public class LeadsFragment extends BaseFragment implements VolleyResponseListener, IRefreshBack, IMenuIconActionBar {

    public static final String TAG = "LeadsFragment";
    private OnFragmentInteractionListener mListener;
    private String mEventId;
    /**
     * Starts non-empty-safe as an empty list and is refilled in place, so references to it stay
     * valid across refreshes.
     */
    private ArrayList<Lead> mLeadsList = new ArrayList<Lead>();
    private LeadsFragment LeadsFragment;
    private LeadsListAdapter mAdapter;
    private ListView mListView;
    private User user;
    private MenuItem menuSearchItem;
    private SearchView sv;

    /**
     * Every change to the search text re-runs the local lead query for that word, event and user,
     * and the result replaces the adapter contents; returning false leaves the SearchView's
     * default handling in place.
     */
    SearchView.OnQueryTextListener mListenerSearchQueryText = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            mAdapter
                    .refresh(ORMleads.getInstance(getContext()).getLeadBySearchWord(query, mEventId, user));
            return false;
        }
    };

    public LeadsFragment() {
    }

    public static LeadsFragment newInstance(String eventId) {
        LeadsFragment fragment = new LeadsFragment();
        Bundle args = new Bundle();
        // The event id is stored under the key that onCreate reads back.
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hideActionbar(false);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }

        setHasOptionsMenu(true);

        setFirebaseAnalitycs(mEventId, "");
        setActionBarStyle(mEventId, getContext());
        // The stored user is loaded once here and passed to every search query.
        user = ORMUser.getInstance(getActivity()).getUser();
        setHasOptionsMenu(true);

        saveState(StaticResources.STATE_MYLEADS);

        // The cached attendee request may be null, in which case nothing is queued; when it is
        // queued, its response arrives at onResponse below.
        CustomJsonArrayRequest request = AttendeesService.getCachedRequest(getContext(), this, mEventId);
        if (request != null) {
            VolleyConnector.getInstance(getContext()).addToRequestQueue(request);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myleads, container, false);
        mListView = (ListView) view.findViewById(R.id.attendee_list);
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);

        menuSearchItem = menu.findItem(R.id.s_action_search);
        MenuItem qrMenuItem = menu.findItem(R.id.s_action_filter);
        qrMenuItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(
                getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_qr), mEventId, getContext()));

        // The search view starts hidden; the item is made visible again further down, once the
        // listeners and styling are set up.
        sv = (SearchView) menuSearchItem.getActionView();
        sv.setVisibility(View.GONE);
        menuSearchItem.setVisible(false);
        sv.setOnQueryTextListener(mListenerSearchQueryText);

        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("leads", mEventId, mActionBar);
        setSearchView(sv, mEventId);
        setMenuIcon(mActionBar, this);

        // Opening search hides the action bar's custom view to make room, and closing search shows
        // it again.
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        menuSearchItem.setVisible(true);
        qrMenuItem.setVisible(true);
        qrMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Starts a ZXing scan limited to QR codes; forSupportFragment routes the scan
                // result to this fragment's onActivityResult.
                IntentIntegrator.forSupportFragment(LeadsFragment.this).initiateScan(IntentIntegrator.QR_CODE_TYPES);
                return false;
            }
        });
    }

    private void refreshAdapter() {
        // A null result leaves the current list untouched, and the adapter is refreshed only once
        // it exists.
        ArrayList<Lead> leadList = ORMleads.getInstance(getActivity()).getLeadByUserIdEventId(mEventId);
        if (leadList != null) {
            if (mLeadsList != null) {
                mLeadsList.clear();
                mLeadsList.addAll(leadList);
            } else {
                mLeadsList = new ArrayList<Lead>();
                mLeadsList.addAll(leadList);
            }

            if (mAdapter != null)
                mAdapter.refresh(leadList);
        }
    }

    /**
     * The local data is shown first, so the list is filled even when the device is offline; the
     * network request is only queued when the device is online.
     */
    private void serviceCall(String event) {
        refreshAdapter();

        if (Utils.isOnline(getContext())) {
            VolleyConnector.getInstance(getContext()).addToRequestQueue(LeadsService.getRequest(getContext(),
                    event, this));
        }

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host activity implements it; otherwise
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onError(String error) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Only an ArrayList reply reloads the list, and the reload reads the local table rather
        // than the reply itself; for example, an error string just closes the progress dialog.
        dismissProgress();
        if (response instanceof ArrayList) {
            ArrayList<Lead> leadList = ORMleads.getInstance(getActivity()).getLeadByUserIdEventId(mEventId);
            mLeadsList.clear();
            mLeadsList.addAll(leadList);
            mAdapter.refresh(mLeadsList);
        }
    }

    @Override
    public void onRefreshRequest() {
        mAdapter.refreshFav();
    }

    /**
     * A new adapter is created on every resume, so any previous search filter is dropped. The
     * adapter must exist before serviceCall runs, so that refreshAdapter can fill it.
     */
    @Override
    public void onResume() {
        mAdapter = new LeadsListAdapter(getActivity(), mEventId);
        mListView.setAdapter(mAdapter);
        serviceCall(mEventId);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items are read through the adapter, so a tap during a search opens the filtered
                // row that was tapped.
                Lead leadDetail = (Lead) parent.getAdapter().getItem(position);
                ORMAttendee orm = ORMAttendee.getInstance(view.getContext());
                // When no attendee matches the lead for this event, the tap is ignored.
                Attendee attendee = orm.getAttendeeInfoFromAttendeeId(leadDetail.getAttendeeId(), mEventId);

                if (attendee != null) {
                    Intent detailActivity = new Intent(view.getContext(), LeadsDetail.class);
                    detailActivity.putExtra("hide", true);
                    detailActivity.putExtra("attendee", attendee);
                    detailActivity.putExtra("eventID", mEventId);
                    // The first visible row is sent along so the list position can be restored on
                    // return.
                    detailActivity.putExtra("pagination", mListView.getFirstVisiblePosition());

                    detailActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    view.getContext().startActivity(detailActivity);
                }

            }
        });

        super.onResume();
    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved first; the fragment is then removed, the action bar hidden and
        // the menu fragment opened, and any exception is only printed.
        saveState(StaticResources.STATE_MENU);
        try {
            // remove the current fragment
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance()
                    .openMenuFragment(
                            getFragmentManager()
                    );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes that do not belong to the scanner, so
        // other results fall through untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        ArrayList<Attendee> attendeeList = new ArrayList<>();

        // Cancelled scans and non-OK results do nothing.
        if (result != null && resultCode == Activity.RESULT_OK) {
            String contents = result.getContents();
            String format = result.getFormatName();

            // The scanned text is matched against attendees of this event in the local table; no
            // match shows the not-found alert.
            Attendee attendee = ORMAttendee.getInstance(getActivity()).getAttendeeInfoFromQR(contents, mEventId);

            if (attendee == null) {
                showAlert(getResources().getString(R.string.attendee_not_found));
            } else {
                showAlert(getResources().getString(R.string.lead_added_succes));

                // Unlike a list tap, this launch sets no FLAG_ACTIVITY_NO_HISTORY and sends "hide"
                // as false.
                Intent detailDownload = new Intent(getActivity(), LeadsDetail.class);
                detailDownload.putExtra("hide", false);
                detailDownload.putExtra("attendee", attendee);
                detailDownload.putExtra("eventID", mEventId);
                detailDownload.putExtra("pagination", mListView.getFirstVisiblePosition());

                getActivity().startActivity(detailDownload);
            }
        }
    }

}
