/*
 * Lists an event's floor-plan images in a ListView borrowed from the ponents layout, with its
 * filter hidden and its empty text replaced by the maps message. The event id arrives through the
 * fragment arguments. onCreateView builds an inline ArrayAdapter and queues the MapsService
 * request. Its answer comes back through onResponse or onError, which either fill the adapter or
 * show the empty text. The menu icon saves state, removes this fragment and asks RoutingManager to
 * open the menu.
 */
package com.jalnono.maps.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Maps;
import com.jalnono.eccore.services.MapsService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The event's floor plans, one full-width image per row. The menu opens this screen only online,
 * so the plans come from MapsService.
 */
public class MapsFragment extends BaseFragment implements VolleyResponseListener, IMenuIconActionBar {
    public static final String TAG = "MapsFragment";

    private String mEventId;
    private TextView mNoResultsView;
    private ArrayAdapter<Maps> mAdapter;

    public MapsFragment() {
    }

    public static MapsFragment newInstance(String eventId) {
        MapsFragment fragment = new MapsFragment();
        Bundle args = new Bundle();
        // Reuses the attendees argument key. onCreate reads the id back under the same key, so the
        // two must stay in step.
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ponents, container, false);
        setHasOptionsMenu(true);
        view.findViewById(R.id.attendee_filter).setVisibility(View.GONE);
        mNoResultsView = (TextView) view.findViewById(R.id.myfav_ponents_noresults);
        mNoResultsView.setText(getString(R.string.maps_no_results));
        ListView listView = (ListView) view.findViewById(R.id.ponent_list);
        // Resource 0 is never inflated, because getView is overridden and builds its own
        // ImageView.
        mAdapter = new ArrayAdapter<Maps>(getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows returned here are ImageViews, so a recycled view can be reused; anything
                // else gets a fresh one.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                // Keeps the picture's aspect ratio, so each row's height follows from the image.
                image.setAdjustViewBounds(true);
                String path = getItem(position).getImage();
                // An empty path loads null, so Picasso shows only the image_default_map
                // placeholder.
                Picasso.with(getContext()).load(path.equals("") ? null : path)
                        .placeholder(R.drawable.image_default_map).into(image);
                return image;
            }
        };
        listView.setAdapter(mAdapter);
        // Queued on every onCreateView, so each time the view is rebuilt the plans are fetched
        // again.
        VolleyConnector.getInstance(getContext()).addToRequestQueue(MapsService.getRequest(getContext(), this, mEventId));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        menu.findItem(R.id.s_action_search).setVisible(false);
        menu.findItem(R.id.s_action_filter).setVisible(false);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("floor_map", mEventId, actionBar);
        setMenuIcon(actionBar, this);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        dismissProgress();
        // Any other answer leaves the current rows in place, but the empty text is still
        // recomputed from the adapter below. The cast relies on MapsService putting Maps in the
        // list.
        if (response instanceof ArrayList) {
            mAdapter.clear();
            mAdapter.addAll((ArrayList<Maps>) response);
        }
        mNoResultsView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String message) {
        dismissProgress();
        // The adapter is not cleared, so rows from an earlier answer stay while the no-results
        // text shows.
        mNoResultsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuClicked() {
        // Saved first, so the state is recorded even if the transaction below throws, since that
        // error is only printed.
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
