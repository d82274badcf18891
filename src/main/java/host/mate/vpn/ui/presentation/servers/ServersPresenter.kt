/*
 * Runs the server list screen on top of the banner-ad presenter. On first attach it watches the
 * subscription through both observeSubscription and getSubscription, and turns whether a
 * subscription is present into the view's refreshing flag. It then loads the server list together
 * with the selected server and tells the business flow that the servers screen opened. Connecting
 * asks the business flow for a (canConnect, shouldConnect) pair and saves the server only when
 * allowed. The server is highlighted as the save starts, and the screen navigates back on success.
 * Every stream is registered with addDisposable.
 */
package host.mate.vpn.ui.presentation.servers

import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.ServerListFlow
import app.business.SubscriptionInteractor
import app.drawer.DrawerController
import app.servers.ServersView
import pb.doOnStartAndStopObservable
import pb.zipToPair
import host.mate.vpn.data.entities.Optional
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.data.entities.server.ServerListItem
import host.mate.vpn.data.entities.subscription.Subscription
import host.mate.vpn.ui.presentation.ads.BannerAdPresenter
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import io.reactivex.rxjava3.disposables.Disposable

class ServersPresenter(
    private val interactor: ServerListFlow,
    subscriptionInteractor: SubscriptionInteractor,
    private val businessInteractor: BusinessFlowManager,
    analyticsInteractor: AnalyticsTracker,
    private val router: DrawerController
) : BannerAdPresenter<ServersView>(subscriptionInteractor, analyticsInteractor) {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        observeCurrentSubscription()
        subscribeToSubscription()
        loadServers()

        // Completion needs no handling; only failures are logged.
        businessInteractor.onServersOpen()
            .subscribe({ onServersOpened() }) { logServersOpenError(it) }
            .let { addDisposable(it) }
    }


    private fun onServersOpened() {
        // nothing to do on completion
    }

    fun connect(server: Server) {
        businessInteractor.connect(server)
            .flatMap { connectIfAllowed(server, it) }
            .subscribe({ openMainIfConnectable(it) }, { logCheckError(it) })
            .let { addDisposable(it) }
    }

    /**
     * The pair is read as first = canConnect and second = shouldConnect. For example, (true,
     * false) saves the server with shouldConnect false and then emits true. (false, anything)
     * emits false without saving.
     */
    private fun connectIfAllowed(server: Server, pair: Pair<Boolean, Boolean>): Single<Boolean> {
        val canConnect = pair.first
        val shouldConnect = pair.second

        val result = Single.just(canConnect)

        return if (canConnect) {
            // andThen holds back the emitted flag until the save completes, so a failed save goes
            // to logCheckError instead of closing the screen.
            interactor.saveServer(server, shouldConnect)
                .doOnSubscribe { showConnectingServer(server, it) }
                .andThen(result)
        } else {
            result
        }
    }

    /**
     * The disposable handed over by doOnSubscribe is not used; only the server id matters.
     */
    private fun showConnectingServer(server: Server, disposable: Disposable?) {
        viewState.selectServer(server.id)
    }

    private fun openMainIfConnectable(canConnect: Boolean) {
        if (canConnect) {
            router.back()
        }
    }

    private fun applySubscription(result: Optional<Subscription>) {
        showSubscriptionState(result.value)
    }


    private fun subscribeToSubscription() {
        subscriptionInteractor.getSubscription()
            .subscribe({ updateSubscription(it) }) { logSubscriptionError(it) }
            .let { addDisposable(it) }
    }

    private fun updateSubscription(result: Optional<Subscription>) {
        showSubscriptionState(result.value)
    }

    private fun logSubscriptionError(it: Throwable) {
        Timber.e(it)
    }

    private fun observeCurrentSubscription() {
        subscriptionInteractor.observeSubscription()
            .subscribe { applySubscription(it) }
            .let { addDisposable(it) }
    }

    private fun showSubscriptionState(subscription: Subscription?) {
        // A present subscription sets refreshing to true and an absent one sets it to false.
        viewState.setRefreshing(subscription != null)
    }


    private fun loadServers() {
        zipToPair(
            interactor.observeServerList(),
            interactor.getSelectedServer()
        )
            .doOnStartAndStopObservable({ viewState.showLoading() }) {
                viewState.hideLoading()
            }
            .subscribe({ showServers(it) }) { logLoadError(it) }
            .let { addDisposable(it) }
    }

    /**
     * The first element is the grouped List<ServerListItem> (group headers and servers) and the
     * second the selected Server.
     */
    private fun showServers(result: Pair<List<ServerListItem>, Server>) {
        val servers = result.first
        val selected = result.second

        // The list is pushed before the selection, so selectServer acts on the items just shown.
        viewState.showServers(servers)
        viewState.selectServer(selected.id)
    }

    private fun logCheckError(error: Throwable) {
        Timber.e(error)
    }

    private fun logServersOpenError(error: Throwable) {
        Timber.e(error)
    }

    private fun logLoadError(error: Throwable) {
        Timber.e(error)
    }
}
