/*
 * Builds the drawer's objects by hand. provideInteractor assembles a ClipboardInteractor from the
 * user, clipboard and scheduler sources. provideDrawerPresenter hands that interactor, along with
 * subscription, analytics, routing, version, environment and share-link values, to a new
 * DrawerPresenter. Neither method keeps state, so each call returns a fresh instance.
 */
package drawer

import app.business.AnalyticsTracker
import app.business.ClipboardInteractor
import app.business.SubscriptionInteractor
import app.clipboard.ClipboardRepositoryContract
import app.drawer.DrawerController
import app.scheduler.SchedulerProvider
import attribution2.Environment
import host.mate.vpn.ui.presentation.drawer.DrawerPresenter
import user.UserRepository

class DrawerModule {

    /**
     * Callers that need one shared interactor must keep the result, because every call constructs
     * a new one.
     */
    fun provideInteractor(userRepository: UserRepository, clipBoardRepository: ClipboardRepositoryContract, schedulerProvider: SchedulerProvider): ClipboardInteractor = ClipboardInteractor(
        userRepository = userRepository,
        clipBoardRepository = clipBoardRepository,
        schedulerProvider = schedulerProvider
    )


    /**
     * Every argument is passed under the constructor's own name, so versionName and shareLink
     * cannot be swapped.
     */
    fun provideDrawerPresenter(
        interactor: ClipboardInteractor,
        subscriptionInteractor: SubscriptionInteractor,
        analyticsInteractor: AnalyticsTracker,
        router: DrawerController,
        versionName: String,
        env: Environment,
        shareLink: String
    ): DrawerPresenter = DrawerPresenter(
        interactor = interactor,
        subscriptionInteractor = subscriptionInteractor,
        analyticsInteractor = analyticsInteractor,
        router = router,
        versionName = versionName,
        env = env,
        shareLink = shareLink

    )
}
