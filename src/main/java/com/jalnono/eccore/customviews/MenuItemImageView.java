package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.model.Item;

import java.util.HashMap;

/**
 * A menu cell's icon.
 */
public class MenuItemImageView extends ImageView {

    public MenuItemImageView(Context context) {
        super(context);
    }

    public MenuItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An item with no icon URL gets the local icon "ic_" + action from map (else "ic_other"),
     * tinted with the item's title colour. The progress bar is hidden.
     */
    public void setItemImageDrawable(Context context, Item item, HashMap<String, Drawable> map, ProgressBar progressBar) {
        if (item.getIcon().equals("")) {
            Drawable drawable = map.get("ic_" + item.getAction());
            if (drawable == null) {
                drawable = map.get("ic_other");
            }
            if (drawable != null) {
                setImageDrawable(Styles.getInstance().getDrawableSetColor(drawable.mutate(), item.getTitleColor()));
            }
        }
        progressBar.setVisibility(GONE);
    }
}
