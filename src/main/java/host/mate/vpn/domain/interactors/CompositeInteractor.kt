package host.mate.vpn.domain.interactors

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Tasks added through addTask go into one CompositeDisposable, which is disposed when the lifecycle is destroyed.
 */
abstract class CompositeInteractor(lifecycle: Lifecycle) {
    private val tasks = CompositeDisposable()

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                tasks.dispose()
            }
        })
    }

    protected fun addTask(task: Disposable) {
        tasks.add(task)
    }
}
