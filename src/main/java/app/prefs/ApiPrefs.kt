/*
 * Implements ApiPreference on top of the inherited PreferenceStore helpers, keeping each value
 * under a fixed string key; both getters pass null as the second argument to getString2.
 */
package app.prefs

import android.content.Context
import app.settings.PreferenceStore

class ApiPrefs(context: Context) : PreferenceStore(context), ApiPreference {

    override val accessToken: String?
        get() = getString2("access_token", null)

    override fun setAccessToken(token: String) {
        putString2("access_token", token)
    }

    override val apiUrl: String?
        get() = getString2("api_url", null)

    override fun setApiUrl(url: String) {
        putString2("api_url", url)
    }
}
