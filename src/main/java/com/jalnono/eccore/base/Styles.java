/*
 * Keeps per-event colour strings in static maps keyed by event id and turns them into colour ints,
 * tinted drawables and rectangle shapes. setcolors must run first for the map-based getters to
 * return event colours; until then those getters fall back to a default colour or white. The
 * getters that take a Context skip the maps and read the event's stored config through ORMConfig
 * directly. The drawable helpers tint the passed drawable in place with a SRC_IN filter and return
 * that same object.
 */
package com.jalnono.eccore.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.EventStyle;

import java.util.ArrayList;
import java.util.HashMap;

public class Styles {

    private static Styles ourInstance = new Styles();

    /**
     * Static, so every instance shares them; setcolors writes into them, and a later config with
     * the same event id replaces the earlier values.
     */
    public static HashMap<String, String> primary_color = new HashMap<>();
    public static HashMap<String, String> secondary_color = new HashMap<>();
    public static HashMap<String, String> background_color = new HashMap<>();
    public static HashMap<String, String> bar_tint_color = new HashMap<>();
    public static HashMap<String, String> bar_color = new HashMap<>();

    public static Styles getInstance() {

        return ourInstance;
    }

    private String eventId;

    /**
     * Adds or replaces entries but never removes any, so events missing from list keep the colours
     * they had before.
     */
    public void setcolors(ArrayList<EventConfig> list) {
        EventStyle estyle;

        for(EventConfig e: list) {
            estyle = e.getStyle();

            primary_color.put(e.getEventId(), estyle.getMainColor());
            secondary_color.put(e.getEventId(), estyle.getSecondaryColor());
            background_color.put(e.getEventId(), estyle.getBackgroundColor());
            bar_tint_color.put(e.getEventId(), estyle.getBarTintColor());
            bar_color.put(e.getEventId(), estyle.getBarColor());
        }

    }

    /**
     * Ignores eventId and returns white for every event.
     */
    public int getBackgroundColor(String eventId) {
            return Color.parseColor("#ffffff");

    }

    /**
     * Falls back to the default colour when the id is empty, no colours are loaded, or parsing
     * fails. An unknown id passes null to parseColor, and the catch turns the resulting exception
     * into the default.
     */
    public int getPrimaryColor(String eventId) {
        if(primary_color != null &&  !(eventId.equals("")) && primary_color.size() > 0) {
            try {
                Integer i = Color.parseColor(primary_color.get(eventId));
                return (i != null) ? i : Color.parseColor("#0a8fd5");
            } catch (Exception e) {
                e.printStackTrace();
                return Color.parseColor("#0a8fd5");
            }
        } else {
            return Color.parseColor("#0a8fd5");
        }
    }
    /**
     * Reads the event config from the database on each call, so it works without setcolors; a
     * missing config, style or main colour gives the default.
     */
    public  int getPrimaryColor(String eventId, Context context) {
        EventConfig eventConfig = ORMConfig.getInstance(context).getConfigFromEvent(eventId);
        if(eventConfig !=null && eventConfig.getStyle() != null && eventConfig.getStyle().getMainColor() != null) {

        } else {
            return Color.parseColor("#0a8fd5");
        }
        return Color.parseColor(eventConfig.getStyle().getMainColor());
    }


    public int getTextColor(String eventId) {
        return Color.parseColor("#ffffff");
    }

    /**
     * Returns the raw stored string rather than a parsed colour, and that string is null for an id
     * that is not in the map.
     */
    public String getPrimaryColorAsString(String eventId) {
        if(primary_color != null &&  !(eventId.equals(""))) {
            return primary_color.get(eventId);
        } else {
            return "#0a8fd5";
        }
    }

    /**
     * Trims the stored string before parsing because parseColor rejects surrounding whitespace;
     * the ids "" and "-1" get white.
     */
    public int getSecondaryColor(String eventId) {
        if(secondary_color != null &&  !(eventId.equals("")) && (!eventId.equals("-1")) && secondary_color.size() > 0) {
            return Color.parseColor(secondary_color.get(eventId).trim());
        } else {
            return Color.parseColor("#ffffff");
        }
    }

