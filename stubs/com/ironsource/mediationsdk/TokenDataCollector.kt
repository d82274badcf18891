// Stand-in for a minified internal class of the IronSource mediation SDK (not available to this
// build; LevelPlay 8.10.0's com.ironsource.mediationsdk.r is an unrelated class). It covers only
// what the project calls: the no-argument constructor and the static collect(keys), which builds
// the token JSON holding this device's values for the given keys.
package com.ironsource.mediationsdk

import android.os.Build
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

class TokenDataCollector {
    companion object {
        /** One entry per known key; keys it does not know are left out of the token. */
        @JvmStatic
        fun collect(keys: Array<String>): JSONObject {
            val token = JSONObject()
            for (key in keys) {
                val value: Any = when (key) {
                    "ts" -> System.currentTimeMillis()
                    "osv" -> Build.VERSION.RELEASE ?: ""
                    "api" -> Build.VERSION.SDK_INT
                    "lng" -> Locale.getDefault().language
                    "tz" -> TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000
                    "md" -> JSONObject()
                        .put("make", Build.MANUFACTURER ?: "")
                        .put("model", Build.MODEL ?: "")
                        .put("device", Build.DEVICE ?: "")
                    else -> continue
                }
                token.put(key, value)
            }
            return token
        }
    }
}
