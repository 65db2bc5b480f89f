/*
 * Renders one event tab's HTML in a WebView. newInstance gives the fragment an empty arguments
 * bundle, setTabContent stores the Tabs in it, and onCreateView reads it back. setTabContent
 * therefore needs a fragment made by newInstance, since otherwise getArguments() is null, and it
 * must run before the view is created.
 */
package com.jalnono.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.main.R;

/**
 * Shows the HTML content of one information tab of the event.
 */
public class TabsFragment extends BaseFragment {
    public static final String TAG = "TabsFragment";
    private static final String ARG_TAB = "tab";

    public TabsFragment() {
    }

    public static TabsFragment newInstance() {
        TabsFragment fragment = new TabsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Kept in the arguments too, so the content survives the fragment being recreated.
     */
    public void setTabContent(Tabs tab) {
        // This fails with a NullPointerException if the fragment was built with the bare
        // constructor, which sets no arguments.
        getArguments().putSerializable(ARG_TAB, tab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one_two_one, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.onetwoone_webview);
        Tabs tab = (Tabs) getArguments().getSerializable(ARG_TAB);
        // A null tab leaves the WebView blank instead of failing.
        if (tab != null) {
            // The HTML string is loaded with no base URL, so relative links in it have nothing to
            // resolve against.
            webView.loadDataWithBaseURL(null, tab.getContent(), "text/html", "UTF-8", null);
        }
        return rootView;
    }
}
