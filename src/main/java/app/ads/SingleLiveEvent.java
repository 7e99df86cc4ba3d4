package app.ads;

import android.util.Log;

import androidx.lifecycle.o_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.v_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 * The observer is only called after an explicit call to n().
 * <p>
 * Note that only one observer is going to be notified of changes.
 */
public class SingleLiveEvent<T> extends u_2<T> {

    /**
     * True from n(t) until a wrapped callback consumes that value.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void h(o_2 owner, final v_2<? super T> observer) {

        if (g()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        // Forward a value only once, when it is still pending
        super.h(owner, new v_2<T>() {
            @Override
            public void b(T t) {
                // compareAndSet lets only the first callback for a value through. Any other
                // wrapped observer sees false and is skipped.
                if (pending.compareAndSet(true, false)) {
                    observer.b(t);
                }
            }
        });
    }

    @Override
    public void n(T t) {
        // Set before super.n, so any callback it triggers already sees the value as pending.
        pending.set(true);
        super.n(t);
    }
}
