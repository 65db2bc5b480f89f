/*
 * Shows the sign-in form for an event app, sends the entered email and password as a Volley user
 * request, and routes the app from the result. doLogin queues the request with this fragment as
 * listener, and onResponse handles the returned User. If no event is selected, it picks one from
 * the stored configs. Otherwise it checks the stored attendee record for the current event,
 * fetching attendee ids first when that record is missing. On success it subscribes messaging
 * topics, signs in to chat and queues content downloads, and onChatLoggedOK then finishes the
 * activity and opens the next screen. The login button is disabled in doLogin and stays disabled
 * until one of these paths re-enables it.
 */
package com.jalnono.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.ChatService;
import com.jalnono.eccore.services.ExhibitorService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.eccore.services.SponsorService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Implements both listener interfaces so one instance receives the network results and the chat
 * sign-in callbacks.
 */
public class LoginFragment extends BaseFragment implements VolleyResponseListener, IChatLoggin {
    public static final String TAG = "LoginFragment";
    private static final String PARAM_EVENTID = "eventId";
    /**
     * Set on an Enter key-down in the password field so that the key-up which follows hides the
     * keyboard instead of showing it again.
     */
    private boolean closeIt = false;
    private EditText etEmailText, etNameText, etPasswordText;
    private CustomImageView imgLogin;
    private TextView btnLogin;
    private String eventId;
    /**
     * Reference to this fragment, assigned in onCreateView and passed as the response listener of
     * every user request.
     */
    private LoginFragment loginFragment;
    LayoutInflater mInflater;
    private TextView txLoginLink;
    /**
     * Holds this fragment so the anonymous attendee-ids listener can pass it as chat callback,
     * since this inside that listener is the listener itself.
     */
    private IChatLoggin mListenerChat;

    public LoginFragment() {

    }

    /**
     * The event id goes into the arguments; onCreateView lets it override the stored current
     * event.
     */
    public static LoginFragment newInstance(String eventId) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any progress dialog still open when the fragment comes back to the foreground.
        dismissProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // Defaults to the event stored as current; the argument below replaces it whenever
        // arguments exist.
        eventId = ORMInfo.getInstance(getContext()).getEventActual();

        if (getArguments() != null) eventId = getArguments().getString(PARAM_EVENTID);

        setFirebaseAnalitycs(eventId,"");

        loginFragment=this;

        etEmailText = (EditText) rootView.findViewById(R.id.input_email);
        etPasswordText = (EditText) rootView.findViewById(R.id.input_password);
        txLoginLink = (TextView) rootView.findViewById(R.id.login_forgot_password);
        hideActionbar(true);
        txLoginLink.setMovementMethod(LinkMovementMethod.getInstance());
        btnLogin = (TextView) rootView.findViewById(R.id.btn_login);
        imgLogin = (CustomImageView) rootView.findViewById(R.id.login_img_login);

