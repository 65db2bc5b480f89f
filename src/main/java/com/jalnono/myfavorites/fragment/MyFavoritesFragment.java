/*
 * Shows the user's favourites of one event in a single list whose contents switch among four
 * kinds, each kind held at the same position 0 to 3 in TAB_STATES, TAB_LABELS, LOGIN_TAGS and
 * mTabButtons. onCreate picks the starting position from the activity's saved state. onCreateView
 * builds one adapter per kind and wires the four buttons. showTab runs on every resume and every
 * button click: it saves the state, restyles the buttons and loads the chosen kind into the list.
 * Item clicks go to openDetail, which picks the detail screen from the runtime type of the clicked
 * item.
 */
package com.jalnono.myfavorites.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.adapter.AttendeesListAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.exhibitors.ExhibitorDetailActivity;
import com.jalnono.exhibitors.adapter.ExhibitorListAdapter;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.PonentsListAdapter;
import com.jalnono.sponsors.SponsorsDetailActivity;
import com.jalnono.sponsors.adapter.SponsorsListAdapter;

import java.util.ArrayList;

/**
 * The user's favourites of one event, one tab each for attendees, speakers, sponsors and
 * exhibitors. The tabs are the four buttons of the list layout's filter bar.
 */
public class MyFavoritesFragment extends BaseFragment implements IMenuIconActionBar, IUserRegistrationBack {
    public static final String TAG = "MyFavoritesFragment";

    /**
     * Parallel arrays: entry i of each belongs to tab i, and mTab indexes them, so their order
     * must match the button order built in onCreateView. A new tab needs an entry in every array
     * and a fourth-or-later button.
     */
    private static final int[] TAB_STATES = {StaticResources.STATE_MYFAVS_ATTENDEES,
            StaticResources.STATE_MYFAVS_SPEAKERS, StaticResources.STATE_MYFAVS_SPONSORS,
            StaticResources.STATE_MYFAVS_ESHIBITORS};
    private static final int[] TAB_LABELS = {R.string.label_attendees, R.string.label_speakers,
            R.string.label_sponsors, R.string.label_exhibitors};
    /**
     * Handed to the login screen by onUserRegistrationRequest, chosen by the tab that is open at
     * that moment.
     */
    private static final String[] LOGIN_TAGS = {"FavsAttendees.TAG", "FavsSpeakers.TAG",
            "FavsSponsor.TAG", "FavsExhibitor.TAG"};

    private String mEventId;
    /**
     * Used both as an index into the arrays above and as the value showTab compares with the
     * TAB_FAV_* constants, so those constants must equal the array positions of their tabs.
     */
    private int mTab = StaticResources.TAB_FAV_ATTENDEES;
    private ListView mListView;
    private TextView mNoResultsView;
    private Button[] mTabButtons;
    /**
     * One adapter per kind, built once per view; showTab swaps the one for the open tab into
     * mListView, so each adapter keeps its own rows between switches.
     */
    private AttendeesListAdapter mAttendeesAdapter;
    private PonentsListAdapter mPonentsAdapter;
    private SponsorsListAdapter mSponsorsAdapter;
    private ExhibitorListAdapter mExhibitorAdapter;

    public MyFavoritesFragment() {
    }

