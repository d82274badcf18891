/*
 * Holds only a private map from arbitrary keys to arbitrary values.
 */
package app.router

class ScreenResults {
    private val results = mutableMapOf<Any, Any>()
}
