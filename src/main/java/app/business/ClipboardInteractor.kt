/*
 * Exposes user id lookup and clipboard copying as RxJava sources that deliver on the main thread.
 */
package app.business

import app.clipboard.ClipboardRepositoryContract
import app.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import user.UserRepository

class ClipboardInteractor(
    private val userRepository: UserRepository,
    private val clipBoardRepository: ClipboardRepositoryContract,
    private val schedulerProvider: SchedulerProvider,
) {
    /**
     * Each read builds a new Single, so every subscription queries the repository again.
     */
    val userId: Single<String>
        get() =
            userRepository
                .getUserId()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())

    /**
     * With no subscribeOn, the copy runs on the subscribing thread; only completion moves to the
     * main thread.
     */
    fun copyToClipboard(text: String): Completable =
        Completable
            .fromAction { copyTextToClipboard(text) }
            .observeOn(schedulerProvider.mainThread())

    private fun copyTextToClipboard(text: String) {
        clipBoardRepository.copyText(text)
    }
}
