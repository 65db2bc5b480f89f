/*
 * Routing implementation that registers itself with the shared RoutingManager singleton and
 * answers every navigation request by returning false, without using any of its arguments. The
 * RoutingManager passed to the constructor is not kept. The field is always set from
 * RoutingManager.getInstance(), and setRounting hands this object to that manager as its IRouting.
 */
package com.jalnono.eventapp;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jalnono.eccore.interfaces.IRouting;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.main.fragment.RoutingManager;

public class MyRouting implements IRouting {

    /**
     * Holds the singleton manager this router registered with; it is assigned once, in the
     * constructor.
     */
    RoutingManager routing;

    /**
     * Constructing an instance is what passes it to the manager through setRounting. The argument
     * is ignored in favour of the singleton.
     */
    public MyRouting(RoutingManager routing) {
        this.routing = RoutingManager.getInstance();
        this.routing.setRounting(this);
    }

    @Override
    public boolean exit(Activity activity) {
        return false;
    }

    @Override
    public boolean openPonentsFragment(FragmentManager fragmentManager, String idEvent, boolean fromDrawer) {
        return false;
    }

    @Override
    public boolean openPonentsDetailActivity(Context context, Ponent ponent, boolean comeFromScan) {
        return false;
    }

    @Override
    public boolean openMyProfileFragment(FragmentManager fragmentManager, String idEvent) {
        return false;
    }

    @Override
    public boolean openMyScheduleFragment(FragmentManager fragmentManager, String idEvent) {
        return false;
    }

    /**
     * The fromDrawer flag and typeAttendees value are accepted to satisfy IRouting but have no
     * effect.
     */
    @Override
    public boolean openAttendeesFragment(FragmentManager fragmentManager, String idEvent, boolean fromDrawer, int typeAttendees) {
        return false;
    }

    @Override
    public boolean openLoginFragment(FragmentManager fragmentManager) {
        return false;
    }

    @Override
    public boolean openMenuFragment(FragmentManager fragmentManager) {
        return false;
    }

    /**
     * Both openMenuFragment overloads behave alike; the clean flag changes nothing.
     */
    @Override
    public boolean openMenuFragment(FragmentManager fragmentManager, boolean clean) {
        return false;
    }

    @Override
    public boolean openScheduleFragment(FragmentManager fragmentManager, String idEvent) {
        return false;
    }

    @Override
    public boolean openMainMyProfileFragment(FragmentActivity fragmentActivity, String idEvent) {
        return false;
    }

    @Override
    public boolean openFavsFragment(FragmentManager fragmentManager, String idEvent) {
        return false;
    }

    /**
     * No share Intent is built; the title and text are discarded and false is returned.
     */
    @Override
    public boolean shareIntent(Context context, String title, String sharetext) {
        return false;
    }

    @Override
    public boolean openMainActivityAndEvents(Context baseActivity) {
        return false;
    }


    @Override
    public boolean openMainActivityAndSchedule(Context contexto) {
        return false;
    }

    /**
     * The three openMainActivityAndMenu overloads differ only by an extra menu int or clean flag,
     * and each returns false.
     */
    @Override
    public boolean openMainActivityAndMenu(Context baseActivity, int idEvent) {
        return false;
    }

    @Override
    public boolean openMainActivityAndMenu(Context context, int idEvent, int menu) {
        return false;
    }

    @Override
    public boolean openMainActivityAndMenu(Context context, int idEvent, boolean clean) {
        return false;
    }

    @Override
    public boolean openMainMyProfileFragment(Context baseActivity, String idEvent) {
        return false;
    }

    @Override
    public boolean openMainActivityAndAttendees(Context baseActivity) {
        return false;
    }

    @Override
    public boolean openMainActivityAndLogin(Context baseActivity, int idEvent) {
        return false;
    }

    @Override
    public boolean openCategoryEventsFragment(FragmentManager fragmentManager) {
        return false;
    }

    @Override
    public boolean openMainActivityAndCAtegoryEvents(Context context) {
        return false;
    }
}
