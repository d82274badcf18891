/*
 * Persists a set of package names under the single key whitelist_packages, passing writes and
 * reads to the inherited putStringSet2 and getStringSet2.
 */
package app.whitelist

import android.content.Context
import app.settings.PreferenceStore

class SharedWhitelistStorage(context: Context) : PreferenceStore(context), WhitelistStorage {
    override fun setWhitelistPackages(packageNames: Set<String>) {
        putStringSet2(KEY_WHITELIST, packageNames)
    }

    override fun getWhitelistPackages(): Set<String> {
        return getStringSet2(KEY_WHITELIST)
    }

    companion object {
        private const val KEY_WHITELIST = "whitelist_packages"
    }
}
