/*
 * Loads a URL supplied at creation into a JavaScript-enabled WebView, keeping a custom progress
 * dialog up from view creation until the page finishes or an error is reported. newInstance stores
 * the event id and URL as arguments, and onCreate reads them back, logs analytics, styles the
 * action bar and asks for an options menu. The action bar title is set from two places with
 * different keys, once in onCreateView and once in onCreateOptionsMenu, so whichever runs last
 * decides what is shown. A tap on the menu icon saves the menu state and returns to the main
 * activity's menu.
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
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.main.fragment.RoutingManager;

/**
 * {@link BaseFragment} subclass.
 * Use the {@link WebFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@SuppressWarnings("ALL")
public class WebFragment extends BaseFragment  implements IMenuIconActionBar {
    /**
     * Tag string callers can use to identify this fragment.
     */
    public static final String TAG = "WebFragment";
    private WebView tabWebView;
    /**
     * Shared by onCreateView, both WebViewClient callbacks and onDestroyView.
     */
    private ProgressDialog mProgressDialog;

    private String mEventId;
    private String mUrlWeb;

    LayoutInflater mInflater;


    public WebFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WebFragment.
     */
    public static WebFragment newInstance(String eventId, String mUrlWeb) {
        // The event id and URL travel as arguments so they survive when the framework re-creates
        // the fragment through the empty constructor.
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_WEB_EVENTID, eventId);
        args.putString(StaticResources.FRAGMENT_WEB_PARAM_WEB, mUrlWeb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null for analytics, styling and the later loadUrl
        // call.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_WEB_EVENTID);
            mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_WEB_PARAM_WEB);
        }
        setFirebaseAnalitycs(mEventId, "");
        hideActionbar(false);
        setActionBarStyle(mEventId, getContext());
        // Without setHasOptionsMenu(true), onCreateOptionsMenu would never be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
        LayoutInflater mInflaterMenu = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem item = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem item1 = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        // Search and filter from the shared main menu are hidden on this page.
        item.setVisible(false);
        item1.setVisible(false);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        // Here the title is looked up with an empty key, while onCreateView uses "web".
        setTitle("", mEventId, actionBar);
        setMenuIcon(actionBar, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Closing the dialog while the view is torn down keeps it from outliving the screen if the
        // page never finished loading.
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

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.show();
        // The custom layout is set after show() because showing builds the dialog's default
        // content, which would otherwise replace the custom view.
        mProgressDialog.setContentView(com.jalnono.main.R.layout.custom_progress_dialog);
        mProgressDialog.setCancelable(true);
        tabWebView.setWebViewClient(new WebViewClient() {
            // A load error shows its description as a toast and closes the dialog.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closing the dialog in onPageFinished ends the progress display once the page
                // finishes, whether or not an error came first.
                mProgressDialog.dismiss();
            }


        });
        // The client is attached before loading starts, so callbacks for the first page already
        // reach the handlers above.
        tabWebView.loadUrl(mUrlWeb);

        /*Menu*/
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        String title = "web";
        setTitle(title, mEventId, actionBar);

        return rootView;

    }



    @Override
    public void onMenuClicked() {
        // The menu state is saved before navigating away, then the main activity opens with its
        // menu.
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
    }
}
