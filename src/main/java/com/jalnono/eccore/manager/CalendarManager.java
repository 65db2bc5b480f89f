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
     * name, start time and, from its opening and closing, end time); without a calendar app it
     * says so.
     */
    public static void addToCalendar(Activity activity, Session session, String eventId, IUserRegistrationBack back, Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, session.getTitle())
                .putExtra(CalendarContract.Events.DESCRIPTION, Html.fromHtml(session.getDescription()).toString())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, session.isMeeting() ? session.getRoom()
                        : new DatabaseHandler(context).getRoomName(session.getRoom(), eventId));
        if (!session.getTime().equals("")) {
            long begin = Long.parseLong(session.getTime()) * 1000L;
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
            if (!session.getOpening().equals("") && !session.getClosing().equals("")) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, begin + (minutes(session.getClosing()) - minutes(session.getOpening())) * 60000L);
            }
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Utils.showAlert(context.getString(com.jalnono.ecstaticresources.R.string.null_calendar), activity);
        }
    }

    /** Minutes since midnight of a shown time such as "09:00". */
    private static long minutes(String time) {
        String[] parts = time.split(":");
        return Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim());
    }
}
