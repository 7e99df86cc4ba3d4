package lazy.list

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A Modifier that allows for the awaiting of the underlying LazyList's first layout
 */
internal class AwaitFirstLayoutModifier : l1.s0_2 {
    private var firstLayoutDone = false
    private var onFirstLayout: Continuation<Unit>? = null

    suspend fun waitForFirstLayout() {
        // if we've already been notified, return immediately
        if (firstLayoutDone) return

        // a continuation stored earlier is resumed once this one has been resumed
        val previous = onFirstLayout

        // suspend and store the new continuation while it waits for the first layout
        suspendCoroutine<Unit> {
            onFirstLayout = it
        }
        // Only one continuation is stored, so an earlier waiter resumes right after the later one
        // does.
        previous?.resume(Unit)
    }

    override fun o(coordinates: l1.s_2) {
        // the first layout happened: resume the stored continuation and reset it
        if (!firstLayoutDone) {
            // The flag is set before resuming, so any later call returns at once.
            firstLayoutDone = true
            onFirstLayout?.apply {
                resume(Unit)
            }
            onFirstLayout = null
        }
    }
}
