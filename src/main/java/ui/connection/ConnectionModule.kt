/*
 * Assembles a ConnectionPresenter from the VPN connection, subscription, business-flow, task-flow,
 * analytics and drawer collaborators plus a share link string. Each call makes a new presenter,
 * and the module keeps nothing.
 */
package ui.connection

import app.business.AnalyticsTracker
import app.business.BusinessFlowManager
import app.business.SubscriptionInteractor
import app.business.TaskFlowInteractor
import app.business.VpnConnectionInteractor
import app.drawer.DrawerController
import host.mate.vpn.ui.presentation.connection.ConnectionPresenter

/**
 * Builds the connection screen's presenter; shareLink is what its share button hands out.
 */
class ConnectionModule {

    /**
     * shareLink is the only plain value here; everything is passed positionally in constructor
     * order.
     */
    fun providePresenter(
        connectionInteractor: VpnConnectionInteractor,
        subscriptionInteractor: SubscriptionInteractor,
        businessInteractor: BusinessFlowManager,
        taskFlowInteractor: TaskFlowInteractor,
        analyticsInteractor: AnalyticsTracker,
        router: DrawerController,
        shareLink: String,
    ) = ConnectionPresenter(
        connectionInteractor, subscriptionInteractor, businessInteractor,
        taskFlowInteractor, analyticsInteractor, router, shareLink
    )
}
