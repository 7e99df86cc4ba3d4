package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends the app's events to Firebase Analytics; recordEvent also leaves them in the Crashlytics
 * log.
 */
class EventLogger(private val context: Context) {

    @JvmOverloads
    fun logEvent(name: String, params: Bundle? = null) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    fun recordEvent(name: String) {
        FirebaseCrashlytics.getInstance().log(name)
    }
}
