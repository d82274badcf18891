/*
 * Binds the VPN connection screen to the connection, subscription, task-prompt, analytics and
 * business interactors. On first attach it subscribes to nine streams through the base presenter's
 * disposables. An elapsed-time stream is kept in its own field instead; it is started while the
 * state is CONNECTED and disposed on any other state and on destroy. Connecting reads the server
 * from serverStream, lets businessInteractor.connect approve it, and only then runs the
 * interactor's connect flow. A button tap, a ConnectToVpn event or granted auto-connect all enter
 * that path, and each attached view gets the current traffic and state pushed at once.
 */
package host.mate.vpn.ui.presentation.connection

import attribution2.AppPrompt
import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.business.TaskFlowInteractor
import app.business.VpnConnectionInteractor
import ui.connection.ConnectionView
import app.drawer.DrawerController
import host.mate.vpn.data.entities.Optional
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.business.ConnectToVpn
import host.mate.vpn.data.entities.business.RateApp
import host.mate.vpn.data.entities.business.RequestVpnPermissions
import host.mate.vpn.data.entities.business.ShareApp
import host.mate.vpn.data.entities.business.VpnConnectionTimeLeft
import host.mate.vpn.data.entities.business.VpnEvent
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.data.entities.subscription.Subscription
import host.mate.vpn.ui.presentation.BasePresenter
import app.ui.core.Navigator
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Maybe
import timber.log.Timber
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Drives the main connection screen. shareLink is what onShareAppClicked hands to the share sheet.
 */
