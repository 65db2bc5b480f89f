/*
 * Shows a dialog that lists an event's streams as radio buttons, plus a "none" option. The streams
 * come from the local database. When the device is online, a network request for the event's
 * streams is also queued, and its response or error only dismisses the progress indicator. OK
 * reports the checked stream, or null, to the listener set through setlistener, then closes the
 * dialog.
 */
package com.jalnono.schedule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDialogFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.StreamService;
import com.jalnono.main.R;

import java.util.ArrayList;

public class StreamFilterFragment extends BaseDialogFragment implements VolleyResponseListener {

    private IRefreshFilterBack mListener;
    private String mEventId;
    private String mSelectedeStreamIfAnyId;
    private LinearLayout layout_2;
    private ArrayList<Stream> listStreams = new ArrayList<>();
    RadioGroup rg;
    private View buttons;
    Stream streamSelected;

    /**
     * Takes the event id and the id of the stream that is currently filtered. An empty id means no
     * stream is preselected.
     */
    public static StreamFilterFragment newInstance(String eventID, String streamSelectedId) {
        StreamFilterFragment fragment = new StreamFilterFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID, eventID);
        args.putString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_STREAMSELECTEDID, streamSelectedId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before OK is pressed for the choice to be delivered; with no listener OK only
     * dismisses.
     */
    public void setlistener(IRefreshFilterBack listener){
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_stream, container, false);
        // The OK/Cancel row is inflated on its own, and refresh adds it below the radio group.
        buttons = inflater.inflate(R.layout.btns_ok_cancel, container, false);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID);
            mSelectedeStreamIfAnyId = getArguments().getString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_STREAMSELECTEDID);
        }
        layout_2 = (LinearLayout) root.findViewById(R.id.activity_main);

        // Must run after the arguments are read and layout_2 is found, because it uses the event
        // id and adds views to that layout.
        refresh();
        if (Utils.isOnline(getContext())) {
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(StreamService.getRequest(getContext(), this, mEventId));
        }
        CustomButtom ok = (CustomButtom) buttons.findViewById(R.id.stream_filter_ok);
        CustomButtom cancel = (CustomButtom) buttons.findViewById(R.id.stream_filter_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StreamFilterFragment.this.dismiss();
            }
        });
        ok.setColor(mEventId, null);
        cancel.setColor(mEventId, null);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the id is -1, the lookup returns null, and the listener
                // receives null just as it does for the untagged "none" button.
                int selectedId = rg.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) rg.findViewById(selectedId);
                Stream streamSelected = null;
                if (radioButton != null){
                    streamSelected = (Stream) radioButton.getTag();
                }
                if (mListener != null) {
                    mListener.onRefreshRequest(streamSelected);
                }
                StreamFilterFragment.this.dismiss();
            }
        });

        return root;
    }

    /**
     * Rebuilds the stream list from the database and creates a fresh RadioGroup on each call, then
     * appends the group and the button row to layout_2.
     */
    private void refresh() {
        if (listStreams != null) {
            listStreams.clear();
        } else {
            listStreams = new ArrayList<>();
        }
        listStreams.addAll(getDatabaseHandler(getContext()).getStreamsbyEventId(mEventId));

        rg = new RadioGroup(getContext());
        rg.setOrientation(RadioGroup.VERTICAL);
        rg.setDividerPadding(5);
        LinearLayout.LayoutParams lp2= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Applied to the group and to every button as the same margin on all four sides.
        int margin = 25;
        lp2.setMargins(margin, margin, margin, margin);
        rg.setLayoutParams(lp2);

        // "None" option carries no tag, so selecting it clears the filter
        RadioButton rb = new RadioButton(getContext());
        rb.setText(getString(R.string.filter_stream_none));
        rb.setLayoutParams(lp2);
        rg.addView(rb);

        // Buttons follow the order the database returns. Each carries its Stream as a tag so OK
        // can read it back.
        for (Stream stream : listStreams) {
            RadioButton rb1 = new RadioButton(getContext());
            rb1.setTag(stream);
            rb1.setText(stream.getName());
            rb1.setLayoutParams(lp2);
            rg.addView(rb1);
            // The active filter shows checked, so OK alone keeps it.
            if (stream.getId().equals(mSelectedeStreamIfAnyId)) {
                rb1.setChecked(true);
            }
        }
        layout_2.addView(rg);
        layout_2.addView(buttons);
    }

    @Override
    public void onError(String messsage) {
        // A failed stream request only dismisses the progress indicator; the list built from the
        // database stays.
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int flag) {
        // The response is not used to rebuild the radio buttons; only the progress indicator is
        // dismissed.
        dismissProgress();
    }

}
