/*
 * Shows the events held in the local database, optionally limited to one category, and routes the
 * user into the event they tap. On resume it shows cached events at once, asks the events service
 * for fresh data when online, and redraws the list from the database when the answer arrives in
 * onResponse. A time filter (all, past or incoming) and a name search both requery the database
 * using the current category and filter value. Tapping an event records it as the current event
 * and then opens its menu, shows a full-screen banner first, or, for private events, checks login
 * and attendance before entering. The options menu also offers a logout action that clears the
 * sessions and routes onward according to a stored global status.
 */
package com.jalnono.events.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.toolbox.StringRequest;
import com.jalnono.banner.FullBannerActivity;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterEventBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.BannerService;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.eccore.services.LanguagesService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.events.fragment.adapter.EventsListAdapter;
import com.jalnono.main.MainActivity;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * Acts as its own Volley listener for the event list request and as the filter dialog's callback,
 * so results from both feed back into the same list adapter.
 */
public class EventsFragment extends BaseFragment implements VolleyResponseListener, IRefreshFilterEventBack {
    public static final String TAG = "EventsFragment";

    /**
     * Request code for banners started from this fragment for private events; onActivityResult
     * only reacts to results carrying this code.
     */
    private static final int REQUEST_CODE_ACTIVITY_BANNER_LOGIN = 1234;
    /**
     * Request code for banners started through the host activity when no user is logged in, so
     * those results go to the activity rather than to this fragment's onActivityResult.
     */
    private static final int REQUEST_CODE_ACTIVITY_BANNER = 12358;

    /**
     * Host activity callback, set in onAttach only when the host implements
     * OnFragmentInteractionListener. onCreate calls it without a null check, so the host must
     * implement the interface.
     */
    private OnFragmentInteractionListener mListener;
    private DatabaseHandler mDatabaseHandler;

    private ListView mListView;
    private EventsListAdapter mAdapter;
    private VolleyResponseListener listener;
    /**
     * Backing list reused by refreshAdapter: it is cleared and refilled rather than replaced, so
     * the adapter can keep the same list.
     */
    private ArrayList<Event> mEventsList = new ArrayList<>();
    /**
     * Empty string or null means no category filter; any other value limits every query to that
     * category id.
     */
    private String mCategoryId = "";
    /**
     * Time filter passed to the event queries. 1 means past, 2 incoming and 0 all, matching
     * onRefreshRequest; refreshFilterUX hides the filter item when the database reports 3 or -1.
     */
    private int mFilteredTimeEvent = 0;
    private MenuItem menuFilterItem, menuSearchByFilterItem;
/**
 * Holds this fragment as the callback handed to the filter dialog, so the dialog's choice reaches
 * onRefreshRequest.
 */
private IRefreshFilterEventBack mListenerBack;

    /**
     * Broadcast action the receiver listens for; the receiver is registered with this filter in
     * onResume and unregistered in onPause.
     */
    IntentFilter filter = new IntentFilter( "com.jalnono.newmessagenotread" );

