/*
 * Checks that the messaging service turns an incoming notification into an app broadcast. A
 * message without a notification sends nothing. A message with a notification sends one broadcast
 * that carries the notification body under the extra "message".
 */
package com.pellavik.timecontrol.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void notificationBodyIsBroadcast() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(null));
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("New version out")));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Two messages go in but only one broadcast is expected, so the message built from null
        // must produce no broadcast.
        assertEquals(1, sent.size());
        assertEquals("com.pellavik.timecontrol.notification", sent.get(0).getAction());
        assertEquals("New version out", sent.get(0).getStringExtra("message"));
    }
}
