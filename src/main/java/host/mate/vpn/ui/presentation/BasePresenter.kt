package host.mate.vpn.ui.presentation

import moxy.MvpPresenter
import moxy.MvpView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Удобный базовый класс для презентеров с управлением подписками.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    private val disposables = CompositeDisposable()

    // Same JVM signature as the function form below, so it gets its own JVM name.
    @JvmName("addDisposableTo")
    protected fun Disposable.addDisposable() {
        disposables.add(this)
    }

    protected fun addDisposable(disposable: Disposable) = disposable.addDisposable()

    /**
     * Every Disposable added through addDisposable is disposed here.
     */
    override fun onDestroy() {
        disposables.dispose()
    }
}
