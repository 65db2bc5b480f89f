/*
 * Dialog that offers three radio choices, all, past and incoming, and reports the chosen one's tag
 * ("ALL", "PAST" or "INCOMING") through IRefreshFilterEventBack.onRefreshRequest. The radio group
 * is built in code and added to the inflated layout ahead of a separately inflated OK/Cancel
 * button row. OK with a selection reports it and closes the dialog. OK without a selection shows a
 * toast and keeps the dialog open. Cancel closes without reporting.
 */
package com.jalnono.events.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalnono.eccore.base.BaseDialogFragment;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.interfaces.IRefreshFilterEventBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.main.R;

public class EventsFilterFragment extends BaseDialogFragment implements VolleyResponseListener {

    /**
     * Button row inflated without a parent, then appended below the radio group.
     */
    private View buttons;
    private LinearLayout layout_2;
    RadioGroup rg;
    private IRefreshFilterEventBack mListener;
    /**
     * The arguments Bundle is empty; it is attached so getArguments() returns a non-null Bundle.
     */
    public static EventsFilterFragment newInstance() {
        EventsFilterFragment fragment = new EventsFilterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before OK is pressed with a selection, or the selection is not reported.
     */
    public void setlistener(IRefreshFilterEventBack mListener)
    {
        this.mListener=mListener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_stream, container, false);
        // Inflated with attachToRoot false so it can be added to layout_2 by hand after the radio
        // group, which fixes the on-screen order.
        buttons = inflater.inflate(R.layout.btns_ok_cancel, container, false);
        layout_2 = (LinearLayout) view.findViewById(R.id.activity_main);
        CustomButtom streamFilter = (CustomButtom) buttons.findViewById(R.id.stream_filter_ok);
        CustomButtom streamFilterCancel = (CustomButtom) buttons.findViewById(R.id.stream_filter_cancel);
        streamFilterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rg = new RadioGroup(getContext());
        rg.setOrientation(LinearLayout.VERTICAL);
        rg.setDividerPadding(5);
        // A single LayoutParams object with 25-pixel margins on every side is shared by the group
        // and all three buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(25, 25, 25, 25);
        rg.setLayoutParams(params);
        RadioButton rb0 = new RadioButton(getContext());
        rb0.setText(getString(R.string.all));
        // The tag, not the visible text, is what gets reported, so each choice yields the same
        // string in any language.
        rb0.setTag("ALL");
        rb0.setLayoutParams(params);
        rg.addView(rb0);
        RadioButton rb = new RadioButton(getContext());
        rb.setText(getString(R.string.past));
        rb.setTag("PAST");
        rb.setLayoutParams(params);
        rg.addView(rb);
        RadioButton rb2 = new RadioButton(getContext());
        rb2.setTag("INCOMING");
        rb2.setText(getString(R.string.incoming));
        rb2.setLayoutParams(params);
        rg.addView(rb2);

        layout_2.addView(rg);
        layout_2.addView(buttons);
        streamFilter.setColor("-1", null);
        streamFilterCancel.setColor("-1", null);

        streamFilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // get selected radio button from radioGroup
                int selectedId = rg.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, so a negative id
                // means no choice was made.
                if (selectedId >= 0) {
                    RadioButton rb = (RadioButton) rg.findViewById(selectedId);
                    // Without a listener the selection is dropped, but the dialog still closes.
                    if(rb.getTag()!=null && mListener!=null)
                        mListener.onRefreshRequest(rb.getTag().toString());
                    dismiss();
                } else
                    Toast.makeText(getContext(), getString(R.string.select_option), Toast.LENGTH_SHORT).show();
            }
        });

        // This replaces the Cancel listener set above; both only dismiss the dialog.
        streamFilterCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * No request is started in this class, so both callbacks only dismiss progress.
     */
    @Override
    public void onError(String error) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object object, int requestCode) {
        dismissProgress();
    }
}
