/*
 * Declares read and write access to a stored access token and API URL.
 */
package app.prefs

interface ApiPreference {
    val accessToken: String?
    val apiUrl: String?
    fun setAccessToken(token: String)
    fun setApiUrl(url: String)
}
