package app.clipboard

/**
 * Puts text where the user can paste it.
 */
interface ClipboardRepositoryContract {
    fun copyText(text: String)
}