    public static MyFavoritesFragment newInstance(String eventId) {
        MyFavoritesFragment fragment = new MyFavoritesFragment();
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
        // Back from a detail screen MainActivity reopens this screen through getState, so the
        // saved state tells which tab was open.
        if (getActivity() instanceof BaseActivity) {
            int state = ((BaseActivity) getActivity()).getState();
            // If no entry matches, mTab keeps its default. For example, a saved
            // STATE_MYFAVS_SPONSORS matches at i = 2, so the sponsors tab opens.
            for (int i = 0; i < TAB_STATES.length; i++) {
                if (TAB_STATES[i] == state) {
                    mTab = i;
                }
            }
        }
        setActionBarStyle(mEventId, getContext());
        setFirebaseAnalitycs(mEventId, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the speakers list layout; the four filter buttons of its filter bar serve as the
        // tabs.
        View view = inflater.inflate(R.layout.fragment_ponents, container, false);
        setHasOptionsMenu(true);
        mListView = (ListView) view.findViewById(R.id.ponent_list);
        mNoResultsView = (TextView) view.findViewById(R.id.myfav_ponents_noresults);
        mAttendeesAdapter = new AttendeesListAdapter(getContext(), new ArrayList<Attendee>(), mEventId, this);
        mPonentsAdapter = new PonentsListAdapter(getContext(), mEventId, false, this);
        mSponsorsAdapter = new SponsorsListAdapter(getContext(), mEventId,
                getResources().getDisplayMetrics().widthPixels, this);
        mExhibitorAdapter = new ExhibitorListAdapter(getContext(), mEventId, false);

        // Array order fixes the tab index: the "all" button becomes tab 0 (attendees), "name" 1,
        // "company" 2, "role" 3.
        mTabButtons = new Button[]{(Button) view.findViewById(R.id.attendee_filter_all),
                (Button) view.findViewById(R.id.attendee_filter_name),
                (Button) view.findViewById(R.id.attendee_filter_company),
                (Button) view.findViewById(R.id.attendee_filter_role)};
        for (int i = 0; i < mTabButtons.length; i++) {
            // A final copy, so each listener keeps its own button's index rather than the loop
            // variable.
            final int tab = i;
            mTabButtons[i].setText(getString(TAB_LABELS[i]));
            mTabButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTab = tab;
                    showTab();
                }
            });
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whichever adapter is set at click time, so its type follows
                // the open tab.
                openDetail(view.getContext(), parent.getAdapter().getItem(position), position);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Favourites may have changed on a detail screen.
        showTab();
        super.onResume();
    }

    /**
     * Needs mTabButtons and the adapters, so it only works after onCreateView. Each kind is
     * gathered differently: attendees come from one ORM query, speakers and exhibitors from
     * filtering the event's full list by favourite ids, and sponsors from looking up each
     * favourite id in turn.
     */
    private void showTab() {
        // Saving on every switch means a later getState in onCreate reopens the tab that was last
        // shown.
        saveState(TAB_STATES[mTab]);
        for (int i = 0; i < mTabButtons.length; i++) {
            boolean selected = i == mTab;
            mTabButtons[i].setBackground(getResources().getDrawable(selected
                    ? R.drawable.bg_default_inverse_third_color_button_sel
                    : R.drawable.bg_default_inverse_third_color_button_unsel));
            mTabButtons[i].setTextColor(getResources().getColor(selected ? R.color.colorTextInversePrimary : R.color.third_color));
        }
        FavoriteManager favs = FavoriteManager.getInstance(getContext());
        int count;
        if (mTab == StaticResources.TAB_FAV_ATTENDEES) {
            ArrayList<Attendee> list = ORMAttendee.getInstance(getContext()).getMyFavsAttendeesListOrderedByLastName(mEventId);
            // A null query result becomes an empty list, so the adapter and the count below stay
            // valid.
            mAttendeesAdapter.refresh(list != null ? list : new ArrayList<Attendee>(), false);
            mListView.setAdapter(mAttendeesAdapter);
            count = mAttendeesAdapter.getCount();
        } else if (mTab == StaticResources.TAB_FAV_SPEAKERS) {
            ArrayList<String> ids = favs.getFavouritePonentsAsArray();
            ArrayList<Ponent> list = new ArrayList<>();
            // Keeps the order of the event's speaker list. ids.contains is a linear scan, so the
            // work grows with speakers times favourites.
            for (Ponent p : getDatabaseHandler(getContext()).getPonentsList(mEventId)) {
                if (ids.contains(p.getId())) {
                    list.add(p);
                }
            }
            mPonentsAdapter.refresh(list);
            mListView.setAdapter(mPonentsAdapter);
            count = list.size();
        } else if (mTab == StaticResources.TAB_FAV_SPONSORS) {
            ArrayList<Sponsor> list = new ArrayList<>();
            // The favourite ids are not limited to this event. An id with no stored sponsor, or
            // one whose sponsor belongs to another event, is skipped. Rows follow the order of the
            // favourites list.
            for (String id : favs.getFavouriteSponsorsAsArray()) {
                Sponsor sponsor = ORMsponsors.getInstance(getContext()).getSponsor(id);
                if (sponsor != null && sponsor.getEventId().equals(mEventId)) {
                    list.add(sponsor);
                }
            }
            mSponsorsAdapter.refresh(list);
            mListView.setAdapter(mSponsorsAdapter);
            count = list.size();
        } else {
            ArrayList<String> ids = favs.getFavouriteExhibitorsAsArray();
            ArrayList<Exhibitor> list = new ArrayList<>();
            ArrayList<Exhibitor> all = ORMExhibitor.getInstance(getContext()).getExhibitorsList(mEventId);
            // A null exhibitor list leaves the tab empty rather than failing.
            if (all != null) {
                for (Exhibitor e : all) {
                    if (ids.contains(e.getId())) {
                        list.add(e);
                    }
                }
            }
            mExhibitorAdapter.refresh(list);
            mListView.setAdapter(mExhibitorAdapter);
            count = list.size();
        }
        // The same empty message is used for every tab.
        mNoResultsView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        mNoResultsView.setText(getString(R.string.favs_xx_noresults));
    }

    /**
     * The branch order matters. The Ponent branch excludes Exhibitor, so exhibitor items, which
     * the Ponent test alone could also match, reach the last branch. Sponsor header rows match no
     * branch and open nothing.
     */
    private void openDetail(Context context, Object item, int position) {
        if (item instanceof Attendee) {
            Intent intent = new Intent(context, AttendeesDetail.class);
            intent.putExtra("attendee", (Attendee) item);
            intent.putExtra("eventID", mEventId);
            // The row position goes along as "pagination".
            intent.putExtra("pagination", position);
            intent.putExtra("AttendeesFrom", StaticResources.ATTENDEE_FROM_FAVS);
            // NO_HISTORY keeps the detail activity out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        } else if (item instanceof Ponent && !(item instanceof Exhibitor)) {
            RoutingManager.getInstance().openPonentsDetailActivity(context, (Ponent) item, true);
        } else if (item instanceof Sponsor && !((Sponsor) item).isSection()) {
            Intent intent = new Intent(context, SponsorsDetailActivity.class);
            intent.putExtra("sponsor", ((Sponsor) item).getId());
            intent.putExtra("fromfavs", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        } else if (item instanceof Exhibitor) {
            Intent intent = new Intent(context, ExhibitorDetailActivity.class);
            intent.putExtra("exhibiotr", (Exhibitor) item);
            intent.putExtra("eventId", mEventId);
            intent.putExtra("fromfavs", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        // This screen has no search or filter, so both menu items are hidden.
        menu.findItem(R.id.s_action_search).setVisible(false);
        menu.findItem(R.id.s_action_filter).setVisible(false);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("my_favourites", mEventId, actionBar);
        setMenuIcon(actionBar, this);
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager.getInstance().openLoginFragmentFromFavs(getFragmentManager(), mEventId, LOGIN_TAGS[mTab]);
    }

    @Override
    public void onMenuClicked() {
        // The state is saved before anything that can throw. Any exception from removing the
        // fragment or opening the menu is printed and swallowed, and the state stays STATE_MENU.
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
