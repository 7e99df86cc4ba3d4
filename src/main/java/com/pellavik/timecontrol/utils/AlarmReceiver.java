/*
 * Handles the reminder alarm broadcast. When notifications are allowed, it posts the reminder, and
 * tapping it opens MainActivity with reminder extras. Afterwards it always asks ReminderScheduler
 * to set the next alarm, whether or not anything was posted. It posts to the channel whose id
 * NotificationChannelHelper defines.
 */
package com.pellavik.timecontrol.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.ui.MainActivity;

import app.ads.NotificationPermission;
import app.ads.ReminderScheduler;
import notification.NotificationChannelHelper;

/**
 * Fired by the reminder alarm: posts the reminder notification, which opens the home screen, and
 * sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * A fixed id, so each new reminder replaces one still shown instead of stacking beside it.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NotificationPermission.INSTANCE.hasNotificationPermission(context)) {
            Intent open = new Intent(context, MainActivity.class)
                    .putExtra("extra_reminder", true)
                    .putExtra("extra_reminder_message_index", 0)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras; FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelHelper.REMINDER_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.reminder_notification_title))
                    .setContentText(context.getString(R.string.reminder_notification_text))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        }
        ReminderScheduler.refreshReminder(context);
    }
}
