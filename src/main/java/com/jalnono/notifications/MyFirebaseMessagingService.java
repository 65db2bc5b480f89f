/*
 * Turns each incoming Firebase push into a system notification. The data payload is copied into
 * local strings, and its "action" value picks a type from 0 to 5. A chat push is dropped if a
 * given package is in front. Otherwise one branch per type builds a PendingIntent and a
 * notification and posts it. Type 0 opens the chat room list. Types 1 to 5 open SplashActivity
 * with the type and ids as extras. Type 1 also stores the message as an organizer chat row and
 * then sends a broadcast.
 */
package com.jalnono.notifications;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.jalnono.main.fragment.RoutingManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = "MyMessaging";

    public MyFirebaseMessagingService() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The base call runs before any payload parsing, so whatever the framework does with the
        // message happens first.
        super.onMessageReceived(remoteMessage);

        NotificationCompat.Builder builder;
        // Every field starts as an empty string, not null. A push without a given key still yields
        // a non-null extra or title, unless the notification block overrides it below.
        String message = "";
        String title = "";
        String eventId = "";
        String local_id = "";
        String object = "";
        // notification types: 0 chat, 1 normal, 2 session, 3 speaker, 4 sponsor, 5 web
        int typeNotification = 1;

        // Only the data payload is read in this loop. The separate notification block is consulted
        // later, and only after the foreground check passes.
        Map<String, String> map = remoteMessage.getData();
        System.out.println("NOTIFICATION ");
        for (Map.Entry<String, String> entry : map.entrySet()) {

            // "action" is tested in its own if, outside the else-if chain below. An unknown or
            // missing value leaves the type at 1. For example, "web" gives 5, while "news" keeps
            // 1.
            if (entry.getKey().equals("action")) {
                if (entry.getValue().equals("chat")) {
                    typeNotification = 0;
                } else if (entry.getValue().equals("session")) {
                    typeNotification = 2;
                } else if (entry.getValue().equals("speaker")) {
                    typeNotification = 3;
                } else if (entry.getValue().equals("sponsor")) {
                    typeNotification = 4;
                } else if (entry.getValue().equals("web")) {
                    typeNotification = 5;
                }
            }
            // Each key lands in one field. Keys not listed here are ignored, and since map keys
            // are unique each field is set at most once.
            if (entry.getKey().equals("event_id")) {
                eventId = entry.getValue();
            } else if (entry.getKey().equals("title")) {
                title = entry.getValue();
            } else if (entry.getKey().equals("body")) {
                message = entry.getValue();
            } else if (entry.getKey().equals("id")) {
                local_id = entry.getValue();
            } else if (entry.getKey().equals("object")) {
                object = entry.getValue();
            }
        }
        // Only the topmost task is requested. Its top activity's package decides, below, whether a
        // chat push is shown; with no task in the list there is no top activity.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;

        // Types 1 to 5 always pass. A chat push (type 0) posts only when the top activity's
        // package is not com.jalnono.techfest (case-insensitive), so chat pushes are not shown
        // while that app is in front.
        if(typeNotification == 1 || typeNotification == 5 || typeNotification == 4 || typeNotification == 3 || typeNotification == 2 || componentInfo == null || !componentInfo.getPackageName().equalsIgnoreCase("com.jalnono.techfest")) {
            // When the push also has a notification block, its title and body replace the data
            // values. If that block lacks a title or body, the field becomes whatever the getter
            // returns, not the empty default.
            if (remoteMessage.getNotification()!=null){
                title = remoteMessage.getNotification().getTitle();
                message = remoteMessage.getNotification().getBody();
            }
            if (typeNotification == 0) {
                // get total of message not read chat
                final int _totalNewMessages = ORMChat.getInstance(getBaseContext()).getCountChatNotRead();
                String _eventCode = ORMUser.getInstance(getBaseContext()).getUser().getEventLoggedIn();
                Intent intent = new Intent(getApplicationContext(), MainListRoomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("eventId", _eventCode);
                intent.putExtra("s", RoutingManager.getInstance());
                // The fixed request code 1234 with FLAG_UPDATE_CURRENT means every chat push
                // reuses one PendingIntent. Its extras are overwritten each time, so a tap always
                // carries the current event code.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setColor(getBaseContext().getResources().getColor(R.color.notification));
                // The text is a fixed resource string and the title is the message body. A chat
                // notification therefore never shows the data "title" field.
                builder.setContentText(getApplicationContext().getString(R.string.newmessages)).setNumber(_totalNewMessages);
                builder.setContentTitle(message);
                builder.setAutoCancel(true);
                builder.setContentIntent(resultPendingIntent);

                Notification notification = builder.build();
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Tag "12" with id 12345 is shared by types 0, 1, 2 and 4. Posting any of them
                // replaces whichever of those is on screen, so at most one is visible at a time.
                notificationmanager.notify("12", 12345, notification);

            } else if (typeNotification == 2) {
                Intent myIntent = new Intent(getApplicationContext(), SplashActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Masking with 0xfffffff keeps the low 28 bits of the clock. The request code is
                // therefore non-negative, from 0 to 268435455, and differs between pushes unless
                // they fall in the same masked millisecond.
                int requestID = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle mBundle = new Bundle();
                // SplashActivity receives the type under NOTIFICATION, plus EVENTID and ID. Empty
                // strings are sent when the push lacked event_id or id.
                mBundle.putInt("NOTIFICATION", typeNotification);
                mBundle.putString("EVENTID", eventId);
                mBundle.putString("ID", local_id);
                myIntent.putExtras(mBundle);

                // The time-based request code makes a new PendingIntent instead of updating an
                // existing one. Otherwise an earlier pending intent for the same activity would
                // have its extras overwritten.
                PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, requestID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(message);
                builder.setColor(getBaseContext().getResources().getColor(R.color.notification));

                builder.setAutoCancel(true);
                builder.setContentIntent(notifyPendingIntent);

                Notification notification = builder.build();
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationmanager.notify("12", 12345, notification);
            } else if (typeNotification == 4) {
                Intent myIntent = new Intent(getApplicationContext(), SplashActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                int requestID = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle mBundle = new Bundle();
                mBundle.putInt("NOTIFICATION", typeNotification);
                mBundle.putString("EVENTID", eventId);
                mBundle.putString("ID", local_id);
                myIntent.putExtras(mBundle);

                PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, requestID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setColor(getBaseContext().getResources().getColor(R.color.notification));
                builder.setContentTitle(message);
                builder.setAutoCancel(true);
                builder.setContentIntent(notifyPendingIntent);

                Notification notification = builder.build();
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationmanager.notify("12", 12345, notification);
            } else if (typeNotification == 5) {
                Intent myIntent = new Intent(getApplicationContext(), SplashActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                int requestID = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle mBundle = new Bundle();
                mBundle.putInt("NOTIFICATION", typeNotification);
                mBundle.putString("EVENTID", eventId);
                mBundle.putString("ID", local_id);
                // Only type 5 adds OBJECT. It carries the data payload's "object" value, or an
                // empty string if absent.
                mBundle.putString("OBJECT", object);
                myIntent.putExtras(mBundle);

                PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, requestID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setColor(getBaseContext().getResources().getColor(R.color.notification));
                builder.setContentTitle(message);
                builder.setAutoCancel(true);
                builder.setContentIntent(notifyPendingIntent);

                Notification notification = builder.build();
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationmanager.notify("12", 12345, notification);
            } else if (typeNotification == 3) {
                Intent myIntent = new Intent(getApplicationContext(), SplashActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                int requestID = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle mBundle = new Bundle();
                mBundle.putInt("NOTIFICATION", typeNotification);
                mBundle.putString("EVENTID", eventId);
                mBundle.putString("ID", local_id);
                myIntent.putExtras(mBundle);

                PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, requestID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setColor(getBaseContext().getResources().getColor(R.color.notification));
                builder.setContentTitle(message);
                builder.setAutoCancel(true);
                builder.setContentIntent(notifyPendingIntent);

                Notification notification = builder.build();
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Type 3 posts under tag "123" instead of "12". A speaker notification replaces
                // only an earlier type-3 one and can sit beside one of the other types.
                notificationmanager.notify("123", 12345, notification);
            } else if (typeNotification == 1) {


                Intent myIntent = new Intent(getApplicationContext(), SplashActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                int requestID = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle mBundle = new Bundle();
                // Type 1 sends only the type and event id. There is no ID extra, unlike types 2 to
                // 5.
                mBundle.putInt("NOTIFICATION", typeNotification);
                mBundle.putString("EVENTID", eventId);
                myIntent.putExtras(mBundle);

                PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, requestID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(message);
                builder.setColor(getBaseContext().getResources().getColor(R.color.notification));
                builder.setAutoCancel(true);
                builder.setContentIntent(notifyPendingIntent);

                Notification notification = builder.build();
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification is posted before the chat row is written below. A failure in
                // the database insert would still leave the notification shown.
                notificationmanager.notify("12", 12345, notification);


                // insert chat collector message
                java.util.Date date = new java.util.Date();
                // Creation time is the device clock in milliseconds at receipt, not a time sent in
                // the push.
                long creationDate = date.getTime();
                // placeholder organizer user
                String user_id = "0000";
                String username = "me";
                // The message body becomes the chat text under fixed sender id "0000". The
                // remaining arguments are constants, identical for every push.
                ChatMessage item = new ChatMessage(user_id, message, creationDate, false, "", "");
                ChatRoom room = new ChatRoom("00000000", "0000", username, item, "organizer");
                // The room uses fixed ids and the "organizer" label. It is stored under eventId,
                // which is an empty string when the push had no event_id.
                ORMChat.getInstance(getApplicationContext()).insertChat(room, eventId);

                // The broadcast goes out only after the insert. Any receiver reacting to it can
                // already read the new unread row.
                Intent i = new Intent("com.jalnono.newmessagenotread");
                sendBroadcast(i);
            } else {
                Intent myIntent = new Intent(getApplicationContext(), SplashActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 1234, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setColor(getBaseContext().getResources().getColor(R.color.notification));
                builder.setContentText(title);
                builder.setContentTitle(message);
                builder.setAutoCancel(true);
                builder.setContentIntent(resultPendingIntent);

                Notification notification = builder.build();
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationmanager.notify(0, notification);
            }

        }

    }
}
