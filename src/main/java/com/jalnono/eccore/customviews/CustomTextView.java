/*
 * TextView that remembers an event id, which setTextWithColor uses to set the text together with
 * that event's primary colour from Styles.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnono.eccore.base.Styles;

/**
 * TextView coloured for the event set with setEventId.
 */
public class CustomTextView extends TextView {
    /**
     * Read when setTextWithColor runs, so setEventId must come before it.
     */
    private String eventId = "";

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setTextWithColor(String text) {
        setText(text);
        setTextColor(Styles.getInstance().getPrimaryColor(eventId));
    }
}
