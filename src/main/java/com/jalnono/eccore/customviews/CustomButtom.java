package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalnono.eccore.base.Styles;

/**
 * Button coloured for an event: outlined when plain, filled when selected.
 */
public class CustomButtom extends Button {

    public CustomButtom(Context context) {
        super(context);
    }

    public CustomButtom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButtom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plain look: outline and text in the event's primary colour; a drawable, if given, is tinted too.
     */
    public void setColor(String eventId, Drawable drawable) {
        int color = Styles.getInstance().getPrimaryColor(eventId);
        setBackground(Styles.getInstance().getShapeColorEvent(eventId));
        setTextColor(color);
        if (drawable != null) {
            setDrawableWithColor(color, drawable);
        }
    }

    /**
     * Selected look: filled with the event's primary colour, white text.
     */
    public void setBtnSelected(String eventId, Drawable drawable) {
        GradientDrawable shape = Styles.getInstance().getShapeColorEvent(eventId);
        shape.setColor(Styles.getInstance().getPrimaryColor(eventId));
        setBackground(shape);
        setTextColor(Color.WHITE);
        if (drawable != null) {
            setDrawableWithColor(Color.WHITE, drawable);
        }
    }

    /**
     * Shows the drawable, tinted with color, left of the text.
     */
    public void setDrawableWithColor(int color, Drawable drawable) {
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