    private BroadcastReceiver chatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter == null) {
                mAdapter = new EventsListAdapter(getContext());
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EventsFragment.
     */

    public static EventsFragment newInstance( String categoryId ) {
        // The category id travels in the arguments bundle, so the fragment can be recreated with
        // the same filter; onCreate reads it back.
        EventsFragment fragment = new EventsFragment();

        Bundle args = new Bundle();
        args.putString( StaticResources.FRAGMENT_EVENT_WITH_CATEGORY, categoryId );
        fragment.setArguments( args );

        return fragment;
    }

    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Runs the header setup before reading arguments, so the action bar and status bar are
        // styled before the first view is drawn.
        hideActionbar( false );
        MainActivity mainActivity = (MainActivity) getActivity();
        listener = this;

        if ( getArguments() != null ) {
            // getString returns null when the key is absent, and every later category check tests
            // for both null and an empty string for that reason.
            mCategoryId = getArguments().getString( StaticResources.FRAGMENT_EVENT_WITH_CATEGORY );
        }
        // Without this, onCreateOptionsMenu is never called, and the search, time filter and
        // logout items would not be set up.
        setHasOptionsMenu( true );
        setActionBarStyle( "-1", getContext() );
        Utils.setStatusBarCustomColor( getActivity(), "-1" );
        // Tells the host which state this screen is in; the value 1 is also what onButtonPressed
        // sends.
        mListener.onFragmentInteraction( 1 );

        // Set here rather than in the menu listener, because inside the anonymous listener the
        // word this refers to the listener itself and not to the fragment.
        mListenerBack = this;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate( R.layout.fragment_events, container, false );

        // The list starts with an empty adapter; data arrives later through refreshAdapter,
        // onResponse, refreshFilterUX or a search.
        mListView = rootView.findViewById( R.id.events_list );
        mDatabaseHandler = new DatabaseHandler( inflater.getContext() );
        mAdapter = new EventsListAdapter( getContext() );

        mListView.setAdapter( mAdapter );
        Utils.exportDatabase( getActivity() );

        mListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // Reads the adapter from the parent instead of the field, because the field may be
                // replaced when refreshAdapter or the broadcast receiver creates a new adapter.
                EventsListAdapter adapter = (EventsListAdapter) parent.getAdapter();
                Utils.exportDatabase( getActivity() );

                final Event event = adapter.getItem( position );
                User user = ORMUser.getInstance( getContext() ).getUser();

                // The event's stored config decides below whether the event is public or private,
                // and later supplies the menu URL. getIsprivate is called on it without a null
                // check, so a config row must exist for each listed event.
                EventConfig file = ORMConfig.getInstance( view.getContext() ).getConfigFromEvent( event.getId() );

                SurveysService.getCachedEventHasSurveys( getContext(), null, event.getId() );

                // The event id is staged in the editor here, but it is only committed in the
                // public-event branch further down.
                SharedPreferences preferences;
                SharedPreferences.Editor editor;
                // Opens the same preferences file that the logout and menu-icon handlers write
                // eventId to, so all three read and write one shared value.
                preferences = getContext().getSharedPreferences( "", Context.MODE_PRIVATE );
                editor = preferences.edit();
                editor.putString( "eventId", event.getId() );

                // When the app's push_by_event flag is set, the user is subscribed to the tapped
                // event's push topic before navigating. Logout later drops these topics through
                // unSubscribreToAllEvents.
                if( getActivity().getResources().getBoolean( R.bool.push_by_event ) ) {
                    FirebaseMessagingManager.getInstance().suscribreToTopic(
                            FirebaseMessagingManager.getEventTopic( event.getId() ),
                            getActivity()
                    );
                }

                StringRequest requestLanguages;
                StringRequest requestBanner;
                // Both services may hand back null instead of a request; only non-null requests
                // are queued. Queuing happens before navigation and runs in the background.
                requestLanguages = LanguagesService.getCachedRequest( view.getContext(), null, event.getId() );
                requestBanner = BannerService.getCachedRequest( view.getContext(), null, event.getId() );
                if ( requestLanguages != null ) {
                    VolleyConnector.getInstance( view.getContext() ).getRequestQueue().add( requestLanguages );
                }
                if ( requestBanner != null ) {
                    VolleyConnector.getInstance( view.getContext() ).getRequestQueue().add( requestBanner );
                }
                // Runs right away and does not wait for the language request queued just above to
                // answer.
                Translation.setLanguage(getContext());

                // Only the exact string "false" counts as public. Any other value, including
                // "true", takes the private path that checks login and attendance.
                if ( file.getIsprivate().equals( "false" ) ) {
                    ORMInfo.getInstance( view.getContext() ).inserEventActual( adapter.getItem( position ).getId() );
                    ORMInfo.getInstance( getContext() ).inserEventActual( event.getId() );
                    // The eventId preference is committed here only, so only a public event stays
                    // stored in preferences from this tap.
                    editor.commit();

                    // A full banner is shown first whenever at least one banner of type full
                    // exists for the event. For example, a count of 2 picks one of the two at
                    // random through getRandomBanner.
                    if ( ORMBanner.getInstance( getActivity() ).getCountBannerWithType( event.getId(), "full" ) > 0 ) {
                        Banner banner = ORMBanner.getInstance( getContext() ).getRandomBanner( event.getId(), "full" );
                        Intent intent = new Intent( view.getContext(), FullBannerActivity.class );
                        intent.putExtra( "banner", banner.getId() );
                        // Type 3 marks the public-event path. onActivityResult routes types 2 and
                        // 3 to the menu and type 1 to login.
                        intent.putExtra( "eventType", 3 );
                        intent.putExtra( "eventId", event.getId() );
                        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        // Started with startActivity, so no result comes back to onActivityResult
                        // for this public-event case.
                        startActivity( intent );
                    } else if ( !Utils.isOnline( getContext() ) ) {
                        Menu menuDB = ORMMenu.getInstance( getContext() ).getMenu( event.getId() );
                        if ( menuDB != null && menuDB.getItemList().size() > 0 ) {
                            RoutingManager.getInstance().openMainActivityAndMenu( getActivity(), 2, true );
                        } else {
                            showAlertMessage( getString( R.string.error_no_connection ), getActivity() );
                        }
                    } else {
                        RoutingManager.getInstance().openMainActivityAndMenu( getActivity(), 2, true );
                    }
                } else {
                    // The private-event path has three outcomes: a logged-in attendee enters, a
                    // logged-in user who is not a local attendee is checked online, and a user who
                    // is not logged in is sent to login, after a banner if one exists.
                    if ( user != null ) {
                        System.out.println(" LOG: Es privado ,si esta loggeado miramos si es usuario ");
                        // The first check is against the attendee rows in the local database,
                        // which avoids a network call for users already known to attend.
                        if ( ORMAttendee.getInstance( getContext() ).isUserAttendee( user.getId(), event.getId() ) ) {
                            ORMInfo.getInstance( view.getContext() ).inserEventActual( adapter.getItem( position ).getId() );
                            ORMInfo.getInstance( getContext() ).inserEventActual( event.getId() );
                            if ( ORMBanner.getInstance( getActivity() ).getCountBannerWithType( event.getId(), "full" ) > 0 ) {
                                Banner banner = ORMBanner.getInstance( getContext() ).getRandomBanner( event.getId(), "full" );
                                Intent intent = new Intent( view.getContext(), FullBannerActivity.class );
                                intent.putExtra( "banner", banner.getId() );
                                intent.putExtra( "eventType", 2 );
                                intent.putExtra( "eventId", event.getId() );
                                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                // Uses the login request code, so a RESULT_OK with eventType 2
                                // reopens the menu in onActivityResult.
                                startActivityForResult( intent, REQUEST_CODE_ACTIVITY_BANNER_LOGIN );
                            } else {
                                RoutingManager.getInstance().openMainActivityAndMenu( getActivity(), 2, true );
                            }
                        } else {
                            // No es attendee en BD: se consulta al servicio; si no lo es, se avisa con un dialogo.
                            System.out.println(" LOG: no es attendee en bbdd pero puede que en servicio si" );
                            // The progress dialog stays up until the attendee request answers;
                            // both onResponse and onError dismiss it.
                            showProgress( getString( R.string.please_wait ), getString( R.string.retrieving_info ) );
                            VolleyConnector
                                    .getInstance( view.getContext() )
                                    .getRequestQueue().add(
                                    AttendeesService.getUserIdsRequest( view.getContext(), new VolleyResponseListener() {
                                        @Override
                                        public void onResponse( Object response, int status ) {
                                            dismissProgress();
                                            // Only an explicit Boolean false denies entry. A null,
                                            // a true or any other object falls through to the
                                            // entry path below.
                                            if ( Boolean.FALSE.equals( response ) ) {
                                                // Non-cancelable dialog with a single OK button; the
                                                // user stays on the event list.
                                                new AlertDialog.Builder( getActivity() )
                                                        .setTitle( getResources().getString( com.jalnono.ecstaticresources.R.string.app_name_title ) )
                                                        .setMessage( getString( R.string.user_attendance_required ) )
                                                        .setCancelable( false )
                                                        .setIcon( android.R.drawable.ic_dialog_alert )
                                                        .setPositiveButton( "OK", new DialogInterface.OnClickListener() {
                                                            public void onClick( DialogInterface dialog, int which ) {
                                                                dialog.dismiss();
                                                            }
                                                        } )
                                                        .create().show();
                                            } else {
                                                // The event must be stored as current before the
                                                // next lines, because the user's logged-in event,
                                                // the chat sign-in and the menu request all read it
                                                // back through getEventActual.
                                                ORMInfo.getInstance( view.getContext() ).inserEventActual( event.getId() );
                                                ORMInfo.getInstance( getContext() ).inserEventActual( event.getId() );
                                                // Stores the current event on the user; the menu
                                                // icon handler later reads it back through
                                                // getEventLoggedIn to restore the event.
                                                ORMUser.getInstance( getContext() ).getUser().setEventLoggedIn( ORMInfo.getInstance( view.getContext() ).getEventActual() );
                                                User user = ORMUser.getInstance( getContext() ).getUser();
                                                // Signs the user into the event's chat session. The
                                                // callbacks are left empty, so navigation does not
                                                // wait for the sign-in to succeed or fail.
                                                FirebaseManager.getInstance().SignAnonymouslyWithUser( ORMInfo.getInstance( view.getContext() ).getEventActual(), user, getActivity(), new IChatLoggin() {
                                                    @Override
                                                    public void onChatLoggedOK( FragmentActivity activity ) {

                                                    }

                                                    @Override
                                                    public void onChatLoggedKO() {

                                                    }

                                                    @Override
                                                    public void onTokenGot(String token ) {

                                                    }
                                                } );
                                                // The menu is fetched before navigating, and the
                                                // banner or menu screen opens only from this
                                                // request's onResponse. If the request fails, the
                                                // empty onError leaves the user on the list.
                                                VolleyConnector.getInstance( view.getContext() ).getRequestQueue()
                                                        .add(
                                                                MenuService.getRequest( view.getContext(), new VolleyResponseListener() {
                                                                    @Override
                                                                    public void onResponse( Object response, int status ) {
                                                                        System.out.println("  LOG: onResponse MenuService desde eventsFrag,et" );
                                                                        if ( ORMBanner.getInstance( getActivity() ).getCountBannerWithType( event.getId(), "full" ) > 0 ) {
                                                                            Banner banner = ORMBanner.getInstance( getContext() ).getRandomBanner( event.getId(), "full" );
                                                                            Intent intent = new Intent( view.getContext(), FullBannerActivity.class );
                                                                            intent.putExtra( "banner", banner.getId() );
                                                                            intent.putExtra( "eventType", 2 );
                                                                            intent.putExtra( "eventId", event.getId() );
                                                                            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                                                            startActivityForResult( intent, REQUEST_CODE_ACTIVITY_BANNER_LOGIN );
                                                                        } else {
                                                                            RoutingManager.getInstance().openMainActivityAndMenu( getActivity(), 2, true );
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError( String message ) {

                                                                    }
                                                                }, ORMConfig.getInstance( view.getContext() ).getConfigFromEvent( ORMInfo.getInstance( view.getContext() ).getEventActual() ).getMenuurl(),
                                                                        ORMInfo.getInstance(view.getContext()).getEventActual() )
                                                        );
                                            }
                                        }

                                        @Override
                                        public void onError( String message ) {
                                            dismissProgress();
                                        }
                                    }, event.getId() )
                            );
                        }
                    } else {
                        // A user who is not logged in sees the event's full banner first when one
                        // exists; otherwise the login screen opens directly for this event.
                        if ( ORMBanner.getInstance( getActivity() ).getCountBannerWithType( event.getId(), "full" ) > 0 ) {
                            Banner banner = ORMBanner.getInstance( getContext() ).getRandomBanner( event.getId(), "full" );
                            Intent intent = new Intent( getActivity(), FullBannerActivity.class );
                            intent.putExtra( "banner", banner.getId() );
                            // Type 1 asks for the login screen after the banner. It is started
                            // through the activity with REQUEST_CODE_ACTIVITY_BANNER, so the
                            // result goes to the host activity.
                            intent.putExtra( "eventType", 1 );
                            intent.putExtra( "eventId", event.getId() );
                            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                            getActivity().startActivityForResult( intent, REQUEST_CODE_ACTIVITY_BANNER );
                        } else {
                            RoutingManager.getInstance().openLoginFragment(getFragmentManager(), event.getId());
                        }
                    }
                }
            }
        } );
        try {
            ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo( getActivity().getPackageName(), PackageManager.GET_META_DATA );
            Bundle aBundle = ai.metaData;
        } catch ( PackageManager.NameNotFoundException e ) {
            Log.e( TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage() );
        } catch ( NullPointerException e ) {
            Log.e( TAG, "Failed to load meta-data, NullPointer: " + e.getMessage() );
        }

        // Applies the style again with the one-argument overload once the view hierarchy exists.
        setActionBarStyle( "-1" );

        return rootView;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Acts only on a successful result for the login request code; any other request code or a
        // cancelled banner leaves the list as it is.
        if ( requestCode == REQUEST_CODE_ACTIVITY_BANNER_LOGIN && resultCode == Activity.RESULT_OK ) {
            // A missing eventType extra defaults to 0, which matches none of the branches, so
            // nothing opens.
            int eventType = data.getIntExtra( "eventType", 0 );
            String eventId = data.getStringExtra( "eventId" );

            // Type 1 opens login for the returned event, and types 2 and 3 both open the main
            // menu. These are the same destinations the click handler picks when no banner exists.
            if ( eventType == 1 ) {
                RoutingManager.getInstance().openLoginFragment(getFragmentManager(), eventId);
            } else if ( eventType == 2 ) {
                RoutingManager.getInstance().openMainActivityAndMenu( getActivity(), 2, true );
            } else if ( eventType == 3 ) {
                RoutingManager.getInstance().openMainActivityAndMenu( getActivity(), 2, true );
            }

            System.out.println("**** de vuelta" );
        }
    }

    @Override
    public void onCreateOptionsMenu( android.view.Menu menu, MenuInflater inflater ) {
        inflater.inflate( R.menu.main, menu );
        LayoutInflater inflator = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // The layout's search, time filter and logout items are looked up before refreshFilterUX
        // runs, because refreshFilterUX changes the time filter item's visibility.
        final MenuItem items = menu.findItem( R.id.s_action_search );
        menuSearchByFilterItem = menu.findItem(R.id.s_action_filterbytime);
        menuFilterItem = menu.findItem( R.id.s_action_filter );
        refreshFilterUX();

        // The s_action_filter item is used as a logout button: it gets the logout icon tinted for
        // the events bar and is shown only while a user is stored.
        if ( ORMUser.getInstance( getContext() ).getUser() != null ) {
            Drawable myFabSrc = getResources().getDrawable( com.jalnono.eccore.R.drawable.ic_logout );
            myFabSrc = Styles.getInstance().getDrawableBarTintColorEvent( myFabSrc, "-1", getContext() );
            menuFilterItem.setIcon( myFabSrc );
            menuFilterItem.setVisible( true );
        } else {
            menuFilterItem.setVisible( false );
        }

        // Opens the time filter dialog and hands it this fragment's callback, so the chosen filter
        // comes back through onRefreshRequest. Returning false lets the menu handle the click the
        // usual way as well.
        menuSearchByFilterItem.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                EventsFilterFragment filtroUI;
                filtroUI = EventsFilterFragment.newInstance();
                filtroUI.setlistener(mListenerBack);
                filtroUI.show(getActivity().getSupportFragmentManager(), "EventFilterFragment");
                return false;
            }
        });

        menuFilterItem.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick( MenuItem item ) {
                // The order matters: the user leaves the push topics and is logged out locally
                // first, then the Firebase session is signed out and replaced with an anonymous
                // one without a user.
                FirebaseMessagingManager.getInstance().unSubscribreToAllEvents( getActivity() );
                getDatabaseHandler( getContext() ).dologout( getActivity(), MainApplication.getCurrent().isMultievent() );
                FirebaseManager.getInstance().signOut();
                FirebaseManager.getInstance().SignAnonymouslyWithOutUser();
                SharedPreferences prefs = getContext().getSharedPreferences( "", Context.MODE_PRIVATE );
                SharedPreferences.Editor editor = prefs.edit();
                // Clears the stored event id so later screens find no selected event.
                editor.putString( "eventId", "" );
                editor.commit();
                // Routes by the stored global status. The values 0, 1, 5 and 6 open login, and 3,
                // 4, 8 and 9 open the events screen. Any other value, including the default -1
                // when the key is missing, navigates nowhere.
                int globalStatus = prefs.getInt( "globalstatus", -1 );
                if ( globalStatus == 1 ) {
                    RoutingManager.getInstance().openMainActivityAndLogin( getActivity(), 1 );
                } else if ( globalStatus == 4 ) {
                    RoutingManager.getInstance().openMainActivityAndEvents( getActivity() );
                } else if ( globalStatus == 0 ) {
                    RoutingManager.getInstance().openMainActivityAndLogin( getActivity(), 1 );
                } else if ( globalStatus == 3 ) {
                    RoutingManager.getInstance().openMainActivityAndEvents( getActivity() );
                } else if ( globalStatus == 5 ) {
                    RoutingManager.getInstance().openMainActivityAndLogin( getActivity(), 1 );
                } else if ( globalStatus == 6 ) {
                    RoutingManager.getInstance().openMainActivityAndLogin( getActivity(), 1 );
                } else if ( globalStatus == 8 ) {
                    RoutingManager.getInstance().openMainActivityAndEvents( getActivity() );
                } else if ( globalStatus == 9 ) {
                    RoutingManager.getInstance().openMainActivityAndEvents( getActivity() );
                }

                // The logout item is hidden right away, since no user is stored after logout.
                menuFilterItem.setVisible( false );
                return false;
            }
        } );
        final ActionBar mActionBar = ( (AppCompatActivity) getActivity() ).getSupportActionBar();

        setTitle( "events", "-1", mActionBar );

        // The menu shortcut in the action bar is shown only when a current event is stored and a
        // user is logged in; a null or empty current event hides it.
        if ( ORMInfo.getInstance( getContext() ).getEventActual() == null || ORMInfo.getInstance( getContext() ).getEventActual().equals( "" ) || ORMUser.getInstance( getContext() ).getUser() == null) {
            hideMenuIcon( mActionBar );
        } else {
            setMenuIcon( mActionBar, new IMenuIconActionBar() {
                @Override
                public void onMenuClicked() {
                    try {
                        // Saves the menu state before routing so the next screen starts in it.
                        saveState( StaticResources.STATE_MENU );

                        // Restores the event the user logged into as both the stored eventId
                        // preference and the current event before the menu opens; any exception is
                        // printed and navigation is skipped.
                        String eventActualId = ORMUser.getInstance( getContext() ).getUser().getEventLoggedIn();
                        if ( ORMUser.getInstance( getContext() ).getUser() != null ) {
                            SharedPreferences prefs = getContext().getSharedPreferences( "", Context.MODE_PRIVATE );
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString( "eventId", ORMUser.getInstance( getContext() ).getUser().getEventLoggedIn() );
                            editor.commit();
                            ORMInfo.getInstance( getContext() ).inserEventActual( eventActualId );
                        }

                        RoutingManager.getInstance().openMainActivityAndMenu( getContext(), 2 );
                    } catch ( Exception e ) {
                        e.printStackTrace();

                    }
                }
            } );
        }
        items.setVisible( true );

        SearchView searchView = (SearchView)items.getActionView();

        // Taken together, these two checks tint the search view on API 21 and every later level;
        // earlier levels keep the default background.
        if (Build.VERSION.SDK_INT == 21) {
            searchView.setBackgroundTintList( getContext().getResources().getColorStateList( R.color.colorQR ) );
        }
        if (Build.VERSION.SDK_INT > 21) {
            searchView.setBackgroundTintList( getContext().getResources().getColorStateList( R.color.colorQR ) );
        }

        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                System.out.println( "search query submit" );
                return false;
            }

            // Requeries the database on each keystroke, combining the typed name with the current
            // time filter and, when set, the category. For example, typing "con" with
            // mFilteredTimeEvent 1 lists past events whose names match "con".
            public boolean onQueryTextChange(String newText) {
                if ( mCategoryId != null && !mCategoryId.equals( "" ) ) {
                    mAdapter.refresh( ORMevents.getInstance( getContext() ).getEventsListByNameByCategoryIdByTime( newText, mCategoryId, mFilteredTimeEvent) );
                } else {
                    mAdapter.refresh( ORMevents.getInstance( getContext() ).getEventsListByNameByTime( newText, mFilteredTimeEvent ) );
                }
                return false;
            }
        } );
        setSearchView( searchView, "-1" );

        // SEARCH MANAGEMENT to HIDE TITLE
        searchView.setOnSearchClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mActionBar.setDisplayShowCustomEnabled( false );
            }
        } );

        searchView.setOnCloseListener( new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mActionBar.setDisplayShowCustomEnabled( true );
                return false;
            }
        } );
    }

    /**
     * Reads from the database which time-list mode fits the current category, and stores it in
     * mFilteredTimeEvent. For 3 or -1 the time filter item is hidden and the list is left
     * unchanged. For 0, 1 or 2 the list is reloaded with that mode and the item is shown.
     */
    private void refreshFilterUX() {
        // This needs menuSearchByFilterItem, which is only set in onCreateOptionsMenu, so calls
        // must come after the options menu has been created.
        mFilteredTimeEvent = ORMevents.getInstance( getContext() ).getWhichEventsListToShowWithCategory( mCategoryId );
        if (  mFilteredTimeEvent == 3 || mFilteredTimeEvent == -1 ) {
            menuSearchByFilterItem.setVisible( false );
        } else {
            if (  mFilteredTimeEvent == 2) {
                mAdapter.refresh( ORMevents.getInstance( getContext() ).getEventsListPastOrIncoming(2, mCategoryId) );
            } else if ( mFilteredTimeEvent == 0 ) {
                mAdapter.refresh( ORMevents.getInstance( getContext() ).getEventsListPastOrIncoming(0, mCategoryId) );
            } else if ( mFilteredTimeEvent == 1 ) {
                mAdapter.refresh( ORMevents.getInstance( getContext() ).getEventsListPastOrIncoming(1, mCategoryId) );
            }
            menuSearchByFilterItem.setVisible( true );
        }
    }

    /**
     * Shows what is already stored straight away through refreshAdapter, then, only when online,
     * requests fresh data for the given event ids. The answer arrives in this fragment's
     * onResponse.
     */
    private void serviceCall( ArrayList<String> listaEventos ) {
        System.out.println("LLAMADA serviceCall");
        refreshAdapter();

        if ( Utils.isOnline( getContext() ) ) {
            VolleyConnector.getInstance( getContext() ).getRequestQueue().add(
                    EventsService.getEventListByIdRequest( getActivity(), this, Utils.getFormattedString( listaEventos ) )
            );
        }
    }

    /**
     * Fills the list from the database only, with no network call. With a category it shows that
     * category's events and, when there are none, blocks with a dialog whose OK button starts
     * SplashActivity again.
     */
    public void refreshAdapter() {
        if(mCategoryId != null && !mCategoryId.equals("")) {
            mAdapter.refresh( ORMevents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId) );
            // THROW ERROR IF NO EVENTS IN DB:
            if (ORMevents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId).size() == 0) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(getContext().getResources().getString(R.string.error_no_events_founds))
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(getContext(), SplashActivity.class);
                                getActivity().startActivity(i);
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        } else {
            // Without a category, the list is refreshed only when the query returns at least one
            // event; an empty result keeps whatever was shown before.
            mFilteredTimeEvent = ORMevents.getInstance( getContext() ).getWhichEventsListToShowWithCategory( mCategoryId );
            ArrayList<Event> lista = ORMevents.getInstance( getContext() ).getEventsListPastOrIncoming( mFilteredTimeEvent, mCategoryId );
            if ( lista.size() > 0 ) {
                if ( mEventsList != null ) {
                    mEventsList.clear();
                } else {
                    mEventsList = new ArrayList<>();
                }
                mEventsList.addAll( lista );
                if ( mAdapter != null ) {
                    mAdapter.refresh( mEventsList );
                } else {
                    mAdapter = new EventsListAdapter( getContext() );
                    mAdapter.refresh( mEventsList );
                }
            }
        }
    }

    public void bindViews() {

    }

    public void onButtonPressed( Uri uri ) {
        if ( mListener != null ) {
            mListener.onFragmentInteraction( 1 );
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the list is filled and the refresh request is queued each
        // time the screen returns, not just the first time.
        serviceCall( ORMConfig.getInstance( getContext() ).getEventList() );
        // Registration here must stay balanced with the unregister in onPause; unregistering a
        // receiver that was never registered throws an IllegalArgumentException.
        getActivity().registerReceiver( chatBroadcastReceiver, filter );
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver( chatBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        // If the host does not implement the interface, mListener stays null, and the
        // unconditional call in onCreate will fail.
        if ( context instanceof OnFragmentInteractionListener ) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment holds no reference to its old activity.
        mListener = null;
    }

    @Override
    public void onError( String message ) {
        // Failures of the event list request only close the progress dialog; the list keeps the
        // cached data that serviceCall already showed.
        dismissProgress();
    }

    @Override
    public void onResponse( Object response, int status ) {
        // An ArrayList response means the event list request finished; by then the events are read
        // again from the database rather than from the response object.
        if ( response instanceof ArrayList ) {
            dismissProgress();
            // With a category, an empty result blocks with the same dialog as refreshAdapter,
            // sending the user back to SplashActivity; otherwise the category's events are shown.
            if(mCategoryId != null && !mCategoryId.equals("")) {
                // THROW ERROR IF NO EVENTS IN DB:
                if ( ORMevents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId).size() == 0 ) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                            .setMessage(getContext().getResources().getString(R.string.error_no_events_founds))
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(getContext(), SplashActivity.class);
                                    getActivity().startActivity(i);
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                } else {
                    mAdapter.refresh( ORMevents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId) );
                }
            } else {
                mAdapter.refresh( ORMevents.getInstance(getContext()).getEventsList() );
            }
            // Runs after the unfiltered refresh, so for modes 0, 1 and 2 the list is reloaded
            // again with the time filter applied. For modes 3 and -1 the unfiltered list stays.
            refreshFilterUX();

        } else if ( response instanceof Menu ) {
            // A Menu response opens the menu fragment inside the current fragment manager.
            RoutingManager.getInstance().openMenuFragment(getFragmentManager(), true );
        }
    }

    /**
     * Maps the dialog's choice to a mode and reloads the list for the current category. "PAST"
     * gives 1 and "INCOMING" gives 2. "ALL" and any other text give 0. The stored mode also shapes
     * later searches.
     */
    @Override
    public void onRefreshRequest(String filteredText) {
        if ( filteredText.equals( "PAST") ) {
            mFilteredTimeEvent = 1;
            mAdapter.refresh( ORMevents.getInstance( getContext() ).getEventsListPastOrIncoming(1, mCategoryId) );
        } else if ( filteredText.equals( "INCOMING") ) {
            mFilteredTimeEvent = 2;
            mAdapter.refresh( ORMevents.getInstance( getContext() ).getEventsListPastOrIncoming(2, mCategoryId) );
        } else if ( filteredText.equals( "ALL") ) {
            mFilteredTimeEvent = 0;
            mAdapter.refresh( ORMevents.getInstance( getContext() ).getEventsListPastOrIncoming(0, mCategoryId) );
        } else {
            mFilteredTimeEvent = 0;
            mAdapter.refresh( ORMevents.getInstance( getContext() ).getEventsListPastOrIncoming(0, mCategoryId) );
        }
    }

    /**
     * Implemented by the host activity to learn which state this screen is in; this fragment
     * always passes 1.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction( int state );
    }
}
