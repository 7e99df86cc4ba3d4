/*
 * Checks that the application Robolectric builds from the manifest has done its startup work: it
 * is the stored instance, the reminder channel exists and the ad unit lookup answers for
 * AddAdUnit.
 */
package com.pellavik.timecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdManager;
import notification.NotificationChannelHelper;

@RunWith(RobolectricTestRunner.class)
public class TimeControlApplicationTest {

    @Test
    public void startsFromTheManifestWithChannelsAndAds() {
        Context app = RuntimeEnvironment.getApplication();
        // assertSame requires the very same object, not merely an equal one.
        assertSame(app, TimeControlApplication.getInstance());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(NotificationChannelHelper.REMINDER_CHANNEL_ID));
        assertEquals("stand-in/AddAdUnit", AdManager.INSTANCE.getAdUnitId("AddAdUnit"));
    }
}
