/*
 * Dialog that lists an event's sponsor categories as radio buttons, with a "none" option, and
 * reports the choice. newInstance stores the event id in the fragment arguments, and onCreateView
 * reads it back before styling the OK and Cancel buttons. onCreateView then calls refresh, which
 * builds the radio group from the database and appends it to the layout, followed by the buttons.
 * OK passes the checked button's category, or null, to the listener given to setlistener and then
 * closes the dialog; Cancel only closes it.
 */
package com.jalnono.sponsors.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseDialogFragment;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * The fragment that open the Filter of streams
 */
public class CategoriesFilterFragment extends BaseDialogFragment implements VolleyResponseListener {

    RadioGroup rg;

    /**
     * Never assigned in this class; the OK handler reads the choice straight from the radio group
     * instead.
     */
    SponsorCategory sponsorCategorySelected;
    private IRefreshFilterBack mListener;
    private String mEventId;
    private ArrayList<SponsorCategory> listStreams = new ArrayList<>();
    private LinearLayout layout;
    /**
     * Never read or written in this class.
     */
    private String mSelectedeStreamIfAnyId;
    private View buttons;

    public CategoriesFilterFragment() {
        // Required empty public constructor
    }

    /**
     * Static constructor
     *
     * @param eventId      The parent event ID
     * @return The fragment
     */
    public static CategoriesFilterFragment newInstance(String eventId) {
        CategoriesFilterFragment fragment = new CategoriesFilterFragment();
        Bundle b = new Bundle();

        b.putString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID, eventId);
        fragment.setArguments(b);
        return fragment;
    }


    /**
     * Must be called before OK is pressed for the choice to be delivered; with no listener set, OK
     * just closes the dialog.
     */
    public void setlistener(IRefreshFilterBack listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_fragment_stream, container, false);

        // The buttons are inflated separately from the dialog body so that refresh can add them
        // after the radio group, keeping them at the bottom.
        buttons = inflater.inflate(R.layout.btns_ok_cancel, container, false);


        if (getArguments() != null) {
            // Without arguments mEventId stays null, and that null is then used for the button
            // colours and the category query.
            mEventId = getArguments().getString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID);
        }

        layout = (LinearLayout) v.findViewById(R.id.activity_main);


        CustomButtom ok = (CustomButtom) buttons.findViewById(R.id.stream_filter_ok);
        CustomButtom cancel = (CustomButtom) buttons.findViewById(R.id.stream_filter_cancel);

        ok.setColor(mEventId,null);
        cancel.setColor(mEventId,null);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SponsorCategory streamSelected = null;


                // When nothing is checked the id is -1, and findViewById returns null for it. The
                // "none" button carries no tag, so checking it also gives null. Either way the
                // listener receives null.
                int rb = rg.getCheckedRadioButtonId();

                RadioButton rab = (RadioButton) rg.findViewById(rb);

                if (rab != null)
                    streamSelected = (SponsorCategory) rab.getTag();
                else
                //Means stream selected none
                {
                    streamSelected = null;
                }

                if (mListener != null) {
                    mListener.onRefreshRequest(streamSelected);
                }


                dismiss();
            }
        });


        refresh();


        return v;
    }

    /**
     * Reuses the same list instance by clearing it, then loads this event's categories from the
     * database.
     */
    private void refresh() {

        if (listStreams != null)
            listStreams.clear();
        else
            listStreams = new ArrayList<>();

        listStreams.addAll(getDatabaseHandler(getContext()).getCategoriesOfSponsorsByEventId(mEventId));


        // Create a RadioGroup and add some RadioButtons to it.
        rg = new RadioGroup(getContext());
        rg.setOrientation(RadioGroup.VERTICAL);

        rg.setDividerPadding(5);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same params object, with 25-pixel margins on every side, is shared by the group and
        // by every button.
        params.setMargins(25, 25, 25, 25);

        rg.setLayoutParams(params);

        RadioButton none = new RadioButton(getContext());
        none.setText(getString(R.string.filter_stream_none));
        none.setLayoutParams(params);


        // "none" is added first, so it sits above the categories, and it is never checked by
        // default.
        rg.addView(none);


        for (SponsorCategory os : listStreams) {
            RadioButton rb = new RadioButton(getContext()); // dynamically creating RadioButton and adding to RadioGroup.
            // The category object is stored as the tag, and the OK handler reads it back from the
            // checked button.
            rb.setTag(os);
            rb.setText(os.getName());
            rb.setLayoutParams(params);

            rg.addView(rb);
        }


        layout.addView(rg);
        layout.addView(buttons);

    }


    @Override
    public void onError(String error) {
        dismissProgress();
    }


    @Override
    public void onResponse(Object volleyResponse, int requestType) {
        dismissProgress();
        // After a network response the category list is read from the database again and the radio
        // group rebuilt.
        refresh();
    }


}
