package com.pellavik.timecontrol.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.ReminderScheduler;

/**
 * Sets the reminder alarm again after the device boots; enabled only while a reminder is set.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            ReminderScheduler.refreshReminder(context);
        }
    }
}
