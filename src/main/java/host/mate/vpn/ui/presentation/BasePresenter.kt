package host.mate.vpn.ui.presentation

import moxy.MvpPresenter
import moxy.MvpView
import app.disposable.a_2
import app.disposable.b_2

/**
 * Удобный базовый класс для презентеров с управлением подписками.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    private val disposables = a_2()

    protected fun b_2.addDisposable() {
        disposables.b(this)
    }

    /**
     * Every b_2 added through addDisposable is passed to disposables.c() here.
     */
    override fun onDestroy() {
        disposables.c()
    }
}
