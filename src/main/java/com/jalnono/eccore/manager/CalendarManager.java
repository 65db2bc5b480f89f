package com.jalnono.eccore.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.Html;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Session;

/**
 * Adds sessions to the device calendar.
 */
public class CalendarManager {

    /**
     * Opens the calendar's new-event screen filled with the session (title, description, room
     * name and start time); without a calendar app it says so.
     */
    public static void addToCalendar(Activity activity, Session session, String eventId, IUserRegistrationBack back, Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, session.getTitle())
                .putExtra(CalendarContract.Events.DESCRIPTION, Html.fromHtml(session.getDescription()).toString())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, session.isMeeting() ? session.getRoom()
                        : new DatabaseHandler(context).getRoomName(session.getRoom(), eventId));
        if (!session.getTime().equals("")) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(session.getTime()) * 1000L);
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Utils.showAlert(context.getString(com.jalnono.ecstaticresources.R.string.null_calendar), activity);
        }
    }
}
