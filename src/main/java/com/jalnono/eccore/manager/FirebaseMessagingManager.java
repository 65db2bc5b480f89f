/*
 * Builds Firebase Cloud Messaging topic names from fixed format templates and subscribes or
 * unsubscribes the device to them. A local record in ORMFirebaseSuscription is kept in step with
 * each call, so repeat subscriptions are skipped and every recorded topic can be dropped in one
 * pass.
 */
package com.jalnono.eccore.manager;

import android.content.Context;

import com.jalnono.eccore.database.ORMFirebaseSuscription;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

public class FirebaseMessagingManager {

    /**
     * Created when the class loads, so every caller shares this instance and its context field.
     */
    private static FirebaseMessagingManager ourInstance = new FirebaseMessagingManager();
    private Context context;
    public String token;

    public static FirebaseMessagingManager getInstance() {
        return ourInstance;
    }

    private FirebaseMessagingManager() {
    }

    public void setContext(Context context) {
        this.context=context;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Templates for String.format. For example, getTicketTopic("12", "3") yields
     * "event_12_ticket_3".
     */
    public static String SUBS_PUBLIC_EVENT = "public_event_%s";
    public static String SUBS_EVENT = "event_%s";
    public static String SUBS_USER = "user_%s";
    public static String SUBS_EVENT_TICKET = "event_%s_ticket_%s";
    public static String SUBS_EVENT_ATTENDEE = "event_%s_attendee_%s";
    public static String SUBS_EVENT_DELEGATE_TYPE = "event_%s_delegateType_%s";

    public static String getPublicEventTopic(String eventId) {
        return String.format(SUBS_PUBLIC_EVENT, eventId);
    }

    public static String getEventTopic(String eventId) {
        return String.format(SUBS_EVENT, eventId);
    }

    public static String getUserTopic(String userId) {
        return String.format(SUBS_USER, userId);
    }

    public static String getTicketTopic(String eventId, String ticketId) {
        return String.format(SUBS_EVENT_TICKET, eventId, ticketId);
    }

    public static String getAttendeeTopic(String eventId, String attendeeId) {
        return String.format(SUBS_EVENT_ATTENDEE, eventId, attendeeId);
    }

    /**
     * The second argument fills the delegateType slot, so ("12", "4") gives
     * "event_12_delegateType_4".
     */
    public static String getDelegateTopic(String eventId, String ticketId) {
        return String.format(SUBS_EVENT_DELEGATE_TYPE, eventId, ticketId);
    }

    /**
     * Subscribes only when the local record reports the topic as not subscribed. Because of
     * Boolean.FALSE.equals, a null answer also skips, and a null context does nothing at all.
     */
    public void suscribreToTopic(String topic, Context context) {
        if (context != null) {
            if (Boolean.FALSE.equals(ORMFirebaseSuscription.getInstance(context).isSuscribedTo(topic))) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
                ORMFirebaseSuscription.getInstance(context).insertSuscription(topic);
            }
        }
    }

    /**
     * Unsubscribes and deletes the local record whether or not the topic had been recorded.
     */
    public void unSubscribreToTopic(String topic, Context context) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        ORMFirebaseSuscription.getInstance(context).deleteSubscription(topic);
    }

    /**
     * Walks only the locally recorded topics, unsubscribing each one and then removing its record.
     */
    public void unSubscribreToAllEvents(Context context) {
        List<String> subscriptions = ORMFirebaseSuscription.getInstance(context).getSuscriptions();
        for (String topic: subscriptions){
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            ORMFirebaseSuscription.getInstance(context).deleteSubscription(topic);
        }
    }
}
