/*
 * Loads a URL supplied at creation into a JavaScript-enabled WebView, keeping a custom progress
 * dialog up from view creation until the page finishes or an error is reported. newInstance stores
 * the event id and URL as arguments, and onCreate reads them back before logging analytics,
 * styling the action bar for the event and asking for an options menu. The options menu hides
 * search and filter and installs the menu icon, whose clicks arrive in onMenuClicked. There, three
 * flags from shared preferences and the event's stored config choose among the login, category,
 * event list and menu screens.
 */
package com.jalnono.web;

import android.app.ProgressDialog;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.main.fragment.RoutingManager;

/**
 * {@link BaseFragment} subclass.
 * Use the {@link PasswordForgottenFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@SuppressWarnings("ALL")
public class PasswordForgottenFragment extends BaseFragment  implements IMenuIconActionBar {
    /**
     * Tag string callers can use to identify this fragment.
     */
    public static final String TAG = "PasswordForgottenFragment";
    private WebView tabWebView;
    /**
     * Created in onCreateView and dismissed by the WebViewClient callbacks and by onDestroyView,
     * so all three work on the same dialog.
     */
    private ProgressDialog mProgressDialog;

    private String mEventId;
    private String mUrlWeb;

    LayoutInflater mInflater;


    public PasswordForgottenFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PasswordForgottenFragment.
     */
    public static PasswordForgottenFragment newInstance(String eventId, String mUrlWeb) {
        // Passing values as arguments rather than constructor parameters lets the framework
        // restore them when it re-creates the fragment through the empty constructor.
        PasswordForgottenFragment fragment = new PasswordForgottenFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_WEB_EVENTID, eventId);
        args.putString(StaticResources.FRAGMENT_WEB_PARAM_WEB, mUrlWeb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both mEventId and mUrlWeb stay null for the steps that follow.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_WEB_EVENTID);
            mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_WEB_PARAM_WEB);
        }
        setFirebaseAnalitycs(mEventId, "");
        // The action bar is made visible and styled for the event before any menu is built, and
        // setHasOptionsMenu(true) is what makes onCreateOptionsMenu run at all.
        hideActionbar(false);
        setActionBarStyle(mEventId, getContext());
        setHasOptionsMenu(true);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
        LayoutInflater mInflaterMenu = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem item = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem item1 = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        // Search and filter belong to the shared main menu but do not apply to this page, so both
        // are hidden.
        item.setVisible(false);
        item1.setVisible(false);
        // The cast assumes the host activity is an AppCompatActivity, the type that provides the
        // support action bar.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        // Registers this fragment as the menu icon's listener, so taps reach onMenuClicked.
        setMenuIcon(actionBar, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Dismissing while the view is torn down keeps the dialog from outliving the screen it
        // covers when the page never finished loading.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mInflater = inflater;
        View rootView = inflater.inflate(com.jalnono.main.R.layout.fragment_one_two_one, container, false);
        tabWebView = (WebView) rootView.findViewById(com.jalnono.main.R.id.onetwoone_webview);

        tabWebView.getSettings().setJavaScriptEnabled(true);

        // The custom layout is set after show() because showing builds the dialog's default
        // content, which would otherwise replace the custom view.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.show();
        mProgressDialog.setContentView(com.jalnono.main.R.layout.custom_progress_dialog);
        // Cancelable, so the user can close the dialog by hand even if neither callback fires.
        mProgressDialog.setCancelable(true);
        tabWebView.setWebViewClient(new WebViewClient() {
            // On a load error the description is shown as a toast and the dialog is closed; the
            // WebView keeps whatever content it has.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismissing in onPageFinished closes the dialog once the page finishes, even when
                // the page shows an error.
                mProgressDialog.dismiss();
            }


        });
        // Loading starts only after the client is set, so the first page's callbacks already reach
        // the handlers above.
        tabWebView.loadUrl(mUrlWeb);

        return rootView;

    }



    @Override
    public void onMenuClicked() {
        // The user status is updated before the routing flags are read.
        Utils.setUserStatus(getActivity());
        // All three flags come from the same preferences file and default to false when absent.
        boolean isPrivate = getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("ISPRIVATE", false);
        boolean isMultiEvent = getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("ismultievent", false);
        boolean hascategories = getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("hasCategories",false);
        // Routing order: private app goes to login; an empty event id or one with no stored config
        // goes to login; otherwise the event's own private flag decides. For a private event,
        // multi-event apps go to categories or the event list and single-event apps go to login.
        // For a public event, the choice is categories or the event menu.
        if (isPrivate) {
            RoutingManager.getInstance().openLoginFragment(getFragmentManager(), mEventId);

        } else {

            // Example: when mEventId is "", no lookup runs, eventConfig is null and the user is
            // sent to login.
            EventConfig eventConfig = mEventId.equals("") ? null : ORMConfig.getInstance(getContext()).getConfigFromEvent(mEventId);
            if(eventConfig != null){
                String isPrivateEvent = eventConfig.getIsprivate();
               // Only the exact string "true" marks the event private; values such as "TRUE" or
               // "1" take the public branch.
               if(isPrivateEvent.equals("true")){
                   if(isMultiEvent) {
                       if(hascategories){
                           RoutingManager.getInstance().openCategoryEventsFragment(getFragmentManager());
                       }else{
                           // Example: app not private, event private, multi-event on and no
                           // categories leads to the event list, opened with an empty argument.
                           RoutingManager.getInstance().openEventsFragment(getFragmentManager(),"");
                       }

                   }else {
                       RoutingManager.getInstance().openLoginFragment(getFragmentManager(), mEventId);

                   }
               }else{
                   if(hascategories){
                       RoutingManager.getInstance().openCategoryEventsFragment(getFragmentManager());
                   }else{
                       RoutingManager.getInstance().openMenuFragment(getFragmentManager());
                   }
               }
            }else{
                RoutingManager.getInstance().openLoginFragment(getFragmentManager(), mEventId);

            }

        }
    }
}
