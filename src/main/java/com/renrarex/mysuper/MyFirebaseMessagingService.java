/*
 * Receives Firebase Cloud Messaging pushes and does nothing more than log each message's data
 * payload at debug level.
 */
package com.renrarex.mysuper;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MessagingService", "onMessageReceived:" + remoteMessage.getData());
    }
}
