/*
 * Turns clicks on one View into an RxJava stream of Unit values, one per click. Subscribing
 * installs a listener that is also the subscription's Disposable, and disposing it removes the
 * view's click listener on the main thread.
 */
package pb

import android.view.View
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

internal class ClickObservable(
    private val view: View
) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        // Off the main thread isMainThread has already sent onError, so nothing is registered.
        if (!observer.isMainThread) {
            return
        }
        val listener = ClickListener(view, observer)
        // Registered with the observer before use so that disposal runs onDispose, which clears the view's
        // click listener.
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    private class ClickListener(
        private val view: View,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), View.OnClickListener {
        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
