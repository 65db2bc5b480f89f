/*
 * Static helpers shared by service classes: they show alerts through Utils, build URL query
 * fragments from the stored user and the event's languages, and dismiss a shared progress dialog.
 * Each query helper returns a string that starts with "&", or an empty string when there is
 * nothing to add. getLanguage combines the device locale, the event's language list, the event's
 * default language and a stored preference, and the preference wins when it is set.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Languages;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;
import java.util.Locale;

public abstract class  BaseService {
    /**
     * Shared by every caller of this class; dismissProgressFavoriteDialog sets it to null after
     * dismissing, so a second call does nothing.
     */
    private static ProgressDialog mProgressDialog;

    public static void showAlertUserLogged(String eventId, IUserRegistrationBack listener, Context context) {
        Utils.showAlertUserLogged(eventId, listener, context);
    }

    public static void showAlertNotAttendee(Context context) {
        Utils.showAlert(context.getString(R.string.user_attendance_required), context);
    }

    /**
     * With no stored user the result is an empty string, so callers can append it unconditionally.
     */
    public static String getUserToken(Context context) {
        User user = ORMUser.getInstance(context).getUser();
        if(user != null) {
            return "&user_token=" + user.getUser_token();
        } else {
            return "";
        }
    }

    public static String getUserID(Context context) {
        User user = ORMUser.getInstance(context).getUser();
        if(user != null) {
            return "&user_id=" + user.getId();
        } else {
            return "";
        }
    }

    public static String getLanguage(Context context, String eventid){
        // Instancia de SharedPreferences
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        sp.edit();
        boolean is_language_configured = false;
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String selected = language;
        ArrayList<Languages> list = ORMLanguages.getInstance(context).getLanguagesFromEvent(eventid);

        Languages aux = new Languages();
        aux.setId("CN");
        Languages aux2 = new Languages();
        aux2.setId("ZH");

        // When the event offers CN, an extra ZH entry is appended so that a device reporting "zh"
        // can match; the match branch then maps that back to CN.
        if(list.contains(aux)) {
            list.add(aux2);
        }

        // Scans until the first match, and each non-matching entry resets selected to the event's
        // default language. With device "es" and list [EN, ES], EN sets the default and ES then
        // sets "ES". With no match, the default is kept, or the device language if the event is
        // unknown or the list is empty.
        int i=0;
        while(Boolean.FALSE.equals(is_language_configured)) {
            if(i<list.size()) {
                Languages lg = list.get(i);
                if (lg.getId().toLowerCase().equals(language)) {
                    is_language_configured = true;
                    selected = lg.getId();
                    if(language.toLowerCase().equals("zh")) {
                        selected = "CN";
                    }
                } else {
                    is_language_configured = false;
                    if(ORMevents.getInstance(context).getEventById(eventid) != null) {
                        selected = ORMevents.getInstance(context).getEventById(eventid).getDefault_languaje();
                    }

                }
            } else {
                break;
            }

            i++;
        }
        // A non-empty stored language preference overrides everything computed above.
        String versionSP = sp.getString("language","");
        if(versionSP.equals("")) {
            return "&languaje=" + selected;
        } else {
            return "&languaje=" + versionSP;
        }

    }

    public static void showAlertOffline(String s, Context context) {
        Utils.showAlert(s, context);
    }


    protected static void dismissProgressFavoriteDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
