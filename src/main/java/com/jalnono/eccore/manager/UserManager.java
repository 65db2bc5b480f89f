package com.jalnono.eccore.manager;

import android.content.Context;

import com.jalnono.eccore.database.ORMUser;

/**
 * User state for an event.
 */
public class UserManager {

    private static UserManager ourInstance = new UserManager();
    private static Context mContext;

    private UserManager() {
    }

    public static UserManager getInstance(Context context) {
        mContext = context;
        return ourInstance;
    }

    /**
     * 0 no user, 1 logged but not an attendee of the event, 2 logged attendee.
     */
    public int userStatus(String eventId) {
        return ORMUser.getInstance(mContext).statusOfUserForThisEvent(eventId, mContext);
    }
}
