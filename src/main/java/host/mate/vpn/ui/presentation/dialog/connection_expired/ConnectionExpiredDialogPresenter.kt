/*
 * Runs the connection-expired dialog. Building the presenter stops the screen controller, and
 * showing the dialog logs analytics. Its buttons skip, open plans through the drawer router, or
 * continue for free. Continuing reads the server stream and keeps each server whose connect check
 * allows an immediate connection. It then builds the connect flow for that server and dismisses
 * the dialog once the whole chain completes.
 */
package host.mate.vpn.ui.presentation.dialog.connection_expired

import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.VpnConnectionInteractor
import app.drawer.DrawerController
import pb.doOnStartAndStopObservable
import app.screen.ScreenController
import connectionexpired.ConnectionExpiredDialogView
import app.ui.core.Navigator
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.ui.presentation.BasePresenter

class ConnectionExpiredDialogPresenter constructor(
        private val interactor: AnalyticsTracker,
        private val connectionInteractor: VpnConnectionInteractor,
        private val businessInteractor: BusinessFlowManager,
        serviceHelper: ScreenController,
        private val router: DrawerController
        ) : BasePresenter<ConnectionExpiredDialogView>() {

    init {
        // stop() runs at construction, before any view attaches, so it happens even if the dialog
        // never gets a view.
        serviceHelper.stop()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        interactor.trackExpirationShown()
    }

    /**
     * businessInteractor.connect yields a pair, and a server passes only when both flags are true.
     * For example, (true, false) is filtered out and the Maybe completes empty, so no connect flow
     * starts for that server.
     */
    private fun queryConnectionAllowed(server: Server) = businessInteractor.connect(server)
            .filter { (canConnectToServer, shouldConnectImmediately) -> canConnectToServer && shouldConnectImmediately }
            .map { server }

    private fun connectServer(server: Server) = connectionInteractor.buildConnectFlow(server)

    private fun onConnected(){
        viewState.dismiss()
    }

    /**
     * The error is otherwise dropped: only the loading indicator is hidden, and the dialog stays
     * open.
     */
    private fun onConnectError(e: Throwable){
        viewState.hideLoading()
    }

    fun onContinueForFreeClick(){
        interactor.trackExpirationContinueForFreeClicked()
        // If the stream emits several servers, each allowed one starts its own connect flow.
        // onConnected runs only after the stream and all of those flows complete.
        connectionInteractor.serverStream()
                // loading is hidden only on error; on success the dialog is dismissed
                .doOnStartAndStopObservable(viewState::showLoading, {})
                .flatMapMaybe(this::queryConnectionAllowed)
                .flatMapCompletable(this::connectServer)
                .subscribe(this::onConnected, this::onConnectError)
                .addDisposable()
    }

    fun onCancelClick(){
        interactor.trackExpirationSkipped()
        viewState.dismiss()
    }

    fun onOpenPlans(){
        interactor.trackExpirationPremiumClicked()
        router.navigateTo(Navigator.openIb())
        viewState.dismiss()
    }
}
