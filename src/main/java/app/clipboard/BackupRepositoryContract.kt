package app.clipboard

/**
 * Puts text where the user can paste it.
 */
interface BackupRepositoryContract {
    fun copyText(text: String)
}
