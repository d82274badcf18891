// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer), which AppsFlyer's SDK
// links against and no registry here serves. Only the members AppsFlyer calls.
package com.miui.referrer.api

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}
