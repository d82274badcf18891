package host.mate.vpn.domain.interactors

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.disposable.a_2
import app.disposable.b_2

/**
 * Tasks added through addTask go into one a_2, which gets c() when the lifecycle is destroyed.
 */
abstract class CompositeInteractor(lifecycle: Lifecycle) {
    private val tasks = a_2()

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                tasks.c()
            }
        })
    }

    protected fun b_2.addTask() {
        tasks.b(this)
    }
}
