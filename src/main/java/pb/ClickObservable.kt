package pb

import android.view.View

internal class ClickObservable(
    private val view: View
) : tb.l_2<Unit>() {
    override fun M(observer: tb.n_2<in Unit>) {
        // Off the main thread, subscribing stops here without a listener; isMainThread has already
        // sent the error.
        if (!observer.isMainThread) {
            return
        }
        val listener = ClickListener(view, observer)
        // Registered with the observer before use so that disposal runs a, which clears the view's
        // click listener.
        observer.b(listener)
        view.setOnClickListener(listener)
    }

    private class ClickListener(
        private val view: View,
        private val observer: tb.n_2<in Unit>
    ) : ub.a_2(), View.OnClickListener {
        override fun a() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            if (!g()) {
                observer.f(Unit)
            }
        }
    }
}
