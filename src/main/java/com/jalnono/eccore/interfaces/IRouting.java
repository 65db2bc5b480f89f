/*
 * Navigation contract: each method opens a screen, fragment, activity or share chooser and returns
 * a boolean. Fragment variants take a FragmentManager and often an event id; the
 * openMainActivityAnd… variants take a Context and optional action codes.
 */
package com.jalnono.eccore.interfaces;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jalnono.eccore.model.Ponent;

public interface IRouting {
    boolean openMenuFragment(FragmentManager manager);

    boolean openLoginFragment(FragmentManager manager);

    boolean exit(Activity activity);

    boolean openAttendeesFragment(FragmentManager fragmentManager, String event_id, boolean loadMore, int routingMenu);

    boolean openPonentsFragment(FragmentManager fragmentManager, String event_id, boolean loadMore);

    boolean openScheduleFragment(FragmentManager fragmentManager, String event_id);

    boolean openCategoryEventsFragment(FragmentManager fragmentManager);

    boolean openMyScheduleFragment(FragmentManager fragmentManager, String event_id);

    boolean openFavsFragment(FragmentManager fragmentManager, String event_id);

    boolean openMyProfileFragment(FragmentManager fragmentManager, String userId);

    boolean openPonentsDetailActivity(Context context, Ponent ponent, boolean isTabletMode);

    /**
     * The two openMainMyProfileFragment overloads are picked at compile time by the static
     * argument type, so a FragmentActivity held in a Context variable reaches this one.
     */
    boolean openMainMyProfileFragment(Context context, String userId);

    boolean openMainMyProfileFragment(FragmentActivity context, String userId);

    /**
     * Overloads of openMainActivityAndMenu differ in the third argument's type, int or boolean,
     * which decides the one called.
     */
    boolean openMainActivityAndMenu(Context context, int action);

    boolean openMainActivityAndLogin(Context context, int action);

    boolean openMainActivityAndEvents(Context context);

    boolean openMainActivityAndAttendees(Context context);

    boolean openMainActivityAndCAtegoryEvents(Context context);

    boolean openMenuFragment(FragmentManager fragmentManager, boolean show);

    boolean openMainActivityAndSchedule(Context context);

    boolean openMainActivityAndMenu(Context context, int action, int routingAction);

    boolean openMainActivityAndMenu(Context context, int action, boolean readyToLogin);

    boolean shareIntent(Context context, String intentTitle, String intentMessage);
}
