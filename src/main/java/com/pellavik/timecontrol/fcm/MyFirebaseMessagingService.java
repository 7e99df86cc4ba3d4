/*
 * Rebroadcasts incoming push notifications inside the app as an Intent carrying the notification
 * body; messages without a notification payload are ignored.
 */
package com.pellavik.timecontrol.fcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Receivers registered for this action read the notification body from the "message"
            // extra.
            Intent broadcast = new Intent("com.pellavik.timecontrol.notification");
            broadcast.putExtra("message", remoteMessage.getNotification().getBody());
            this.sendBroadcast(broadcast);
        }

    }

}
