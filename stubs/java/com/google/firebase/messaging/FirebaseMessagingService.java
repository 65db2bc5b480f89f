// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Messaging 17): a Service whose
// onMessageReceived the host or a test calls with a RemoteMessage it built.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