        // html in text view
        txLoginLink.setText(getString(R.string.textWithHtml));
        // Default forgot-password address, replaced by one built from the event config when an
        // event is selected and its config is stored.
        String url = String.format("%s/account/forgot_password_mobile", "https://app.example");
        // An empty id means no event is selected, so no config lookup is done.
        if(!eventId.equals("")) {
            EventConfig eventConfig = ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId);
            if (eventConfig != null) {
                url = String.format("%s/account/forgot_password_mobile", eventConfig.getWl(),getResources().getString(R.string.textWithHtml));
            }
        }
        // Copied to a final local so the click listener can capture it.
        final String finalUrl = url;
        txLoginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoutingManager.getInstance().openPasswordForgottedFragment(getFragmentManager(), eventId, finalUrl);
            }
        });
        // ORs in the underline flag so the paint flags already set are kept.
        txLoginLink.setPaintFlags(txLoginLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mListenerChat = this;

        imgLogin.setImageDrawable(getResources().getDrawable(R.drawable.img_user_default), eventId);

        // OnClickEvent
        etEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adjust-resize shrinks the layout while the keyboard is open, so the fields stay
                // visible above it.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });


        // Enter or D-pad center on key-down hides the keyboard, sets closeIt and submits, and the
        // event is consumed. Any other key-down clears closeIt. On key-up, Delete passes through
        // untouched; otherwise the keyboard is hidden if closeIt is set and shown if not. For
        // example, typing a letter clears closeIt on key-down and shows the keyboard on key-up.
        etPasswordText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    closeIt = false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            doHideKeyBoard(v);
                            closeIt = true;
                            doLogin(v);
                            return true;
                    }
                }else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        return false;
                    }
                    if (closeIt) {
                        doHideKeyBoard(v);
                    } else {
                        doShowKeyBoard(v);
                    }
                }
                return false;
            }
        });


        // Enter in the email field only moves focus to the password field and consumes the key; it
        // does not submit.
        etEmailText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            closeIt = false;
                            etPasswordText.requestFocus();
                            return true;

                    }
                }
                return false;
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                doLogin(v);

            }
        });
        return rootView;
    }


    /**
     * Disables the button first so repeated taps can't queue duplicate requests. When offline, it
     * shows an alert and re-enables the button. When online, it sends the current field text and
     * eventId, and the result comes back through onResponse or onError.
     */
    public void doLogin(View v) {
        btnLogin.setEnabled(false);

        // Check connectivity
        if (Utils.isOnline(v.getContext())) {
            // Send request
            dismissProgress();
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(UserService.getRequest(getContext(),
                    loginFragment, etEmailText.getText().toString(), etPasswordText.getText().toString(), eventId,"73"));


        } else {
            Utils.showAlert(getString(R.string.error_no_connection), v.getContext());
            btnLogin.setEnabled(true);
        }
    }




    public void doHideKeyBoard(View view) {

        // Switches back to pan mode before the keyboard is hidden, undoing the resize mode set
        // when the email field was tapped.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(view.getContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


    }

    public void doShowKeyBoard( View view) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Posting defers the show request until the current key event has finished processing on
        // the UI thread.
        etPasswordText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etPasswordText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

    }


    /**
     * Any error whose text does not contain "volley" is shown to the user as is. "ATTNOTFOUND"
     * therefore shows that raw alert and then the not-allowed alert. It also removes the user
     * topic, deletes the stored user, signs out and opens the main activity with menu 2. The
     * button is re-enabled in every case.
     */
    @Override
    public void onError(String error) {
        dismissProgress();
        if (!error.contains("volley")) {
            Utils.showAlert(error,getActivity());
        }

        if(error.equals("ATTNOTFOUND")){
            Utils.showAlert(getString(R.string.error_user_not_allow),getActivity());
            FirebaseMessagingManager.getInstance().unSubscribreToTopic("user_" + getDatabaseHandler(getContext()).getUser().getId(), getActivity());
            ORMUser.getInstance(getContext()).deleteUser();
            FirebaseManager.getInstance().signOut();
            RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
        }

        btnLogin.setEnabled(true);
    }

    /**
     * Responses carrying the SERVICE_MY_REGISTRATION code only dismiss the progress dialog. A
     * detached fragment has no context, so handling stops there. An ArrayList response queues the
     * same user request again with the current field values. Only a User response drives the login
     * flow below.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        dismissProgress();
        if (requestCode != StaticResources.SERVICE_MY_REGISTRATION) {

            if(getContext()==null){
                return;
            }
            if (response instanceof ArrayList) {
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(UserService.getRequest(getContext(),
                        loginFragment, etEmailText.getText().toString(), etPasswordText.getText().toString(), eventId,"73"));
            }
            if (response instanceof User) {
                final User loggedUser = (User) response;
                // Only a user with a non-null token counts as logged in. Otherwise the button is
                // re-enabled so the user can retry.
                if (loggedUser.getUser_token()!=null && !loggedUser.getUser_token().equals("")) {

                    // Suscribe to push notifications
                    try {
                        // A failed subscription is only printed, so it cannot stop the login flow.
                        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getUserTopic(loggedUser.getId()),getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SharedPreferences sharedPreferences=getContext().getSharedPreferences("",0);
                    // Both flags default to false when they have never been stored.
                    final boolean isMultiEvent = sharedPreferences.getBoolean("ismultievent", false);
                    final boolean isPrivateApp=sharedPreferences.getBoolean("ISPRIVATE", false);

                    // No selected event. A multi-event app finishes this activity and opens the
                    // event list; otherwise an event is taken from the stored configs.
                    if(eventId.equals("")){
                        if(isMultiEvent){
                            if(getActivity()!=null){
                                getActivity().finish();
                            }
                            RoutingManager.getInstance().openMainActivityAndEvents(getActivity());

                        }else{
                            final ArrayList<EventConfig> configs=ORMConfig.getInstance(getContext()).getConfigList();
                            int configIndex=0;
                            // Skips a leading config whose eventId is "-1". Without a usable
                            // config the button is re-enabled and nothing more happens.
                            if(configs!=null&&configs.size()>0&&configs.get(0).getEventId().equals("-1")){
                                // Example: with configs whose first two event ids are "-1" and
                                // "E1", index 1 is used and "E1" becomes the current event.
                                configIndex=1;
                            }
                            if(configs==null||configIndex>=configs.size()){
                                btnLogin.setEnabled(true);
                                return;
                            }
                            ORMInfo.getInstance(getContext()).inserEventActual(configs.get(configIndex).getEventId());
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.putString("eventId", configs.get(configIndex).getEventId());
                            // commit writes synchronously, so the saved eventId is on disk before
                            // the menu request is queued.
                            editor.commit();
                            VolleyConnector.getInstance(getContext()).getRequestQueue().add(MenuService.getRequest(getContext(), this, configs.get(configIndex).getMenuurl(),configs.get(configIndex).getEventId()));
                            // These chat callbacks do nothing except log a failure, so the
                            // fragment's own onChatLoggedOK is not reached on this path.
                            // Navigation happens directly after the call.
                            FirebaseManager.getInstance().SignAnonymouslyWithUser(configs.get(configIndex).getEventId(), loggedUser, getActivity(), new IChatLoggin() {
                                @Override
                                public void onChatLoggedOK(FragmentActivity activity) {

                                }

                                @Override
                                public void onChatLoggedKO() {
                                    System.out.println(" ERROR ");

                                }

                                @Override
                                public void onTokenGot(String token) {

                                }
                            });

                            btnLogin.setEnabled(true);
                            // Opens the LinkedIn activity with the fragment's eventId, which is
                            // still empty on this path, and "2".
                            RoutingManager.getInstance().openLinkedInActivity(getActivity(),eventId,"2");
                        }

                        // Returns so the event-specific flow below never runs without a selected
                        // event.
                        return;
                    }

                    // Get attendee info of the logged user, in the event the login is for
                    ORMInfo.getInstance(getContext()).inserEventActual(eventId);
                    // Attendee found in the local store: the user is linked to the event right
                    // away. Not found: the attendee ids are fetched from the server first.
                    Attendee actualUser = ORMAttendee.getInstance(getActivity()).getAttendeeInfo(loggedUser.getId());
                    if (actualUser != null) {
                        // update actual event anbd modify atendees and save logged user
                        ORMUser.getInstance(getContext()).updateEventLogged(eventId, loggedUser.getId(), getContext());
                        // The progress dialog stays open until onChatLoggedKO, onResume or a later
                        // response dismisses it.
                        showProgress(getResources().getString(R.string.loadingData), getResources().getString(R.string.please_wait));

                        // Read again so the topics below use the attendee as stored after
                        // updateEventLogged.
                        actualUser = ORMAttendee.getInstance(getActivity()).getAttendeeInfo(loggedUser.getId());

                        // The registration request is queued only when the service returns one.
                        StringRequest myRegistrationrequest = UserService.getMyRegistrationRequest(getContext(), this, eventId,false);
                        if (myRegistrationrequest != null) {
                            VolleyConnector.getInstance(getContext()).getRequestQueue().add(myRegistrationrequest);
                        }
                        // Register Anonymouly chat with user
                        FirebaseManager.getInstance().SignAnonymouslyWithUser(eventId, loggedUser, getActivity(), this);

                        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getUserTopic(loggedUser.getId()), getActivity());
                        // Per-event topics for the attendee's ticket, own id and category, so
                        // pushes can target each of these groups.
                        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getTicketTopic(eventId, actualUser.getTicket_id()), getActivity());
                        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getAttendeeTopic(eventId, actualUser.getId()), getActivity());
                        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getDelegateTopic(eventId, actualUser.getCategory_id()), getActivity());

                        // Chat cache request with no listener; it is skipped when the service
                        // returns null.
                        StringRequest myCachedRequest = ChatService.getCachedRequest(getActivity(), null, eventId, actualUser.getId());
                        if (myCachedRequest!=null) VolleyConnector.getInstance(getActivity()).addToRequestQueue(myCachedRequest);


                        // Prefetches speakers, exhibitors and sponsor data with null listeners, so
                        // their results are not handled in this fragment.
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(PonentsService.getShortRequest(getContext(), null, "","", "speaker", eventId, true));
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(ExhibitorService.getShortRequest(getContext(), null, "","", "exhibitor", eventId, true));
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(SponsorService.getSponsorCategoriesRequest(getContext(), null, eventId));
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(SponsorService.getRequest(getContext(), null, eventId));

                    } else {

                        // Need to know attendee ids for this eventd and user , then need to load list of attendees
                        showProgress(getResources().getString(R.string.loadingData), getResources().getString(R.string.please_wait));
                        // Fetches the attendee ids for this event and user. On error, messages
                        // containing "volley" are shown as a connection alert and all others as
                        // registration required. The button is then re-enabled and the stored user
                        // deleted.
                        VolleyConnector.getInstance(getContext()).addToRequestQueue(AttendeesService.getUserIdsRequest(getContext(), new VolleyResponseListener() {
                            @Override
                            public void onError(String error) {
                                if (error.contains("volley")) {
                                    Utils.showAlert(getString(R.string.error_no_connection), getContext());
                                } else {
                                    Utils.showAlert(getString(R.string.user_registration_required), getContext());
                                }

                                dismissProgress();
                                btnLogin.setEnabled(true);
                                ORMUser.getInstance(getContext()).deleteUser();
                            }

                            @Override
                            public void onResponse(Object response, int requestCode) {
                                // After the ids request returns, the attendee is looked up again
                                // in the local store.
                                ORMInfo.getInstance(getContext()).inserEventActual(eventId);
                                Attendee actualUser = ORMAttendee.getInstance(getActivity()).getAttendeeInfo(loggedUser.getId());
                                //Si ha encontrado alguno de sus atendees
                                if (actualUser != null) {

                                    ORMUser.getInstance(getContext()).updateEventLogged(eventId, loggedUser.getId(), getContext());
                                    // Register Anonymouly chat with user
                                    FirebaseManager.getInstance().SignAnonymouslyWithUser(eventId, loggedUser, getActivity(), mListenerChat);

                                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getUserTopic(loggedUser.getId()), getActivity());
                                    actualUser = ORMAttendee.getInstance(getActivity()).getAttendeeInfo(loggedUser.getId());
                                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getTicketTopic(eventId, actualUser.getTicket_id()), getActivity());
                                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getDelegateTopic(eventId, actualUser.getCategory_id()), getActivity());
                                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getAttendeeTopic(eventId, actualUser.getId()), getActivity());

                                    StringRequest myCachedRequest = ChatService.getCachedRequest(getActivity(), null, eventId, actualUser.getId());
                                    if (myCachedRequest!=null) VolleyConnector.getInstance(getActivity()).addToRequestQueue(myCachedRequest);


                                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(PonentsService.getShortRequest(getContext(), null, "","", "speaker", eventId, true));
                                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(ExhibitorService.getShortRequest(getContext(), null, "","", "exhibitor", eventId, true));
                                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(SponsorService.getSponsorCategoriesRequest(getContext(), null, eventId));
                                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(SponsorService.getRequest(getContext(), null, eventId));


                                } else {
                                    // Still no attendee: removes the user and event subscriptions,
                                    // deletes the stored user and signs out before deciding what
                                    // to show.
                                    dismissProgress();
                                    FirebaseMessagingManager.getInstance().unSubscribreToTopic("user_" + getDatabaseHandler(getContext()).getUser().getId(), getActivity());
                                    FirebaseMessagingManager.getInstance().unSubscribreToAllEvents(getActivity());
                                    ORMUser.getInstance(getContext()).deleteUser();
                                    FirebaseManager.getInstance().signOut();

                                    final EventConfig configEvent = ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId);

                                    // Only a non-private app whose event is missing or not marked
                                    // private reopens the main activity. A private app or private
                                    // event just shows the not-allowed alert and re-enables the
                                    // button.
                                    if(!isPrivateApp){
                                        if(configEvent==null||!configEvent.getIsprivate().equals("true")){
                                            Utils.showAlert(getString(R.string.error_user_not_allow),getActivity());
                                            if(ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId)!=null){
                                                // Refreshes the event menu; its callbacks here are
                                                // empty.
                                                VolleyConnector.getInstance(getContext()).getRequestQueue().add(
                                                        MenuService.getRequest(getContext(), new VolleyResponseListener() {
                                                            @Override
                                                            public void onError(String error) {

                                                            }

                                                            @Override
                                                            public void onResponse(Object response, int requestCode) {

                                                            }
                                                        }, ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId).getMenuurl(),eventId));
                                            }

                                            getActivity().finish();
                                            btnLogin.setEnabled(true);
                                            ORMInfo.getInstance(getContext()).inserEventActual(eventId);
                                            ORMUser.getInstance(getContext()).updateEventLogged(eventId, loggedUser.getId(), getContext());
                                            // Opens the main activity with menu 2 after this
                                            // activity has been finished.
                                            RoutingManager.getInstance().openMainActivityAndMenu(getActivity(),2);
                                        }else{
                                            btnLogin.setEnabled(true);
                                            Utils.showAlert(getString(R.string.error_user_not_allow), getActivity());
                                        }
                                    }else{
                                        btnLogin.setEnabled(true);
                                        Utils.showAlert(getString(R.string.error_user_not_allow), getActivity());
                                    }
                                }
                            }
                        }, eventId));
                    }

                } else {
                    btnLogin.setEnabled(true);
                }

            }
        }
    }



    /**
     * Reached when chat sign-in succeeds through this fragment or mListenerChat. It finishes the
     * login activity, subscribes to the event topic and opens the LinkedIn activity with "4".
     */
    @Override
    public void onChatLoggedOK(FragmentActivity activity) {
        btnLogin.setEnabled(true);
        if (getActivity() != null) getActivity().finish();
        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getEventTopic(eventId), getActivity());
        RoutingManager.getInstance().openLinkedInActivity(getActivity(), eventId, "4");
    }

    @Override
    public void onChatLoggedKO() {
        btnLogin.setEnabled(true);
        dismissProgress();
    }

    @Override
    public void onTokenGot(String token) {

    }
}
