package app.ui.core

/**
 * Implemented by fragments; BaseActivity asks only the first visible one before default back
 * handling.
 */
interface BackPressHandler {
    /**
     * @return true if the back press captured and should not do further processing,
     * or false if it wasn't captured and so needs to propagate further.
     */
    fun handleBackPress(): Boolean
}
