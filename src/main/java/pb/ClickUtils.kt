package pb

import android.annotation.SuppressLint
import android.os.Looper
import android.view.View
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer

/**
 * Off the main thread it passes an IllegalStateException to the observer's onError and returns
 * false instead of throwing.
 */
@get:JvmName("isMainThread")
val Observer<*>.isMainThread: Boolean
    get() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            onError(
                IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().name
                )
            );
            return false;
        }

        return true;
    }

/**
 * Sets a throttled click listener using the given interval.
 * This method must be called on a main thread.
 */
@SuppressLint("CheckResult")
fun View.setThrottledClickListener(intervalMs: Int = 1000, action: Function0<Unit>) {
    // The subscription is not kept, so it cannot be disposed here, which is why CheckResult is
    // suppressed. Setting another click listener on the view replaces this one.
    ClickObservable(this)
        .throttleFirst(intervalMs.toLong(), TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            action.invoke()
        }
}
