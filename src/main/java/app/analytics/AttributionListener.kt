/*
 * Receives AppsFlyer conversion and attribution results and their failure messages, and discards
 * them all because every callback body is empty.
 */
package app.analytics

import com.appsflyer.AppsFlyerConversionListener

class AttributionListener : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) = Unit
    override fun onConversionDataFail(errorMessage: String) = Unit
    override fun onAppOpenAttribution(attributionData: MutableMap<String, String>) = Unit
    override fun onAttributionFailure(errorMessage: String) = Unit
}
