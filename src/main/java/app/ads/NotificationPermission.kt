package app.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import base.BaseActivity
import java.util.Date

object NotificationPermission {
    /**
     * Asks for the notification permission when it is missing and more than
     * three days have passed since the last rate time.
     */
    fun requestNotificationPermission(activity: BaseActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasNotificationPermission(activity)) {
                val rateLastTime = AppPreferences.getRateLastTime(activity)
                val currTime = Date()
                // 3 days is 259,200,000 ms, measured from the last rate time rather than the last
                // permission request.
                if (currTime.time - rateLastTime > 3 * 24 * 60 * 60 * 1000L) {
                    // Registered on the registry directly, which has no lifecycle-state rule, so
                    // this may also run after the activity has started.
                    val requestPermissionLauncher = activity.activityResultRegistry.register(
                        "notification_permission", ActivityResultContracts.RequestPermission()
                    ) { isGranted: Boolean ->
                        Log.e("NOTIFS", "Granted $isGranted")
                    }
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    fun hasNotificationPermission(context: Context): Boolean {
        // Before API 33 notifications need no runtime permission, so this counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
    }
}
