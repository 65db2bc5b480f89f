/*
 * Shows a web survey for the stored user in a WebView with JavaScript enabled. newInstance puts
 * the event id and a URL template into the arguments, and onCreate reads them back. onCreateView
 * fills the template with the API base, the user id, the user token and a token kept by
 * DatabaseHandler, then loads the result. Page load errors appear as a short toast with the error
 * description.
 */
package com.jalnono.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.User;
import com.jalnono.main.R;

public class SurveyFragment extends Fragment {
    public static final String TAG = "SurveyFragment";

    LayoutInflater mInflater;
    private String mEventId;
    private String mUrlWeb;
    private WebView tabWebView;


    public SurveyFragment() {

    }


    /**
     * urlWeb is a format template that onCreateView fills with String.format.
     */
    public static SurveyFragment newInstance(String eventId, String urlWeb) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_EVENTID, eventId);
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB, urlWeb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_one_two_one, container, false);


        tabWebView = (WebView) rootView.findViewById(R.id.onetwoone_webview);
        tabWebView.getSettings().setJavaScriptEnabled(true);
        tabWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the WebView's error description for a failed load without leaving the
                // fragment.
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();

            }
        });

        // Needs a stored user, since its id and token go into the URL.
        User user= ORMUser.getInstance(getContext()).getUser();
        DatabaseHandler databaseHandler=new DatabaseHandler(getContext());
        // The arguments fill the template's format specifiers in order: base, user id, user token,
        // stored token. Extra arguments are ignored, and a template with more specifiers than
        // arguments throws. For example, "%ssurvey/%s" gives the base, then "survey/", then the
        // user id.
        String tmpurl= String.format(mUrlWeb,"https://app.example/api/v1/",user.getId(),user.getUser_token(),databaseHandler.getToken());

        tabWebView.loadUrl(tmpurl);



        return rootView;
    }


}
