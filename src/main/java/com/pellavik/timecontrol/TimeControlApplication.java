/*
 * Application subclass that stores itself in a static field for app-wide lookup, creates the
 * notification channels on Android 8.0 and later, and runs both ad initialisation calls on every
 * process start.
 */
package com.pellavik.timecontrol;

import app.ads.AdManager;

import android.app.NotificationManager;
import android.os.Build;

import notification.NotificationChannelHelper;

import base.BaseApplication;

public class TimeControlApplication extends BaseApplication {


    private static TimeControlApplication instance;



    /**
     * Returns null until onCreate has assigned the field.
     */
    public static TimeControlApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.INSTANCE.createChannels(this,
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        }

        AdManager adManager = AdManager.INSTANCE;
        adManager.initializeAds(this);
        adManager.initMobileAds(this);

    }
}
