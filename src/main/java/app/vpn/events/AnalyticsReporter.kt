package app.vpn.events

import com.android.billingclient.api.SkuDetails
import host.mate.vpn.data.entities.IfConfig
import host.mate.vpn.data.entities.analytics.AnalyticEvent
import host.mate.vpn.data.entities.firebase.App
import host.mate.vpn.data.entities.server.Server

/**
 * No method has a default body, so every implementer must override all of them. Adding a method
 * breaks every existing implementation.
 */
interface AnalyticsReporter {

    fun onSetupStarted()

    fun onSetupFinished()

    fun onToggleChanged(value: Boolean)

    fun onDisconnected()

    fun onConnecting()

    fun onRegionSelected(region: String)

    fun onPurchaseStarted()

    fun onPurchaseDone()

    fun onServerSelected(server: Server)

    fun onPurchaseRequested(sku: SkuDetails, source: String)

    fun onProgressChanged(progress: Int, max: Int)

    fun onSkuSelected(sku: SkuDetails)

    /**
     * This has the same (Int, Int) signature as onProgressChanged, so the compiler cannot catch a
     * call to the wrong one.
     */
    fun onRangeChanged(progress: Int, max: Int)

    fun onRefresh()

    fun onDialogShown()

    fun onDialogDismissed()

    fun onServerFavorited(server: Server)

    fun onServerAction(server: Server, action: String)

    fun onPageChanged(item: Int, itemsCount: Int)

    fun onBackPressed()

    fun onTabSelected(tab: Int)

    fun onQueryChanged(query: String)

    fun onLoginClicked()

    fun onLogoutClicked()

    fun onRetry()

    fun onClose()

    fun onMessage(type: String)

    fun onResume()

    fun onIpInfoLoaded(config: IfConfig)

    /**
     * All five parameters are Strings, so arguments passed in the wrong order still compile. Named
     * arguments keep them aligned.
     */
    fun onAccountDetails(username: String, email: String, phone: String, avatar: String, company: String)

    fun onCancel()

    fun onPurchaseConfirmed(sku: SkuDetails)

    fun onStart()

    fun onStop()

    fun onAnalyticEvent(event: AnalyticEvent)

    fun onPause()

    fun onReady()

    fun onReset()

    fun onLevelChanged(level: Int)

    fun onCountChanged(current: Int, total: Int)

    fun onError(error: String)

    fun onFinish()

    fun onLinkOpened(url: String)

    fun onServerPinged(server: Server, delay: Int)

    fun onCodeEntered(code: Int)

    fun onSkipped()

    fun onAccept()

    fun onServerConnected(server: Server)

    fun onNameChanged(name: String)

    fun onAppToggled(app: App)

    fun onHelp()

    fun onSettings()

    fun onAbout()

    fun onAdWatched()

}
