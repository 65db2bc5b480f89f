/*
 * A Resources wrapper that reports white for any colour resource whose entry name is colorPrimary
 * and otherwise returns the platform's colour; it is built from the assets, display metrics and
 * configuration of an existing Resources.
 */
package com.jalnono.eccore.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

public class Res extends Resources {
    Activity mContext = null;
    public Res(Resources original) {
        super(original.getAssets(), original.getDisplayMetrics(), original.getConfiguration());
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    @Override
    public int getColor(int id) throws Resources.NotFoundException {
        return getColor(id, null);
    }

    @Override
    public int getColor(int id, Resources.Theme theme) throws Resources.NotFoundException {
        String entryName = getResourceEntryName(id);
        switch(entryName) {
            case "colorPrimary":
                return Color.WHITE;
            default:
                // The theme-aware overload exists only from API 23 (M), so older releases use the
                // single-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return super.getColor(id, theme);
                } else {
                    return super.getColor(id);
                }
        }
    }
}