class ConnectionPresenter(
    private val interactor: VpnConnectionInteractor,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val businessInteractor: BusinessFlowManager,
    private val taskFlowInteractor: TaskFlowInteractor,
    private val analyticsInteractor: AnalyticsTracker,
    private val router: DrawerController,
    private val shareLink: String) : BasePresenter<ConnectionView>() {

    /**
     * skipAds goes to the business check as skipBrowsing. A refused or deferred server yields an
     * empty Maybe, not an error, so onConnectError is not called for it.
     */
    private fun checkServerAndConnect(skipAds: Boolean, server: Server): Maybe<Server> {
        //this gets approval for connection flow. The server is passed on only if it may be connected right away
        return businessInteractor.connect(server = server, skipBrowsing = skipAds)
            .filter { (canConnectToServer, shouldConnectImmediately) ->
                canConnectToServer && shouldConnectImmediately
            }
            .map {
                // Reached only for an approved server. E.g. (true, false) means allowed but not
                // now, so connectServer never sees it.
                server
            }
    }

    //subscribed while vpn is connected
    private var elapsedTimeSubscription: Disposable? = null

    /**
     * Returns the interactor's connect flow unsubscribed; it runs only inside the connect chain.
     */
    private fun connectServer(server: Server): CompletableSource =
        interactor.buildConnectFlow(server = server)


    private fun onConnectFinished() {
    }

    private fun onConnectError(e: Throwable) {
        Timber.e(e)
    }

    private fun updateSubscriptionView(subscription: Subscription?) {
        // No subscription means the trial offer is visible: null gives true, any Subscription
        // gives false.
        viewState.showOrHideTrial(subscription == null)
    }

    /**
     * The current AppPrompt decides the bottom bar buttons; both task streams end here.
     */
    private fun showTaskState(task: AppPrompt) {
        viewState.configureBottomBarButtons(task)
    }
    private fun observeSelectedServer() {
        // serverStream is also the source that connect takes its server from.
        interactor.serverStream()
            .subscribe(this::onServerSelected, this::onServerError)
            .addDisposable()
    }

    private fun onServerSelected(server: Server) {
        viewState.showSelectedServer(server)
    }

    private fun onServerError(e: Throwable) {
        Timber.e(e)
    }

    private fun observeSubscription() {
        val d = subscriptionInteractor.getSubscription()
            .subscribe(this::onSubscriptionChanged, this::onSubscriptionError)
        addDisposable(d)
    }

    private fun onSubscriptionChanged(ob: Optional<Subscription>) {
        // An empty Optional casts to null here, which shows the trial.
        val s = ob.value as Subscription?
        updateSubscriptionView(s)
    }

    private fun onSubscriptionError(e: Throwable) {
        Timber.e(e)
    }

    private fun observeTaskFlow() {
        taskFlowInteractor.getTaskFlow()
            .subscribe(this::onTaskFlow, this::onTaskFlowError)
            .addDisposable()
    }

    private fun onTaskFlow(task: AppPrompt) {
        showTaskState(task)
    }

    private fun onTaskFlowError(e: Throwable) {
        Timber.e(e)
    }

    private fun onDisconnectError(e: Throwable) {
        Timber.e(e)
    }

    private fun rateApp() {
        // Started with no callbacks; the presenter does nothing with its outcome.
        businessInteractor.rewardFlow(RateApp).subscribe().addDisposable()
    }

    private fun shareApp() {
        businessInteractor.rewardFlow(ShareApp).subscribe().addDisposable()
    }

    //=====================ConnectionInteractor============//

    private fun onServerChanged(server: Server) {
        viewState.showSelectedServer(server)
    }

    private fun onVpnState(state: VpnState) {
        //called when vpn state is changed
        viewState.showConnectionState(state, true)
        // The timer runs only while connected: CONNECTED starts it, and every other state disposes
        // it.
        if (state == VpnState.CONNECTED) startTimer() else stopTimer()
    }

    private fun onTraffic(traffic: VpnTraffic) {
        viewState.showTraffic(traffic)
    }

    private fun onSubscriptionValue(it: Optional<Subscription>) {
        val subscription = it.value as Subscription?
        updateSubscriptionView(subscription)
    }

    private fun onTaskFlowChanged(it: AppPrompt) {
        showTaskState(it)
    }


    private fun onElapsedTime(millis: Long) {
        //update time showed

        viewState.updateConnectionTime(millis)
    }

    private fun observeServerChanges() {
        // Both this and observeSelectedServer update the shown server; connect reads its server
        // from serverStream, not from this stream.
        interactor.observeSelectedServer()
            .subscribe(this::onServerChanged)
            .addDisposable()
    }

    private fun observeVpnState() {
        interactor.observeState()
            .subscribe(this::onVpnState)
            .addDisposable()
    }

    private fun observeTraffic() {
        interactor.observeTraffic()
            .subscribe(this::onTraffic)
            .addDisposable()
    }

    private fun observeSubscriptionValue() {
        // Updates from observeSubscription feed the same trial toggle as getSubscription does in
        // observeSubscription().
        val d = subscriptionInteractor.observeSubscription()
            .subscribe(this::onSubscriptionValue)
        addDisposable(d)
    }

    private fun observeTaskFlowChanges() {
        taskFlowInteractor.observeTaskFlow()
            .subscribe(this::onTaskFlowChanged)
            .addDisposable()
    }

    /**
     * Kept out of addDisposable so that stopTimer can end it on its own when the state leaves
     * CONNECTED.
     */
    private fun startTimer() {
        //start time
        elapsedTimeSubscription = interactor.observeConnectedDuration()
            .subscribe(this::onElapsedTime)
    }

    private fun stopTimer() {
        elapsedTimeSubscription?.dispose()
        elapsedTimeSubscription = null
    }

    private fun onEvent(e: VpnEvent) {
        // Any other VpnEvent type is ignored.
        when (e) {
            is ConnectToVpn -> {
                // The event decides whether ads are skipped, whereas taps always pass false.
                connect(e.skipAds)
            }

            is RequestVpnPermissions -> {
                // The intent from the event is handed to the view to request VPN permission.
                viewState.requestVpnPermissions(e.intent)
            }

            is VpnConnectionTimeLeft -> {
                // Time left is shown as given in millis, separate from the elapsed time fed by
                // startTimer.
                viewState.updateConnectionTimeLeft(e.millis)
            }
        }
    }

    private fun observeEvents() {
        businessInteractor.vpnEventStream()
            .subscribe(this::onEvent)
            .addDisposable()
    }

    //================= public ========//
    private fun connect(skipAds: Boolean) {
        // The current server is checked by checkServerAndConnect, and only a server passed on
        // reaches connectServer. Failures end in onConnectError.
        val d =
            interactor.serverStream()
                .flatMapMaybe { server -> checkServerAndConnect(skipAds, server) }
                .flatMapCompletable { server -> connectServer(server) }
                .subscribe(this::onConnectFinished, this::onConnectError)
        addDisposable(d)
    }


    fun onDisconnectRequested() {
        analyticsInteractor.trackAddVpnMinutesClicked()
        // This requests a rewarded connect with the rewarded count reset. The actual teardown is in
        // disconnect().
        businessInteractor.requestRewardedConnect(reset = true)
    }
    fun onConnectClicked() {
        connect(false)
    }


    fun disconnect() {
        // The view is not updated on completion; only errors are handled, by logging.
        interactor.disconnectFlow()
            .subscribe(this::onDisconnectFinished, this::onDisconnectError)
            .addDisposable()
    }

    private fun onDisconnectFinished() {
    }

    fun openUpgradeToPremium() {
        router.navigateTo(Navigator.openIb())
    }

    fun onRateAppClicked() {
        analyticsInteractor.trackRateUsClicked()
        viewState.openGooglePlay()
        // The store opens right away, the prompt then moves to SHARE_APP, and only after that
        // completes does the RateApp reward flow start.
        taskFlowInteractor.setTaskFlow(AppPrompt.SHARE_APP).subscribe { rateApp() }.addDisposable()
    }

    fun openServers() {
        router.navigateTo(Navigator.openServers())
    }

    fun onShareAppClicked() {
        analyticsInteractor.trackShareNowClicked()
        viewState.openShareWith(shareLink)
        // Same order as rating: the prompt is set to ALL_DONE first, then the ShareApp reward flow
        // starts.
        taskFlowInteractor.setTaskFlow(AppPrompt.ALL_DONE).subscribe{ shareApp()}.addDisposable()
    }

    fun setAutoConnect(autoConnect: Boolean) {
        // The permission outcome is reported whether or not it connects; only true also starts
        // connect without skipping ads.
        interactor.onVpnPermissionsReceived(autoConnect)
        if (autoConnect)
            connect(false)
    }

    //===========================LIFE CYCLE===================//

    override fun onDestroy() {
        // The elapsed-time subscription is not among the base disposables, so it is disposed here.
        stopTimer()
        super.onDestroy()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        observeSubscription()
        observeTaskFlow()
        observeTaskFlowChanges()
        observeEvents()
        observeSubscriptionValue()
        observeSelectedServer()
        observeVpnState()
        observeTraffic()
        observeServerChanges()
        //in case vpn is connected now
        if (interactor.getState() == VpnState.CONNECTED) startTimer()
    }

    override fun attachView(view: ConnectionView?) {
        //view is set
        super.attachView(view)
        //may be new or old
        //send traffic and state to view to update details
        viewState.showTraffic(interactor.getTraffic())
        // Runs on every attach, so a recreated view gets the state at once; false here differs
        // from the true sent by onVpnState.
        viewState.showConnectionState(interactor.getState(), false)
    }
}
