/*
 * Shows a one-to-one page inside a WebView for one event. newInstance packs an event code and a
 * page name into arguments, and onCreate reads them back. onCreateView builds an autologin URL
 * from the event's configured host or a default host, plus the stored user's id and tokens. A
 * progress dialog covers the load until the page finishes or fails. The action bar's back button
 * and menu icon both leave this fragment for the menu.
 */
package com.jalnono.oneTwoOne;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.User;
import com.jalnono.main.R;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.main.fragment.RoutingManager;

public class OneTwoOneFragment extends BaseFragment implements IMenuIconActionBar {

    public static final String TAG = "OneTwoOneFragment";

    /**
     * The arguments are stored under two keys, read in onCreate. The name is used later as a path
     * segment of the autologin URL.
     */
    public static OneTwoOneFragment newInstance(String eventCode, String name) {
        OneTwoOneFragment f = new OneTwoOneFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_EVENTID, eventCode);
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB, name);
        f.setArguments(args);
        return f;
    }

    private String mEventId;
    private ProgressDialog mProgressDialog;
    private String mUrlWeb;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null. The null event id is then passed on to
        // analytics, action bar styling and the config lookup.
        if (getArguments() != null) {
            this.mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            this.mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB);
        }

        super.setFirebaseAnalitycs(mEventId, "");
        hideActionbar(false);

        setHasOptionsMenu(true);
        setActionBarStyle(mEventId, getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed here if still showing, so it does not stay attached to the
        // activity after the view is torn down.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    private WebView tabWebView;
    LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View v = inflater.inflate(R.layout.fragment_one_two_one, container, false);
        tabWebView = (WebView) v.findViewById(R.id.onetwoone_webview);
        // JavaScript is enabled before any URL is loaded, so the first page already runs with it.
        tabWebView.getSettings().setJavaScriptEnabled(true);


        // loading page
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.custom_progress_dialog);
        mProgressDialog.setCancelable(true);

        tabWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // On a load error the failure description is shown as a short toast and the dialog
                // closed. The WebView is left on whatever it displays.
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressDialog.dismiss();
            }
        });

        EventConfig config = ORMConfig.getInstance(getContext()).getConfigFromEvent(mEventId);
        String baseUrl;
        // A non-empty config value gives "<value>/api/v1/"; for example, "H" becomes "H/api/v1/".
        // A missing config, null value or empty value falls back to a fixed default host.
        if(config!=null && config.getWl()!=null && !config.getWl().equals("")){
            baseUrl = config.getWl() + "/api/v1/";
        }else{
            baseUrl = "https://emap.jalnono.com/";
        }

        User u = ORMUser.getInstance(getContext()).getUser();
        DatabaseHandler db = new DatabaseHandler(getContext());
        // For page "p" and user id 7, the result is base +
        // "/onetoone/autologin/p/?user_id=7&user_token=…&access_token=…". The user object is used
        // without a check, so a user must already be stored.
        String url = String.format("%s/onetoone/autologin/%s/?user_id=%s&user_token=%s&access_token=%s", baseUrl,  this.mUrlWeb, u.getId(), u.getUser_token(), db.getToken());
        tabWebView.loadUrl(url);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared menu is inflated first so that its filter item exists to be looked up and
        // hidden.
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        // hide the filter button
        final MenuItem filter = menu.findItem(R.id.s_action_filter);

        // setting custom actionbar with back button
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        this.setTitle("121", mEventId, mActionBar);
        // The back button lives in the action bar's custom view. A tap hides the bar and swaps the
        // content frame to a new MenuFragment.
        ImageView back_button = (ImageView) mActionBar.getCustomView().findViewById(com.jalnono.eccore.R.id.action_bar_btn);
        back_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                MenuFragment fragment = MenuFragment.newInstance(false);
                mActionBar.hide();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "menuFragment.TAG").commit();
            }
        });

        // Registering this fragment as the listener routes menu-icon taps to onMenuClicked.
        this.setMenuIcon(mActionBar, this);

        filter.setVisible(false);
    }

    @Override
    public void onMenuClicked() {
        // The steps run in order: save the menu state, remove this fragment, hide the bar, then
        // open the menu. An exception is printed and swallowed, so any steps already done stay
        // done.
        try {
            saveState(StaticResources.STATE_MENU);
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

}
