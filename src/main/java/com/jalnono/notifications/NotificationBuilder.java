/*
 * Holds one eagerly created instance, returned by getInstance; the class has no other state.
 */
package com.jalnono.notifications;

public class NotificationBuilder {

    private static NotificationBuilder ourInstance = new NotificationBuilder();

    public static NotificationBuilder getInstance() {
        return ourInstance;
    }

    private NotificationBuilder() {

    }
}