    public int getBarTintColor(String eventId) {
        if(bar_tint_color != null &&  !(eventId.equals("")) && bar_tint_color.size() > 0) {
            return Color.parseColor(bar_tint_color.get(eventId).trim());
        } else {
            return Color.parseColor("#ffffff");
        }
    }

    /**
     * Also checks that the entry exists, so an unknown id gives white.
     */
    public int getBarColor(String eventId) {
        if(bar_color != null &&  !(eventId.equals("")) &&  bar_color.size() > 0 && bar_color.get(eventId) !=null) {
            return Color.parseColor(bar_color.get(eventId).trim());
        } else {
            return Color.parseColor("#ffffff");
        }
    }
    /**
     * Uses the same database lookup as the Context overload of getPrimaryColor but reads the bar
     * colour; a missing value gives the default colour, not white.
     */
    public  int getBarColor(String eventId, Context context) {
        EventConfig eventConfig= ORMConfig.getInstance(context).getConfigFromEvent(eventId);

        if(eventConfig!=null && eventConfig.getStyle() != null && eventConfig.getStyle().getBarColor() != null) {

        } else {
            return Color.parseColor("#0a8fd5");
        }
        return Color.parseColor(eventConfig.getStyle().getBarColor());
    }

    /**
     * Reads background_color, not bar_color, with the same rules as getSecondaryColor.
     */
    public int getBarGroundColor(String eventId) {
        if(background_color != null &&  !(eventId.equals("")) && (!eventId.equals("-1")) && background_color.size() > 0) {
            return Color.parseColor(background_color.get(eventId).trim());
        } else {
            return Color.parseColor("#ffffff");
        }
    }

    /**
     * The string argument is an event id, not a colour; it is resolved through getPrimaryColor.
     */
    public Drawable getDrawableColorEvent(Drawable drawable, String color) {
        drawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(color), PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    public Drawable getDrawableBarColorEvent(Drawable drawable, String color) {
        if(color.equals("-1")) {
            drawable.setColorFilter(new PorterDuffColorFilter(getBarColor(color), PorterDuff.Mode.SRC_IN));
        } else {

            drawable.setColorFilter(new PorterDuffColorFilter(getBarColor(color), PorterDuff.Mode.SRC_IN));
        }

        return drawable;
    }

    /**
     * The colour comes from the database-backed getBarColor, so it does not depend on setcolors.
     */
    public Drawable getDrawableBarColorEvent(Drawable drawable, String color, Context context) {
        if(color.equals("-1") || color.equals("")) {
            drawable.setColorFilter(new PorterDuffColorFilter(getBarColor(color, context), PorterDuff.Mode.SRC_IN));
        } else {

            drawable.setColorFilter(new PorterDuffColorFilter(getBarColor(color, context), PorterDuff.Mode.SRC_IN));
        }

        return drawable;
    }

    /**
     * Although it takes a Context, it uses the map-based getBarTintColor.
     */
    public Drawable getDrawableBarTintColorEvent(Drawable drawable, String color, Context context) {
        if(color.equals("-1") || color.equals("")) {
            drawable.setColorFilter(new PorterDuffColorFilter(getBarTintColor(color), PorterDuff.Mode.SRC_IN));
        } else {

            drawable.setColorFilter(new PorterDuffColorFilter(getBarTintColor(color), PorterDuff.Mode.SRC_IN));
        }

        return drawable;
    }



    public Drawable getDrawableColorSecondary(Drawable drawable, String color) {
        drawable.setColorFilter(new PorterDuffColorFilter(getSecondaryColor(color), PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    /**
     * colorString is a literal colour such as "#ff0000"; null or "" leaves the drawable untouched.
     */
    public Drawable getDrawableSetColor(Drawable drawable, String colorString) {
        if(colorString!=null && !colorString.equals("")) {
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorString), PorterDuff.Mode.SRC_IN));
        }
        return drawable;
    }

    /**
     * Gives an unfilled rectangle with a one-pixel border in the event's primary colour, whereas
     * getShapeColor fills with a literal colour string.
     */
    public GradientDrawable getShapeColorEvent(String color) {
        final GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(1, getPrimaryColor(color));
        return shape;
    }

    public GradientDrawable getShapeColor(String color) {
        final GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor(color));
        return shape;
    }


}
