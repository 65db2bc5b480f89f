/*
 * Builds and drives an event's main menu screen. It draws menu rows from the stored Menu for the
 * current event, or fetches them through MenuService, and rebuilds them on resume, on a chat
 * broadcast, on Firebase chat-room changes and after a language change. It also queues the loads
 * for languages, sessions, days, rooms, streams, attendees and notes. When a row is tapped,
 * onClick picks the branch by view id. Online taps hand this fragment and a numeric type to
 * ORMUser.statusOfUserForThisEvent, and onRefreshRequest(boolean, int, Object) maps the same type
 * numbers to screens; offline taps check the locally stored user and attendee data instead.
 * onCreateView must run before refreshMenu, because the menu container and the header and scroll
 * views it passes to Menu.getMenuLayout are assigned there.
 */
package com.jalnono.main.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.MenuRowLayout;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMtabs;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshIsUserAttendeeBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.DaysService;
import com.jalnono.eccore.services.LanguagesService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.NotesService;
import com.jalnono.eccore.services.RoomService;
import com.jalnono.eccore.services.SessionsService;
import com.jalnono.eccore.services.StreamService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.jalnono.tabs.TabsActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Implements the Volley, registration and refresh callback interfaces so it can pass itself as the
 * listener to the services, to ORMUser and to the alert helpers, and receive every outcome in the
 * methods below.
 */
public class MenuFragment extends BaseFragment implements VolleyResponseListener, VolleyResponseListenerLike, View.OnClickListener, IUserRegistrationBack, IRefreshBack, IRefreshIsUserAttendeeBack {
    public static final String TAG = "MenuFragment";
    /**
     * Current event id, empty until set. onCreate, onCreateView and onClick set it from
     * MainApplication, while refreshMenu sets it from ORMInfo.getEventActual. Whichever ran last
     * is the id that the requests and callbacks use.
     */
    private String eventId = "";
    private ToggleButton tbLanguage;
    /**
     * Language selectors. They are only made visible when show_languages_menu is true, and
     * refreshLanguageButtons keeps exactly one of them in the selected state.
     */
    private CustomButtom btnPort, btnEnglish, btnSpanish;
    /**
     * Container for the generated menu. Each redraw calls removeAllViews before adding the single
     * view returned by Menu.getMenuLayout, so it never holds more than one menu.
     */
    MenuRowLayout menulayout;
    LayoutInflater mInflater;
    private ScrollView scrollview;
    /**
     * Read from the fragment arguments in onCreate. It makes refreshMenu clear the Volley cache
     * and fetch the menu from the network instead of relying on the stored copy.
     */
    private boolean forceRefreshMenu;
    /**
     * Both images, together with menuHeader and scrollview, are only passed on to
     * Menu.getMenuLayout so the built rows can use them.
     */
    private ImageView imageBack, imageViewMore;
    ImageView menuHeader;
    /**
     * Only created in the my-profile branch of onClick. onRefreshRequestIsNotUser dismisses it if
     * it exists, so it may still be null when that callback runs.
     */
    ProgressDialog mProgressDialog;
    /**
     * Self reference for the anonymous Volley listeners, where this refers to the listener and not
     * to the fragment.
     */
    MenuFragment mMenuFragment;
    private  byte[] multipartBody;
    private final String twoHyphens = "--", lineEnd = "\r\n";
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final String mimeType = "multipart/form-data;boundary=" + boundary;
    /**
     * Set to this fragment in onCreateView. It is handed to showUserAlertForLogin so the login
     * prompt can call back onUserRegistrationRequest.
     */
    IUserRegistrationBack mListenerBack;
    /**
     * Action matched by chatBroadcastReceiver. It is used with registerReceiver in onResume.
     */
    IntentFilter filter = new IntentFilter("com.jalnono.newmessagenotread");
    /**
     * Kept together with roomsListener so onDestroyView can detach the exact listener attached in
     * onCreateView.
     */
    private DatabaseReference roomsReference;
    private ValueEventListener roomsListener;
    /**
     * Stores the flag under "forcerefresh", the key onCreate reads to set forceRefreshMenu. For
     * example, newInstance(true) opens the full banner and makes the first refreshMenu go to the
     * network.
     */
    public static MenuFragment newInstance(boolean forceRefresh) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("forcerefresh", forceRefresh);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Rebuilds the menu whenever the "com.jalnono.newmessagenotread" broadcast arrives. It is
     * registered in onResume and unregistered in onPause, so it only fires while the fragment is
     * resumed.
     */
    private BroadcastReceiver chatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the receiver's context, so the redraw works the same way as the call from
            // onResume.
            refreshMenu(context);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Defaults to false, so a fragment created without arguments uses the stored menu first.
        forceRefreshMenu = false;
        if (getArguments() != null) {
            forceRefreshMenu = getArguments().getBoolean("forcerefresh");
        }

        // The full banner is only opened on a forced refresh, and this happens before
        // super.onCreate, using the activity's fragment manager.
        if (forceRefreshMenu)
            BannerManager.getInstance(getActivity()).openFullBanner(getActivity().getFragmentManager());


        super.onCreate(savedInstanceState);

        // The cached-request getters may return null, and only non-null requests are queued.
        Utils.exportDatabase(getActivity());
        // eventId is taken from MainApplication here, before the cached requests below are built
        // for it.
        eventId = MainApplication.getCurrent().getEventId();

        // Both requests use this fragment as listener, so their results arrive in
        // onResponse(Object, int) or onError.
        StringRequest languagesRequest = LanguagesService.getCachedRequest(getActivity(), this, eventId);
        StringRequest menuRequest = MenuService.getCachedRequest(getActivity(), this, eventId);
        if (languagesRequest != null)
            VolleyConnector.getInstance(getActivity()).getRequestQueue().add(languagesRequest);

