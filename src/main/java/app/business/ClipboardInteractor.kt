package app.business

import app.clipboard.BackupRepositoryContract
import app.scheduler.SchedulerProvider
import tb.b_2
import tb.p_2
import user.UserRepository

/**
 * Supplies the user ID and copies text through clipBoardRepository.
 */
class ClipboardInteractor(
    private val userRepository: UserRepository,
    private val clipBoardRepository: BackupRepositoryContract,
    private val schedulerProvider: SchedulerProvider,
) {
    /**
     * This is a getter, so every read builds a new chain from getUserId.
     */
    val userId: p_2<String>
        get() =
            userRepository
                .getUserId
                .E(schedulerProvider.io2())
                .w(schedulerProvider.mainThread2())

    fun copyToClipboard(text: String): b_2 =
        b_2
            .o { copyTextToClipboard(text) }
            .q(schedulerProvider.mainThread2())

    private fun copyTextToClipboard(text: String) {
        clipBoardRepository.copyText(text)
    }
}
