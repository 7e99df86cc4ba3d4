package topics

import android.content.Context

import androidx.privacysandbox.ads.adservices.java.internal.asListenableFuture
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Exposes the suspending call of [TopicsManager] as a [ListenableFuture].
 */
abstract class TopicsManagerFutures {
    /**
     * Access topics from the enclosed [TopicsManager].
     */
    abstract fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    companion object {
        /**
         * Create a TopicsManagerFutures instance.
         *
         *  @return the wrapper, or null if no [TopicsManager] is available.
         */
        @JvmStatic
        fun getInstance(context: Context): TopicsManagerFutures? {
            // obtain can return null, so callers get null rather than a wrapper without a manager.
            val topicsManager = TopicsManager.obtain(context)
            return topicsManager?.let { TopicsManagerFuturesImpl(it) }
        }
    }

    private class TopicsManagerFuturesImpl(private val mTopicsManager: TopicsManager) :
        TopicsManagerFutures() {
        override fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // Each call starts a fresh scope on the Main dispatcher; the Deferred is wrapped so
            // Java callers can wait on a ListenableFuture instead of suspending.
            return CoroutineScope(Dispatchers.Main).async {
                mTopicsManager.getTopics(request)
            }.asListenableFuture()
        }
    }
}
