/*
 * Creates the reminder notification channel that AlarmReceiver posts to, with a localised name and
 * description at default importance.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.pellavik.timecontrol.R

/**
 * The app's notification channels (Android O and later).
 */
object NotificationChannelHelper {

    const val REMINDER_CHANNEL_ID = "reminder"

    /**
     * Channels exist only from API 26, hence RequiresApi. Creating a channel whose id already
     * exists changes only its name and description, not the user's settings.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannels(context: Context, notificationManager: NotificationManager) {
        val channel = NotificationChannel(REMINDER_CHANNEL_ID,
                context.getString(R.string.notification_channel_reminder), NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = context.getString(R.string.notification_channel_reminder_description)
        notificationManager.createNotificationChannel(channel)
    }
}
