/*
 * Shows the registration answers stored for the logged user's attendee record in this event,
 * refreshing them from the server when online. onCreate resolves mAttendeeId from the user id and
 * the event id. onCreateView shows the stored rows at once and queues the request. refresh, shared
 * by both paths, always reads the database, never the response.
 */
package com.jalnono.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.main.R;
import com.jalnono.myprofile.adapter.MyRegistrationListAdapter;

/**
 * The logged user's registration answers for the event, as question and answer rows. The stored
 * answers show first and are fetched again when online.
 */
public class MyRegistrationFragment extends BaseFragment implements VolleyResponseListener {
    public static final String TAG = "MyRegistrationFragment";

    private String mEventId;
    private String mAttendeeId;
    private MyRegistrationListAdapter mAdapter;
    private TextView mNoResultsView;

    public MyRegistrationFragment() {
    }

    public static MyRegistrationFragment newInstance(String eventId) {
        MyRegistrationFragment fragment = new MyRegistrationFragment();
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
        String userId = ORMUser.getInstance(getContext()).getUserId(getContext());
        // This one id is both the database key for the answers and the request parameter.
        mAttendeeId = ORMAttendee.getInstance(getContext()).getAttendeeId(userId, mEventId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ponents, container, false);
        // The reused list layout's filter bar has no role here.
        view.findViewById(R.id.attendee_filter).setVisibility(View.GONE);
        mNoResultsView = (TextView) view.findViewById(R.id.myfav_ponents_noresults);
        mNoResultsView.setText(getString(R.string.no_data_registration));
        // The adapter starts without rows; the refresh call below fills it.
        mAdapter = new MyRegistrationListAdapter(getContext(), mEventId, null);
        ((ListView) view.findViewById(R.id.ponent_list)).setAdapter(mAdapter);
        refresh();
        // Equals is called on mAttendeeId, so the lookup in onCreate must not return null. An
        // empty id skips the request, leaving only the stored rows.
        if (Utils.isOnline(getContext()) && !mAttendeeId.equals("")) {
            VolleyConnector.getInstance(getContext()).addToRequestQueue(
                    AttendeesService.getRegistrationRequest(getContext(), this, mEventId, mAttendeeId));
        }
        return view;
    }

    private void refresh() {
        mAdapter.refresh(ORMRegistration.getInstance(getContext()).getRegistrationList(mAttendeeId));
        // The "no registration data" text set above shows only when the list is empty.
        mNoResultsView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // The service stored the answers before answering.
        if (isAdded()) {
            // The isAdded check keeps this from running once the fragment is detached, when
            // getContext gives null and the views are gone.
            refresh();
        }
    }

    @Override
    public void onError(String message) {
    }
}
