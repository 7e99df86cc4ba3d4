package random.compat

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.JavaBackedRandom

internal class ThreadLocalRandomSource : JavaBackedRandom() {
    /**
     * current() is called each time because the instance belongs to the calling thread.
     */
    override fun getJavaRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
