/*
 * Decides when to ask for an in-app Play review, using a launch counter and a last-prompt
 * timestamp kept in AppPreferences. recordAppLaunch is called on each start. maybePromptReview
 * then fetches ReviewInfo in the background when the rules allow, and a caller later checks
 * hasReviewInfo before calling launchReviewFlow. Completing the flow resets both counters, which
 * starts the waiting period again.
 */
package app.ads

import android.content.Context
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import base.BaseActivity
import java.util.Date

class ReviewPrompter {

    companion object {

        fun recordAppLaunch(context: Context) {
            val rateFirstTime = AppPreferences.getRateLastTime(context)
            // A zero timestamp means no launch has been recorded yet. The first launch stores the
            // current time, so the five-day wait starts at install.
            if (rateFirstTime == 0L) {
                // Initialize the rate info if it's not:
                val currTime = Date()
                AppPreferences.setRateLastTime(context, currTime.time)
                AppPreferences.setRateStartsCount(context, 0)
            }
            else{

                // Up the number of launches.
                var count = AppPreferences.getRateStartsCount(context)
                // Stops counting at 7, because the count is only incremented while it is 6 or
                // less; shouldPromptReview only needs it to reach 3.
                if (count <= 6) {
                    AppPreferences.setRateStartsCount(context, ++count)
                }
            }

        }
    }

    // Pointer to manager.
    private var reviewManager: ReviewManager? = null

    // Review info loaded for the flow.
    private var reviewInfo: ReviewInfo? = null

    fun maybePromptReview(context: Context) {
        if (shouldPromptReview(context)) {
            requestReviewInfo(context)
        }
    }

    fun hasReviewInfo() : Boolean {
        return reviewInfo != null
    }

    fun launchReviewFlow(activity: BaseActivity) {
        reviewInfo?.let {
            // The listener runs on completion even if the user gave no review, and it restarts the
            // cycle by setting the time to now and the count to 0.
            reviewManager?.launchReviewFlow(activity, it)?.addOnCompleteListener { _ ->
                val currTime = Date()
                AppPreferences.setRateLastTime(activity, currTime.time)
                AppPreferences.setRateStartsCount(activity, 0)
                activity.logEvent("rateDialog_Completed")
            }
        }
    }

    private fun shouldPromptReview(context: Context) : Boolean {
        val appStartIndex = AppPreferences.getRateStartsCount(context)
        val rateLastTime = AppPreferences.getRateLastTime(context)
        val currTime = Date()
        // A prompt needs both at least 3 recorded launches and more than 432,000,000 ms (five
        // days) since the stored time.
        return (appStartIndex >= 3
                // 24*60*60*1000 = 1 day
                && currTime.time - rateLastTime > 5 * 24 * 60 * 60 * 1000L)
    }

    private fun requestReviewInfo(context: Context) {
        reviewManager = ReviewManagerFactory.create(context)
        // The result arrives asynchronously, so hasReviewInfo stays false until this listener
        // stores it; a failure leaves reviewInfo unchanged.
        reviewManager?.requestReviewFlow()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result
            } else {
                val exception = task.exception
                if (exception is ReviewException) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }
        }
    }
}
