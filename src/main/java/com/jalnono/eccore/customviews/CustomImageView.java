/*
 * ImageView whose helpers set a tinted drawable, with the tint taken either from an event through
 * Styles or from a literal colour string. A privilege flag shows the view or removes it from the
 * layout.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnono.eccore.base.Styles;

/**
 * ImageView whose icons are tinted with the event's colour.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageDrawable(Drawable drawable, String eventId) {
        // The tint for eventId comes from Styles, and the tinted result replaces the current
        // image.
        setImageDrawable(Styles.getInstance().getDrawableColorEvent(drawable, eventId));
    }

    /**
     * colorString is a literal colour such as "#ff0000".
     */
    public void setImageColorDrawable(Drawable drawable, String colorString) {
        setImageDrawable(Styles.getInstance().getDrawableSetColor(drawable, colorString));
    }

    public void setVisibleByPrivileges(boolean visible) {
        // false uses GONE, so the view also gives up its layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }
}