        if (menuRequest != null)
            VolleyConnector.getInstance(getActivity()).getRequestQueue().add(menuRequest);
    }

    /**
     * Draws the menu for the event that ORMInfo reports as current. If the stored menu has items,
     * it is drawn at once. Then, with forceRefreshMenu set, the menu is fetched from the network
     * when online, and the stored copy is used when offline. Without the flag, the stored menu is
     * used and a fetch happens only when nothing is stored. If no menu URL is stored, or no menu
     * is stored at all, and the device is offline, a non-cancelable alert leads back to
     * SplashActivity.
     */
    public void refreshMenu(final Context theContext) {
        // Reassigns the shared eventId, so later clicks and callbacks use the event read here.
        eventId = ORMInfo.getInstance(theContext).getEventActual();
        String url = ORMConfig.getInstance(theContext).getMenuUrl(eventId);
        String cachedUrl = ORMConfig.getInstance(theContext).getMenuUrl(eventId);

        // The per-event push topic is only subscribed when the push_by_event resource is true. The
        // public event topic is subscribed separately in onCreateView.
        if (theContext.getResources().getBoolean(R.bool.push_by_event)) {
            FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getEventTopic(eventId), theContext);
        }

        // Refreshed on every call so the Volley listeners below pass this fragment as the click
        // handler of the rows they build.
        mMenuFragment = this;

        // With no menu URL and no connection, there is nothing to load or fetch. The return skips
        // all drawing, and the only way on is the OK button that opens SplashActivity.
        if (cachedUrl == null && !Utils.isOnline(theContext)) {
            new AlertDialog.Builder(theContext)
                    .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                    .setMessage(getContext().getResources().getString(R.string.error_no_connection_first_time))
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts SplashActivity from the hosting activity and then dismisses
                            // the dialog. This fragment is not finished here.
                            Intent intent = new Intent(getContext(), SplashActivity.class);
                            getActivity().startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            return;
        }


        // Quick draw from the database. It only replaces the layout when the stored menu has at
        // least one item, so an empty stored menu leaves the current rows on screen.
        Menu menuDB = ORMMenu.getInstance(getContext()).getMenu(eventId);
        if (menuDB != null && menuDB.getItemList() != null && menuDB.getItemList().size() > 0) {
            menulayout.removeAllViews();
            menulayout.addView(menuDB.getMenuLayout(getActivity(), this, scrollview, eventId, imageBack, imageViewMore, menuHeader));
        }

        // Forced refresh path. It is taken on every call while the flag from newInstance stays
        // true, because nothing in this class resets it after onCreate.
        if (forceRefreshMenu) {
            // Clears the whole Volley cache, not just the menu entry, so every following request
            // in this queue goes to the network.
            VolleyConnector.getInstance(getActivity()).getRequestQueue().getCache().clear();
            if (Utils.isOnline(theContext)) {
                // On success the fetched Menu replaces the layout. onError is empty, so on failure
                // the rows drawn from the database remain.
                VolleyConnector.getInstance(getActivity()).getRequestQueue().add(MenuService.getRequest(getActivity(), new VolleyResponseListener() {

                    @Override
                    public void onResponse(Object response, int requestCode) {
                        // The listener assumes the response is a Menu, and the cast would fail for
                        // any other type.
                        Menu menu = (Menu) response;
                        menulayout.removeAllViews();
                        menulayout.addView(menu.getMenuLayout(getActivity(), mMenuFragment, scrollview, eventId, imageBack, imageViewMore, menuHeader));
                    }

                    @Override
                    public void onError(String response) {

                    }
                }, url, eventId));
            } else {
                // Offline and forced, with no menu URL stored: the same alert as above is shown,
                // and the method returns without drawing.
                if (cachedUrl == null) {
                    new AlertDialog.Builder(theContext)
                            .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                            .setMessage(getContext().getResources().getString(R.string.error_no_connection_first_time))
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), SplashActivity.class);
                                    getActivity().startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                    return;
                }

                // Offline fallback. Unlike the quick draw, it redraws from any non-null stored
                // menu, even one whose item list is empty.
                Menu menu = ORMMenu.getInstance(getContext()).getMenu(eventId);
                if (menu != null) {
                    menulayout.removeAllViews();
                    menulayout.addView(menu.getMenuLayout(getActivity(), this, scrollview, eventId, imageBack, imageViewMore, menuHeader));
                }
            }
        } else {
            // Normal path: a stored menu is drawn even when empty, and the network is only used
            // when no menu is stored for this event.
            Menu menu = ORMMenu.getInstance(getContext()).getMenu(eventId);
            if (menu != null) {
                menulayout.removeAllViews();
                menulayout.addView(menu.getMenuLayout(getActivity(), this, scrollview, eventId, imageBack, imageViewMore, menuHeader));
            } else {
                // With no stored menu and no connection, the alert is the only outcome and nothing
                // is drawn.
                if (!Utils.isOnline(theContext)) {
                    new AlertDialog.Builder(theContext)
                            .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                            .setMessage(getContext().getResources().getString(R.string.error_no_connection_first_time))
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), SplashActivity.class);
                                    getActivity().startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                    return;
                }

                // First load of this event's menu. The result replaces the layout, and nothing
                // happens on error.
                VolleyConnector.getInstance(getActivity()).getRequestQueue().add(MenuService.getRequest(getActivity(), new VolleyResponseListener() {

                    @Override
                    public void onResponse(Object response, int requestCode) {
                        Menu menu = (Menu) response;
                        menulayout.removeAllViews();
                        menulayout.addView(menu.getMenuLayout(getActivity(), mMenuFragment, scrollview, eventId, imageBack, imageViewMore, menuHeader));
                    }

                    @Override
                    public void onError(String response) {

                    }
                }, url, eventId));
            }
        }

    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     * Arguments are set through newInstance instead.
     */
    public MenuFragment() {
    }

    /**
     * Redraws the menu first, then hides the action bar, records STATE_MENU, starts listening for
     * chat broadcasts and queues the refresh loads. super.onResume is called last.
     */
    @Override
    public void onResume() {
        refreshMenu(getActivity());
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        // Records the menu as the current state through BaseFragment.saveState, the same call made
        // before logging out.
        saveState(StaticResources.STATE_MENU);

        // Registered on every resume and removed in onPause. The pairing matters because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(this.chatBroadcastReceiver, filter);

        // The refresh request may be null, and then nothing is queued.
        StringRequest menuRequest = MenuService.getRefreshRequest(getActivity(), this, eventId);
        if (menuRequest != null)
            VolleyConnector.getInstance(getActivity()).getRequestQueue().add(menuRequest);

        // Attendees are only reloaded from the cached request when none are stored for this event.
        if (ORMAttendee.getInstance(getContext()).getAttendeeCount(eventId) == 0) {
            CustomJsonArrayRequest request = AttendeesService.getCachedRequest(getContext(), this, eventId);
            if (request != null)
                VolleyConnector.getInstance(this.getContext()).addToRequestQueue(request);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Must stay matched with the registerReceiver call in onResume.
        getActivity().unregisterReceiver(chatBroadcastReceiver);
        super.onPause();
    }

    private byte[] getFileDataFromDrawable(Context context, int id) {
        Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, id)).getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Marks the language stored under "language" as selected. "pt" selects btnPort, "es" selects
     * btnSpanish, and any other value, including a missing one that reads as the default, selects
     * btnEnglish. The chosen button gets setBtnSelected and the other two get setColor. It needs
     * the three buttons from onCreateView to be assigned.
     */
    public void refreshLanguageButtons() {
        SharedPreferences preferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        String language = preferences.getString("language", "");
        if (language.equals("pt")) {
            btnPort.setSelected(true);
            btnEnglish.setSelected(false);
            btnSpanish.setSelected(false);

            btnPort.setBtnSelected(eventId, null);
            btnSpanish.setColor(eventId, null);
            btnEnglish.setColor(eventId, null);

        } else if (language.equals("es")) {
            btnPort.setSelected(false);
            btnEnglish.setSelected(false);
            btnSpanish.setSelected(true);

            btnSpanish.setBtnSelected(eventId, null);
            btnEnglish.setColor(eventId, null);
            btnPort.setColor(eventId, null);

        } else {
            btnPort.setSelected(false);
            btnEnglish.setSelected(true);
            btnSpanish.setSelected(false);

            btnEnglish.setBtnSelected(eventId, null);
            btnSpanish.setColor(eventId, null);
            btnPort.setColor(eventId, null);

        }

    }

    /**
     * Binds the views and shows the language buttons if configured. It logs analytics, syncs
     * favorites for a stored user and wires the three language buttons. It then subscribes to the
     * public event topic, queues attendee, notes, registration and schedule loads, and attaches a
     * Firebase listener on the user's chat rooms. The menu itself is not drawn here; onResume does
     * that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mInflater = inflater;


        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_menu, container, false);

        scrollview = (ScrollView) v.findViewById(R.id.mainscroll);
        imageBack = (ImageView) v.findViewById(R.id.imageback);
        imageViewMore = (ImageView) v.findViewById(R.id.viewmore);
        menuHeader = (ImageView)v.findViewById(R.id.menuheader);
        menulayout = (MenuRowLayout) v.findViewById(R.id.main);

        // Sets eventId before the analytics, favorites and request calls below, which all use it.
        eventId = MainApplication.getCurrent().getEventId();

        btnPort = (CustomButtom) v.findViewById(R.id.btn_port);
        btnEnglish = (CustomButtom) v.findViewById(R.id.btn_english);
        btnSpanish = (CustomButtom) v.findViewById(R.id.btn_spanish);

        // The flag only ever turns the buttons visible. When it is false, they keep the visibility
        // set in the layout.
        Boolean showLanguagesOption = getResources().getBoolean(R.bool.show_languages_menu);

        if(Boolean.TRUE.equals(showLanguagesOption)) {
            btnPort.setVisibility(View.VISIBLE);
            btnEnglish.setVisibility(View.VISIBLE);
            btnSpanish.setVisibility(View.VISIBLE);
        }

        // Logs the menu screen with an empty item name. The branches in onClick log the specific
        // menu items.
        setFirebaseAnalitycs(eventId, "");

        // Favorites are only synced when a user is stored in the database.
        if(MainApplication.getCurrent().getDatabaseHandler().getUser() != null) {
            FavoriteManager.getInstance(this.getContext()).getAllSincroFavs(getContext(), this.eventId);
        }

        // Both self references are set before any listener that uses them is created.
        mMenuFragment = this;
        mListenerBack = this;

        // Shows the stored language before any button is pressed.
        refreshLanguageButtons();
        // Stores "pt" with commit, which writes the preference synchronously before the buttons
        // and Translation.setLanguage run. It then fetches the menu again. On a non-null response,
        // the menu is stored and refreshMenu redraws it from the database; exceptions are only
        // printed, and the current rows stay.
        btnPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor prefEditor = getContext().getSharedPreferences("", Context.MODE_PRIVATE).edit();
                prefEditor.putString("language", "pt");
                prefEditor.commit();
                refreshLanguageButtons();
                Translation.setLanguage(getActivity());
                StringRequest refreshMenuRequest = MenuService.getRefreshRequest(getActivity(), new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestCode) {
                        if (response != null) {
                            try {
                                // The insert must happen before refreshMenu, because refreshMenu
                                // reads the menu back from ORMMenu rather than using this
                                // response.
                                ORMMenu.getInstance(getActivity()).insertMenu((Menu) response, eventId);
                                refreshMenu(getActivity());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String response) {

                    }
                }, eventId);

                // The request may be null, and then the language changes without the menu being
                // reloaded.
                if (refreshMenuRequest != null)
                    VolleyConnector.getInstance(getActivity()).getRequestQueue().add(refreshMenuRequest);
            }
        });

        // Same sequence as the Portuguese button, storing "en".
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor prefEditor = getContext().getSharedPreferences("", Context.MODE_PRIVATE).edit();
                prefEditor.putString("language", "en");
                prefEditor.commit();
                refreshLanguageButtons();
                Translation.setLanguage(getActivity());
                StringRequest refreshMenuRequest = MenuService.getRefreshRequest(getActivity(), new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestCode) {
                        if (response != null) {
                            try {
                                ORMMenu.getInstance(getActivity()).insertMenu((Menu) response, eventId);
                                refreshMenu(getActivity());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String response) {

                    }
                }, eventId);

                if (refreshMenuRequest != null)
                    VolleyConnector.getInstance(getActivity()).getRequestQueue().add(refreshMenuRequest);
            }
        });

        // Same sequence as the Portuguese button, storing "es".
        btnSpanish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor prefEditor = getContext().getSharedPreferences("", Context.MODE_PRIVATE).edit();
                prefEditor.putString("language", "es");
                prefEditor.commit();
                refreshLanguageButtons();
                Translation.setLanguage(getActivity());
                StringRequest refreshMenuRequest = MenuService.getRefreshRequest(getActivity(), new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestCode) {
                        if (response != null) {
                            try {
                                ORMMenu.getInstance(getActivity()).insertMenu((Menu) response, eventId);
                                refreshMenu(getActivity());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String response) {

                    }
                }, eventId);

                if (refreshMenuRequest != null)
                    VolleyConnector.getInstance(getActivity()).getRequestQueue().add(refreshMenuRequest);
            }
        });

        // Subscribes to the public topic on every view creation, regardless of the push_by_event
        // flag that gates the per-event topic in refreshMenu.
        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getPublicEventTopic(eventId), getActivity());

        // Counts attendees across all events, so the full request is only sent when none are
        // stored at all. onResume separately checks this event's count.
        if (ORMAttendee.getInstance(getContext()).getAttendeeCount() == 0) {
            VolleyConnector.getInstance(getContext()).addToRequestQueue(AttendeesService.getAttRequest(this.getContext(), this, eventId));
        }

        // Notes and the user's registration are only requested for a logged-in user. Each request
        // may be null, and then it is skipped.
        if (isUserLogged(getContext())) {
            CustomJsonArrayRequest revReq = NotesService.getCachedNotesRequest(getContext(), this, eventId);
            if (revReq != null)
                VolleyConnector.getInstance(this.getContext()).getRequestQueue().add(revReq);

            StringRequest attReq = UserService.getMyRegistrationRequest(this.getContext(), this, eventId, false);
            if (attReq != null)
                VolleyConnector.getInstance(this.getContext()).getRequestQueue().add(attReq);
        }

        /* No sessions stored for this event yet: request everything from the server,
           otherwise use the cached requests */
        if (ORMSchedule.getInstance(getContext()).getSessionsCount(eventId) == 0) {
            // The four loads go out together and all report to this fragment's onResponse and
            // onError.
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(SessionsService.getRequest(getContext(), this, eventId));
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(DaysService.getRequest(getContext(), this, eventId));
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(RoomService.getRequest(getContext(), this, eventId));
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(StreamService.getRequest(getContext(), this, eventId));
        }else {
            // Each cached request may be null and is only queued when present, so any subset of
            // the four may be sent.
            CustomJsonArrayRequest cacheSessionsRequest = SessionsService.getCachedRequest(getContext(), this, eventId);
            CustomJsonArrayRequest cacheDaysRequest = DaysService.getCachedRequest(getContext(), this, eventId);
            CustomJsonArrayRequest cacheRoomRequest = RoomService.getCachedRequest(getContext(), this, eventId);
            CustomJsonArrayRequest cacheStreamRequest = StreamService.getCachedRequest(getContext(), this, eventId);

            if (cacheSessionsRequest != null)
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(cacheSessionsRequest);

            if (cacheDaysRequest != null)
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(cacheDaysRequest);

            if (cacheRoomRequest != null)
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(cacheRoomRequest);

            if (cacheStreamRequest != null)
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(cacheStreamRequest);
        }

        // Declared final so the Firebase listener can use the user id when storing the rooms.
        final User user = ORMUser.getInstance(getContext()).getUser();

        if(user != null) {
            // Listens on rooms/<eventId>/<userId>, so only this user's rooms for the current event
            // are read.
            roomsReference = FirebaseManager.getInstance().getFirebaseReference(getContext()).child("rooms").child(eventId).child(user.getId());
            // A value listener fires once with the current data and again on every change. The
            // returned listener is kept so onDestroyView can remove it.
            roomsListener = roomsReference.addValueEventListener(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Rebuilds the whole room list from the snapshot on each change rather than
                    // applying only the differences.
                    ArrayList<ChatRoom> roomList = new ArrayList<ChatRoom>();
                    for (DataSnapshot firebaseRoom : dataSnapshot.getChildren()) {
                        ChatMessage message = null;
                        if (firebaseRoom.child("lastMessage/message").getValue() != null) {
                            // A last message is only built when its message text exists; otherwise
                            // the room carries a null message. The read flag comes from
                            // Boolean.parseBoolean, which is true only for the text "true" in any
                            // case, so a missing or other value counts as unread.
                            message = new ChatMessage(
                                    Utils.checkObjectForNull(firebaseRoom.child("lastMessage/user").getValue()),
                                    Utils.checkObjectForNull(firebaseRoom.child("lastMessage/message").getValue()),
                                    Utils.getLongFromObject(firebaseRoom.child("lastMessage/timeStamp").getValue()),
                                    Boolean.parseBoolean(Utils.checkForNull(String.valueOf(firebaseRoom.child("lastMessage/read").getValue()))),
                                    Utils.checkObjectForNull(firebaseRoom.child("lastMessage/topic").getValue()),
                                    Utils.checkObjectForNull(firebaseRoom.child("lastMessage/topic_id").getValue()));
                        }

                        ChatRoom room = new ChatRoom(Utils.checkObjectForNull(firebaseRoom.child("id").getValue()),
                                Utils.checkObjectForNull(firebaseRoom.child("sender").getValue()),
                                Utils.checkObjectForNull(firebaseRoom.child("receiver").getValue()),
                                message,
                                Utils.checkObjectForNull(firebaseRoom.child("type").getValue()));

                        roomList.add(room);
                    }

                    // Without a context the rooms are neither stored nor drawn, which covers a
                    // change that arrives when the fragment has no context.
                    if (getContext() != null) {
                        // The rooms are stored for this event and user, and the menu is then
                        // rebuilt from the database.
                        ORMChat.getInstance(getContext()).insertChatList(roomList, eventId, user.getId());
                        refreshMenu(getContext());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled listener only dismisses the progress indicator; no room data is
                    // changed.
                    dismissProgress();
                }
            });
        }

        return v;
    }

    /**
     * Every failed request that used this fragment as listener ends here and only dismisses the
     * progress indicator.
     */
    @Override
    public void onError(String response) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int requestCode, String objectIntId) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        if (response instanceof ArrayList) {
            ArrayList<Object> listA = (ArrayList) response;
            if (listA.size() > 0) {
                Object firstItem = listA.get(0);
            }
        } else if (response instanceof Menu) {
            Menu menu = (Menu) response;
        }
    }

    /**
     * Dispatches a menu row tap by view id. Every clicked view must carry a Boolean under
     * R.id.tag_private; it is unboxed here, and a missing tag throws NullPointerException. That
     * flag, or true for rows that always need a user, is passed to
     * ORMUser.statusOfUserForThisEvent with the type number that onRefreshRequest later maps to a
     * screen. Offline branches check the stored user and attendee data instead.
     */
    @Override
    public void onClick(View v) {
        // Reads the event id again, since refreshMenu may have set it from another source.
        eventId = MainApplication.getCurrent().getEventId();
        SharedPreferences preferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);

        // Only the login branch uses this value. The default -1 matches none of its cases.
        int globalstatuss = preferences.getInt("globalstatus", -1);

        boolean forLoggedUser = (Boolean) v.getTag(R.id.tag_private);
        // Leads always passes true for the login requirement and ignores the row's tag. Type 9
        // opens the leads screen in onRefreshRequest.
        if (v.getId() == R.id.btn_menu_leads) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_LEADS);

            if (Utils.isOnline(v.getContext())) {

                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(true, eventId, getActivity(), this, 9, "");
            } else {
                // Offline, the stored user must be an attendee of this event. If no user is
                // stored, the no-connection alert is shown rather than a registration alert.
                User currentUser = ORMUser.getInstance(getActivity()).getUser();

                if (currentUser != null) {
                    String userId = currentUser.getId();
                    // isUserAttendee returns a Boolean, and Boolean.TRUE.equals treats null as not
                    // an attendee.
                    Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);

                    if (Boolean.TRUE.equals(isAttendee)) {
                        RoutingManager.getInstance().openMainMyLeadsFragment(getActivity(), eventId);
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }
        }

        else if (v.getId() == R.id.btn_menu_attendees) {
            // Type 0. Offline, a public row opens directly. A private row needs a stored attendee,
            // and without a user the registration alert is shown.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(this.getContext()).MENU_ATTENDEES);
            if(Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getActivity(), this, 0, "");
            } else {
                if (!forLoggedUser) {
                    RoutingManager.getInstance().openAttendeesFragment(getActivity().getSupportFragmentManager(), eventId, false, 0);
                } else {
                    User currentUser = ORMUser.getInstance(getActivity()).getUser();

                    if (currentUser != null) {
                        String userId = currentUser.getId();
                        Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);
                        if (Boolean.TRUE.equals(isAttendee)) {
                            RoutingManager.getInstance().openAttendeesFragment(getActivity().getSupportFragmentManager(), eventId, false, 0);
                        } else {
                            Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                        }
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                    }
                }
            }
        } else if (v.getId() == R.id.btn_menu_ponents) {
            // Type 14. Offline, only a public speakers row opens; a private one always shows the
            // registration alert.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(this.getContext()).MENU_SPEAKERS);
            if(Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getActivity(), this, 14, "");
            } else {
                if (!forLoggedUser) {
                    RoutingManager.getInstance().openPonentsFragment(getActivity().getSupportFragmentManager(), eventId, false);
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_exhibitors) {
            // Type 15, with the same offline rule as the speakers row.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_EXHIBITORS);
            if(Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getActivity(), this, 15, "");
            } else {
                if (!forLoggedUser) {
                    RoutingManager.getInstance().openExhibitorsFragment(getActivity().getSupportFragmentManager(), eventId);
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                }
            }
        }
        else if (v.getId() == R.id.btn_menu_sponsors) {
            // Type 16, with the same offline rule as the speakers row.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_SPONSORS);
            if(Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getActivity(), this, 16, "");
            } else {
                if (!forLoggedUser) {
                    RoutingManager.getInstance().openSponsorFragment(getActivity().getSupportFragmentManager(), eventId, false);
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                }
            }
        }
        else if (v.getId() == R.id.btn_menu_qr) {
            // Type 5. Online it follows the row's flag, but offline a stored attendee is required
            // even for a public row.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_QR);

            if (Utils.isOnline(v.getContext())) {

                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getContext(), this, 5, "");
            } else {
                User currentUser = ORMUser.getInstance(getActivity()).getUser();

                if (currentUser != null) {
                    String userId = currentUser.getId();
                    Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);

                    if (Boolean.TRUE.equals(isAttendee)) {
                        RoutingManager.getInstance().openQRFragment(getActivity().getSupportFragmentManager(), eventId);
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_postsurvey) {
            // The post-event survey is only offered when the config value is 1; anything else
            // shows no_data_available. This branch checks attendance locally even when online, and
            // builds the survey URL from the stored user's id.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_PS);
            if(ORMConfig.getInstance(getContext()).getSurveyPostSession(eventId) == 1) {

                if (Utils.isOnline(v.getContext())) {
                    User currentUser = ORMUser.getInstance(getActivity()).getUser();

                    if (currentUser != null) {
                        String userId = currentUser.getId();
                        Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);

                        if (Boolean.TRUE.equals(isAttendee)) {
                            RoutingManager.getInstance().openSurveyActivity(getActivity(), eventId, SurveysService.getPostEventSurveysWeb(getContext(), eventId, getDatabaseHandler(getContext()).getUser().getId()));
                        } else {
                            Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                        }
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            } else {
                Utils.showAlert(getContext().getString(R.string.no_data_available), getContext());
            }
        } else if (v.getId() == R.id.btn_menu_twitter) {
            // The tag holds the link, which is passed on as the type 10 object. onRefreshRequest
            // opens it without checking attendance. No analytics event is logged for this row.
            String twUrl = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);
            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getActivity(), this, 10, twUrl);
            } else {
                Utils.showAlert(getContext().getString(R.string.error_no_connection), getContext());
            }

        } else if (v.getId() == R.id.btn_menu_schedule) {
            // Type 18. Offline it needs at least one stored session, counted across all events,
            // and a public row.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_AGENDA);
            if(Utils.isOnline(getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getActivity(), this, 18, "");
            } else {
                if (ORMSchedule.getInstance(getContext()).getSessionsCount() > 0) {
                    if (!forLoggedUser) {
                        RoutingManager.getInstance().openScheduleFragment(getActivity().getSupportFragmentManager(), eventId);
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(getContext().getString(R.string.error_no_connection), getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_myschedule) {
            // Type 6, always requiring a user. Offline it opens only for a stored attendee.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_MYAGENDA);

            if (Utils.isOnline(v.getContext())) {

                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(true, eventId, getContext(), this, 6, "");
            } else {
                User currentUser = ORMUser.getInstance(getActivity()).getUser();

                if (currentUser != null) {
                    String userId = currentUser.getId();
                    Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);

                    if (Boolean.TRUE.equals(isAttendee)) {
                        RoutingManager.getInstance().openMyScheduleFragment(getActivity().getSupportFragmentManager(), eventId);
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_myprofile) {
            // The dialog is kept in mProgressDialog so onRefreshRequestIsNotUser can dismiss it.
            // The offline branch dismisses it straight away.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_MYPROFILE);
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setContentView(R.layout.custom_progress_dialog);
            mProgressDialog.setCancelable(true);

            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(true, eventId, getContext(), this, 1, "");
            } else {
                mProgressDialog.dismiss();
                User currentUser = ORMUser.getInstance(getActivity()).getUser();

                if (currentUser != null) {
                    String userId = currentUser.getId();
                    Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);

                    if (Boolean.TRUE.equals(isAttendee)) {
                        RoutingManager.getInstance().openMainMyProfileFragment(getActivity(), eventId);
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }

        } else if (v.getId() == R.id.btn_menu_events) {
            // Needs no connection or user. The "hasCategories" preference, false by default,
            // chooses between the category list and the flat events list.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_EVENTS);

            Boolean hasCategories = preferences.getBoolean("hasCategories", false);

            if (hasCategories)
                RoutingManager.getInstance().openCategoryEventsFragment(getActivity().getSupportFragmentManager());
            else
                RoutingManager.getInstance().openEventsFragment(getActivity().getSupportFragmentManager(), "");
        } else if (v.getId() == R.id.btn_menu_myfavorites) {
            // Type 2, always requiring a user, with the same offline attendee rule as my schedule.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_MYFAVS);
            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(true, eventId, getContext(), this, 2, "");
            } else {
                if(ORMUser.getInstance(getActivity()).getUser() != null) {
                    String userId = ORMUser.getInstance(getActivity()).getUser().getId();
                    Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);

                    if (Boolean.TRUE.equals(isAttendee)) {
                        RoutingManager.getInstance().openFavsFragment(getActivity().getSupportFragmentManager(), eventId);
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required),v.getContext());
                    }
                }else{
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection),v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_maps) {
            // Type 17. There is no offline fallback; the floor map only opens through
            // onRefreshRequest.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_FLOOR_MAP);
            if(Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getContext(), this, 17, "");
            } else {
                Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
            }
        } else if (v.getId() == R.id.btn_menu_qa) {
            // The tag must hold a non-empty link, or checkForMalformedMenuItem shows an alert and
            // the tap ends. Type 11 opens the link in the web fragment.
            String url = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);

            if (!checkForMalformedMenuItem(url))
                return;

            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getContext(), this, 11, url);
            } else {
                Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
            }
        } else if (v.getId() == R.id.btn_menu_extweb) {
            // Same tag check. Type 12 makes onRefreshRequest open the link with an ACTION_VIEW
            // intent outside the app.
            String url = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);
            if (!checkForMalformedMenuItem(url))
                return;

            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getContext(), this, 12, url);
            } else {
                Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
            }
        } else if (v.getId() == R.id.btn_menu_feed) {
            // Type 4, always requiring a user, with the same offline attendee rule as my schedule.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_FEED);
            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(true, eventId, getContext(), this, 4, "");
            } else {
                if(ORMUser.getInstance(getActivity()).getUser() != null) {
                    String userId = ORMUser.getInstance(getActivity()).getUser().getId();
                    Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);

                    if (Boolean.TRUE.equals(isAttendee)) {
                        RoutingManager.getInstance().openMainFeedActivity(getActivity(), eventId);
                    }else{
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                }else{
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_chat) {
            // Type 3. Offline without a stored user, it does not alert here; it goes through
            // offlineStatusOfUserForThisEvent instead.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_CHAT);
            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getContext(), this, 3, "");
            } else {
                if(ORMUser.getInstance(getActivity()).getUser() != null) {
                    String userId = ORMUser.getInstance(getActivity()).getUser().getId();
                    Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);

                    if (Boolean.TRUE.equals(isAttendee)) {
                        RoutingManager.getInstance().openListChatActivity(getActivity().getApplicationContext(), eventId);
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                }else{
                    ORMUser.getInstance(getContext()).offlineStatusOfUserForThisEvent(eventId, getContext(), this, 3, "");
                }
            }
        } else if (v.getId() == R.id.btn_menu_tabs) {
            // The tag holds a tab id, not a URL. Offline, a public row looks up the stored tab and
            // starts TabsActivity with it under the "sss" extra, using NEW_TASK and NO_HISTORY.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_TAB);

            String tabId = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);
            if (!checkForMalformedMenuItem(tabId))
                return;

            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getContext(), this, 13, tabId);
            } else {
                if (!forLoggedUser) {
                    Tabs tab = ORMtabs.getInstance(getContext()).getTabListByIdByEventId(eventId, tabId);
                    Intent intent = new Intent(getContext(), TabsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("eventId", eventId);
                    intent.putExtra("sss", tab);
                    getContext().startActivity(intent);
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_onetwoone) {
            // Type 7 always requires a user. The tag value is passed on as the one-to-one id
            // without the empty check the other link rows use.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_ONETOONE);
            String oneTwoAppId = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);
            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(true, eventId, getContext(), this, 7, oneTwoAppId);

            } else {
                Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
            }
        } else if (v.getId() == R.id.btn_menu_web) {
            // Type 11, as for the Q&A row. Offline, only a stored attendee gets the web fragment.
            String webUrl = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);

            if (!checkForMalformedMenuItem(webUrl))
                return;

            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(forLoggedUser, eventId, getContext(), this, 11, webUrl);
            } else {
                if(ORMUser.getInstance(getActivity()).getUser() != null) {
                    String userId = ORMUser.getInstance(getActivity()).getUser().getId();
                    Boolean isAttendee = ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId);

                    if (Boolean.TRUE.equals(isAttendee)) {
                        RoutingManager.getInstance().openWebFragment(getActivity().getSupportFragmentManager(), eventId, webUrl);
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                }else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_login) {
            // Without a stored user this opens login. Otherwise it logs out by saving STATE_MENU,
            // dropping all topic subscriptions, clearing the local user, and signing out of
            // Firebase before signing in anonymously. It then swaps the row icon to ic_login and
            // routes by "globalstatus".
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_LOGIN);

            if (getDatabaseHandler(getContext()).getUser() == null) {
                RoutingManager.getInstance().openLoginFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                saveState(StaticResources.STATE_MENU);
                FirebaseMessagingManager.getInstance().unSubscribreToAllEvents(getActivity());
                getDatabaseHandler(getContext()).dologout(getActivity(), MainApplication.getCurrent().isMultievent());
                FirebaseManager.getInstance().signOut();
                FirebaseManager.getInstance().SignAnonymouslyWithOutUser();

                // The login row must be an ImageView, otherwise this cast throws
                // ClassCastException.
                ImageView img1 = (ImageView) v;
                try {
                    // A missing drawable is only logged, so the logout continues with the old
                    // icon.
                    img1.setImageDrawable(getContext().getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_login));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }


                // Cases 0 and 1 clear the stored "eventId" and reopen the main activity at login,
                // and cases 3 and 4 clear it and reopen it at the events list. Cases 5 and 6
                // reopen at login but keep the stored id, and cases 8 and 9 only redraw this menu.
                // Any other value, including the default -1, does nothing more.
                if (globalstatuss == 1) {
                    SharedPreferences.Editor prefEditor = preferences.edit();
                    prefEditor.putString("eventId", "");
                    prefEditor.commit();
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(),1);
                } else if (globalstatuss == 4) {
                    SharedPreferences.Editor prefEditor = preferences.edit();
                    prefEditor.putString("eventId", "");
                    prefEditor.commit();
                    RoutingManager.getInstance().openMainActivityAndEvents(getActivity());
                } else if (globalstatuss == 0) {
                    SharedPreferences.Editor prefEditor = preferences.edit();
                    prefEditor.putString("eventId", "");
                    prefEditor.commit();
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(),1);
                }else if (globalstatuss == 3) {
                    SharedPreferences.Editor prefEditor = preferences.edit();
                    prefEditor.putString("eventId", "");
                    prefEditor.commit();
                    RoutingManager.getInstance().openMainActivityAndEvents(getActivity());
                }  else if (globalstatuss == 5) {
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(),1);
                } else if (globalstatuss == 6) {
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(),1);
                } else if (globalstatuss == 8) {
                    refreshMenu(getContext());
                } else if (globalstatuss == 9){
                    refreshMenu(getContext());
                }
            }
        }
    }

    /**
     * Rejects a null or empty tag value by showing no_data_available and returning false, and
     * callers then end the tap. For example, a web row with no link never reaches
     * statusOfUserForThisEvent.
     */
    private boolean checkForMalformedMenuItem(String webUrl) {
        if (webUrl == null || webUrl.equals("")) {
            Utils.showAlert(getActivity().getString(R.string.no_data_available), getActivity());
            return false;
        }

        return true;
    }

    /**
     * Reached from the login prompt that onRefreshRequestIsNotUser shows with mListenerBack, and
     * opens the login screen for the current event.
     */
    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager.getInstance().openLoginFragment(getActivity().getSupportFragmentManager(), eventId);
    }

    /**
     * Redraws the menu, which picks up the event and user state after a refresh.
     */
    @Override
    public void onRefreshRequest() {
        refreshMenu(getContext());
    }

    /**
     * Maps the type numbers sent from onClick to screens. Types 0, 1, 2, 3, 4, 5, 6, 7, 9, 14, 15,
     * 16 and 17 open only when isUserAttendee is true and otherwise show the not-attendee alert.
     * Types 10, 11, 12, 13 and 18 open without checking it. For example, an online tap on the
     * speakers row sends 14, and a false flag shows showAlertNotAttendee. Unknown types do
     * nothing.
     */
    @Override
    public void onRefreshRequest(boolean isUserAttendee, int type, Object object) {
        if (type == 0) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openAttendeesFragment(getActivity().getSupportFragmentManager(), this.eventId, false, 0);
            }else{
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 9) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openMainMyLeadsFragment(getActivity(), eventId);
            }else{
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 3) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openListChatActivity(getActivity().getApplicationContext(), eventId);
            }else{
                onRefreshRequestIsNotUser(1, getActivity());
            }
        }else if (type == 4) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openMainFeedActivity(getActivity(), eventId);
            }else{
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 2) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openFavsFragment(getActivity().getSupportFragmentManager(), this.eventId);
            }else{
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 14) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openPonentsFragment(getActivity().getSupportFragmentManager(), eventId, false);
            } else{
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 16) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openSponsorFragment(getActivity().getSupportFragmentManager(), eventId, false);
            } else {
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 15) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openExhibitorsFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 6) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openMyScheduleFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                onRefreshRequestIsNotUser(1, getActivity());
            }
        }  else if (type == 1) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openMainMyProfileFragment(getActivity(), eventId);
            } else {
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 5) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openQRFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 17) {
            if(isUserAttendee) {
                RoutingManager.getInstance().openMapsFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (type == 7) {
            if(isUserAttendee) {
                // The object is the value from the one-to-one row's tag.
                RoutingManager.getInstance().openOneTwoOneFragment(getActivity().getSupportFragmentManager(), eventId, (String)object);
            } else {
                onRefreshRequestIsNotUser(1, getActivity());
            }
        }  else if (type == 10) {
            // Opens the link from the tag without any attendee check.
            RoutingManager.getInstance().openTwitterActivity(getActivity(), eventId, (String)object);
        } else if (type == 18) {
            // The full schedule opens for any user the status check lets through.
            RoutingManager.getInstance().openScheduleFragment(getActivity().getSupportFragmentManager(), eventId);
        } else if (type == 12) {
            // Hands the external link from the extweb row's tag to whatever app handles
            // ACTION_VIEW for it.
            Intent i = new Intent(Intent.ACTION_VIEW );
            i.setData(Uri.parse((String)object));
            getActivity().startActivity(i);
        } else if (type == 13) {
            // The tab is looked up again by id for the current event. Unlike the offline path in
            // onClick, the intent here only adds NEW_TASK.
            String tabId = (String)object;
            Tabs tab = ORMtabs.getInstance(getContext()).getTabListByIdByEventId(this.eventId, tabId);
            Intent intent = new Intent(getContext(), TabsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("eventId", eventId);
            intent.putExtra("sss", tab);
            getContext().startActivity(intent);

        }  else if (type == 11) {
            // Opens the Q&A or web link inside the app's web fragment.
            RoutingManager.getInstance().openWebFragment(getActivity().getSupportFragmentManager(), eventId, (String) object);
        } else if (type == 12) {
            final String link = (String) object;

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(browserIntent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Detaches the chat rooms listener before the view goes, so it stops storing rooms and
     * redrawing menu views that no longer exist. Nulling both fields makes a repeated call do
     * nothing, and the next onCreateView attaches a fresh listener.
     */
    @Override
    public void onDestroyView() {
        if (roomsReference != null && roomsListener != null) {
            roomsReference.removeEventListener(roomsListener);
        }
        roomsReference = null;
        roomsListener = null;
        super.onDestroyView();
    }

    @Override
    public void onRefreshErrorRequest() {
    }

    /**
     * Dismisses the my-profile dialog if one was created. Type 0 shows the login prompt, using
     * this fragment as the registration callback, and type 1 shows the not-attendee alert; other
     * types only dismiss the dialog.
     */
    @Override
    public void onRefreshRequestIsNotUser(int type, Context context) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        if (type == 0) {
            showUserAlertForLogin(mListenerBack, getActivity());
        } else if (type == 1) {
            showAlertNotAttendee(getActivity());
        }
    }
}
