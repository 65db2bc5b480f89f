/*
 * Fragment that lists event categories and opens the events screen for the tapped category. When
 * its view is created it loads categories for the event ids held by ORMConfig. Online, it shows a
 * progress dialog and queues a Volley request whose result comes back to this fragment's
 * onResponse or onError. Offline, it fills the adapter from categories cached by ORMevents, or
 * shows a no-connection alert. The options menu hides its search and filter items, and the filter
 * item's handler logs the user out and sends the app to the home screen.
 */
package com.jalnono.events.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.EventCategory;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.events.fragment.adapter.CategoryEventsListAdapter;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class CategoryEventsFragment extends BaseFragment implements VolleyResponseListener {

    public static final String TAG = "CategoryEventsFragment";
    private ListView mListView;
    /**
     * Working copy used on the offline path; it is cleared and refilled on each offline load
     * rather than replaced.
     */
    private ArrayList<EventCategory> mEventsCategoryList = new ArrayList<>();
    private CategoryEventsListAdapter mAdapter;
    private DatabaseHandler mDatabaseHandler;
    private OnFragmentInteractionListener mListener;
    /**
     * Points at this fragment and is given to EventsService, so the network result is delivered
     * back to onResponse or onError.
     */
    private VolleyResponseListener listener;
    private MenuItem menuFilterItem;

    public CategoryEventsFragment() {
    }

    public static CategoryEventsFragment newInstance() {
        return new CategoryEventsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.hideActionbar(false);
        listener = this;
        getArguments();
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        mListView = (ListView) view.findViewById(R.id.events_list);
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());

        mAdapter = new CategoryEventsListAdapter(getContext());
        mListView.setAdapter(mAdapter);

        Utils.exportDatabase(getActivity());



        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, final long id) {
                // The item comes from the adapter behind the clicked list, and its category id
                // selects which events RoutingManager opens.
                EventCategory eventCat = ((CategoryEventsListAdapter) parent.getAdapter()).getItem(position);
                RoutingManager.getInstance().openEventsFragment(getFragmentManager(),  eventCat.getId());

            }
        });

        // A missing package or a null metadata value is only logged; view creation carries on.
        try {
            ApplicationInfo app = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        // The event ids stored in ORMConfig decide which categories are requested; serviceCall
        // picks the network or the cache.
        serviceCall(ORMConfig.getInstance(getContext()).getEventList());

                setActionBarStyle("-1");
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both menu items used here are hidden, along with the bar's menu icon, yet their icon and
        // listeners are still set up.
        inflater.inflate(R.menu.main, menu);
        LayoutInflater minflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final MenuItem menuSearchItem = menu.findItem(R.id.s_action_search);
        menuFilterItem = menu.findItem(R.id.s_action_filter);
        menuSearchItem.setVisible(false);
        hideMenuIcon(((AppCompatActivity) this.getActivity()).getSupportActionBar());
        menuFilterItem.setVisible(false);
        Drawable drawable = Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_filter_list_black_24dp), "-1", getActivity());
        menuFilterItem.setIcon(drawable);
        menuFilterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Nothing happens unless ORMUser holds a user; the handler returns false in either
                // case.
                if (ORMUser.getInstance(getContext()).getUser() != null) {
                    FirebaseMessagingManager firebaseMessagingManager = FirebaseMessagingManager.getInstance();
                    // Unsubscribes from the per-user topic, named "user_" plus the stored user id,
                    // while the user can still be read, before dologout runs.
                    firebaseMessagingManager.unSubscribreToTopic("user_" + getDatabaseHandler(getContext()).getUser().getId(), getActivity());

                    getDatabaseHandler(getContext()).dologout(getActivity(), MainApplication.getCurrent().isMultievent());
                    // After Firebase sign-out an anonymous session is started, and the stored
                    // current event is overwritten before routing to login.
                    FirebaseManager.getInstance().signOut();
                    FirebaseManager.getInstance().SignAnonymouslyWithOutUser();
                    ORMInfo.getInstance(getContext()).inserEventActual("");
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);

                    com.jalnono.eccore.Utils.exportDatabase(getContext());

                    // Starting the home screen and finishing the activity puts the app in the
                    // background right after the login route is opened.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                    getActivity().finish();
                }

                return false;
            }
        });
        // Both query callbacks return false; submit only prints a line and text changes do
        // nothing.
        SearchView searchView =
                (SearchView) menuSearchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("search query submit");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Formats the event ids with Utils.getFormattedString for the request, and uses Utils.isOnline
     * to choose between network and cache.
     */
    private void serviceCall(ArrayList<String> mlist) {

        if (com.jalnono.eccore.Utils.isOnline(getContext())) {
            showProgress(getString(R.string.please_wait), getString(R.string.retrieving_info));
            // The progress dialog shown above stays up until a list response or an error dismisses
            // it.
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(EventsService.getEventListByIdRequest(getActivity(),
                    listener, com.jalnono.eccore.Utils.getFormattedString(mlist)));
        } else {
            // Offline, the cached categories replace the working list only when at least one
            // exists. With an empty cache, for example size 0, the no-connection alert is shown
            // and the adapter is left as it was.
            ArrayList<EventCategory> eventCategoryList = ORMevents.getInstance(getContext()).getEventCategoryList();
            if (eventCategoryList.size() > 0) {
                if (mEventsCategoryList != null)
                    mEventsCategoryList.clear();
                else
                    mEventsCategoryList = new ArrayList<>();

                mEventsCategoryList.addAll(eventCategoryList);
                if (mAdapter != null)
                    mAdapter.refresh(mEventsCategoryList);
                else {
                    mAdapter = new CategoryEventsListAdapter(getContext());
                    mAdapter.refresh(mEventsCategoryList);
                }
            } else
                Utils.showAlert(getString(R.string.error_no_connection), getActivity());

        }
    }

    @Override
    public void onError(String error) {
        // Only the progress dialog is closed on error; the list keeps what it already showed.
        dismissProgress();
    }

    @Override
    public void onResponse(Object object, int requestCode) {
        // An ArrayList result means the category request finished. The adapter is refreshed from
        // ORMevents' stored categories rather than from the object received.
        if (object instanceof ArrayList) {
            dismissProgress();
            mAdapter.refresh(ORMevents.getInstance(getContext()).getEventCategoryList());
        } else if (object instanceof com.jalnono.eccore.model.Menu) {
            RoutingManager.getInstance().openMenuFragment(getFragmentManager(), true);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int positionToRemove);
    }

    public void bindViews() {
    }
}
