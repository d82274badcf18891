/*
 * Wraps the Play Billing client for subscriptions and reports results through RxJava streams. A
 * lifecycle observer connects the client on create and ends the connection on destroy. A
 * successful setup or purchase update triggers a query of active subscriptions, which stores
 * currentPurchaseInfo, pushes a status to statusSubject and pushes unacknowledged purchases to
 * purchaseNeededSubject. Callers load SKU details and launch the purchase flow with
 * getSkuDetails2, then acknowledge with getPurchaseFlow. Lost connections are retried on the main
 * looper with a doubling delay, and purchaseInfo waits until a query or a failed setup has stored
 * a value.
 */
package host.mate.vpn.domain.repositories.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import billing.BillingDataSource
import app.logging.LogHub
import app.screen.ActivityProvider
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import host.mate.vpn.data.entities.billing.BillingError
import host.mate.vpn.data.entities.billing.BillingStatus
import host.mate.vpn.data.entities.billing.CancelledByUser
import host.mate.vpn.data.entities.billing.EmptyPurchase
import host.mate.vpn.data.entities.billing.ExistingPurchase
import host.mate.vpn.data.entities.billing.PurchaseInfo
import host.mate.vpn.data.entities.billing.SubscriptionNotSupported
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.concurrent.TimeUnit
import kotlin.math.min

class BillingRepository(
    lifecycle: Lifecycle,
    context: Context,
    private val activityProvider: ActivityProvider
) : BillingDataSource, PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        /**
         * Shared by every instance, so reconnect attempts always run on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Upper bound for the reconnect delay: 15 minutes in milliseconds.
         */
        private const val MAX_RETRY_DELAY_MS = 15 * 60 * 1000L
    }

    /**
     * Being a BehaviorSubject, it replays the latest status to each new subscriber of
     * billingStatus.
     */
    private val statusSubject = BehaviorSubject.create<BillingStatus>()

    /**
     * Receives the first active subscription whenever it is not yet acknowledged.
     */
    private val purchaseNeededSubject = BehaviorSubject.create<Purchase>()

    /**
     * Delay before the next reconnect. It doubles after each disconnect and goes back to one
     * second on a successful setup.
     */
    private var retryDelayMs = 1000L

    /**
     * Written by billing callbacks and read by the polling loop in waitForPurchaseInfo, which runs
     * on whichever thread subscribes to purchaseInfo.
     */
    @Volatile
    private var currentPurchaseInfo: PurchaseInfo? = null

    /**
     * The client reports purchase results to onPurchasesUpdated on this object.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                LogHub.debug("onCreate")
                // A true result means a connection was just started, so the query waits for
                // onBillingSetupFinished. Otherwise the client is already ready and can be queried
                // now.
                if (!connectIfNotReady()) {
                    queryActivePurchases()
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                disconnectBilling()
            }
        })
    }


    override fun onBillingSetupFinished(billingResult: BillingResult) {
        LogHub.debug("onBillingSetupFinished: ${billingResult.responseCode}")
        when (billingResult.responseCode) {
            OK -> {
                retryDelayMs = 1000L
                queryActivePurchases()
            }
            else -> {
                // Storing a value here lets any caller polling in waitForPurchaseInfo finish
                // instead of waiting for a query that will not run.
                currentPurchaseInfo = EmptyPurchase()
                statusSubject.onNext(BillingError(billingResult.debugMessage))
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        LogHub.debug("onBillingServiceDisconnected")
        // Reconnects later rather than at once. See retryConnection for the delay sequence.
        retryConnection()
    }



    /**
     * Emits the SKU once the purchase screen has been launched, not once it is bought. The outcome
     * of the purchase arrives later through onPurchasesUpdated.
     */
    override fun getSkuDetails2(sku: String): Single<SkuDetails> {
        LogHub.debug("querySubscription: $sku")
        return getSkuDetailsList(listOf(sku))
            .flatMap {
                startSubscriptionFlow(it)
            }

    }

    override fun getSkuDetailsList(skus: List<String>): Single<List<SkuDetails>> {
        // Nothing is sent to the client until the Single is subscribed.
        return Single.create<List<SkuDetails>> {

            requestSubscriptionSkus(skus, it)
        }
    }

    override val purchaseInfo: Single<PurchaseInfo> get() {
        // Returns the stored value at once, or polls until setup or a query stores one.
        return currentPurchaseInfo?.let {
            Single.just(it)
        } ?: run {
            awaitPurchaseInfo()
        }

    }


    override val billingStatus: Observable<BillingStatus> get() = statusSubject

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        LogHub.debug("onPurchasesUpdated: ${billingResult.responseCode}")
        when (billingResult.responseCode) {
            OK -> {
                // OK and ITEM_ALREADY_OWNED both re-query the store rather than using the
                // purchases argument, so state always comes from queryActivePurchases.
                queryActivePurchases()
            }
            USER_CANCELED -> {
                statusSubject.onNext(CancelledByUser())
            }
            ERROR -> {
                statusSubject.onNext(BillingError(billingResult.debugMessage, true))
            }
            SERVICE_DISCONNECTED -> {
                // Reconnects without emitting a status. onBillingSetupFinished then queries
                // purchases again.
                connectIfNotReady()
            }
            ITEM_ALREADY_OWNED -> {
                queryActivePurchases()
            }
            else -> statusSubject.onNext(BillingError(billingResult.debugMessage))
        }
    }


    /**
     * Queries made within one second of each other collapse into a single emission of the last
     * purchase.
     */
    override val purchases: Observable<Purchase> get() = purchaseNeededSubject.debounce(1, TimeUnit.SECONDS)

    /**
     * The token comes from a purchase emitted by purchases. The client call is made only on
     * subscription.
     */
    override fun getPurchaseFlow(purchaseToken: String): Completable {
        return Completable.create { runAcknowledge(purchaseToken, it) }
    }

    private fun handleAcknowledgeResult(
        it: CompletableEmitter,
        billingResult: BillingResult
    ) {
        // Zero is the value of BillingResponseCode.OK.
        if (billingResult.responseCode == 0) {
            it.onComplete()
        } else {
            statusSubject.onNext(BillingError(billingResult.debugMessage))
            it.onError(RuntimeException("Some error happened"))
        }
    }

    /**
     * Returns true only when the client was not ready and a new connection was started.
     */
    private fun connectIfNotReady() =
        (!billingClient.isReady).also {
            if (it) {
                billingClient.startConnection(this)
            }
        }


    private fun disconnectBilling() {
        // The ready check skips ending a connection that was never set up.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    private fun requestSubscriptionSkus(
        subs: List<String>,
        it: SingleEmitter<List<SkuDetails>>
    ) {
        // Only subscription SKUs are requested.
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(subs)
            .setType(BillingClient.SkuType.SUBS)
            .build()

        billingClient.querySkuDetailsAsync(params) { billingResult, list ->
            handleSkuDetailsResult(it, billingResult, list)

        }
    }

    private fun handleSkuDetailsResult(
        it: SingleEmitter<List<SkuDetails>>,
        billingResult: BillingResult,
        list: MutableList<SkuDetails>?
    ) {
        LogHub.debug("querySkuDetailsAsync: ${billingResult.responseCode}")
        when (billingResult.responseCode) {
            OK -> {
                // An OK response with a null or empty list is treated as a failure, so downstream
                // code can take the first element.
                if (list != null && list.isNotEmpty()) {
                    it.onSuccess(list)
                } else {
                    statusSubject.onNext(BillingError("SkuDetails are empty"))
                    it.onError(RuntimeException("SkuDetails are empty"))
                }

            }
            SERVICE_DISCONNECTED -> {
                // Starts a reconnect but still fails this request. The caller has to subscribe
                // again once the client is ready.
                connectIfNotReady()
                it.onError(RuntimeException("Restart connection service"))
            }
            BILLING_UNAVAILABLE -> {
                statusSubject.onNext(BillingError(billingResult.debugMessage))
                it.onError(RuntimeException("Billing unavailable"))
            }
            else -> {
                statusSubject.onNext(BillingError(billingResult.debugMessage))
                it.onError(RuntimeException("Some error happened"))
            }
        }
    }

    private fun isSubscriptionSupported(): Boolean {
        // This is a synchronous check against the connected client. Anything other than OK counts
        // as unsupported.
        val supportedResponse = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        return when (supportedResponse.responseCode) {
            OK -> {
                true
            }
            SERVICE_DISCONNECTED -> {
                connectIfNotReady()
                false
            }
            else -> {
                statusSubject.onNext(BillingError(supportedResponse.debugMessage))
                false
            }
        }
    }

    private fun launchBillingFlow(skuDetails: SkuDetails): Completable {
        return Completable.create {
            startBillingFlow(skuDetails, it)
        }
    }

    /**
     * Completes as soon as launchBillingFlow returns, without checking its response code.
     */
    private fun startBillingFlow(
        skuDetails: SkuDetails,
        completable: CompletableEmitter
    ) {
        val activity = activityProvider.activity
        LogHub.debug("activity is: ${activity?.javaClass?.simpleName}")
        if (activity == null) {
            completable.onError(RuntimeException("Activity is null"))
            return
        }

        val purchaseFlowRequest = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()

        billingClient.launchBillingFlow(activity, purchaseFlowRequest)
        completable.onComplete()
    }

    private fun queryActivePurchases() {
        LogHub.debug("queryPurchases")

        // The callback checks subscription support before looking at the list. purchaseResult is
        // not read.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { purchaseResult, purchases ->
            when {
                !isSubscriptionSupported() -> {
                    LogHub.debug("subscription is not supported")
                    setPurchaseInfo(EmptyPurchase())
                    statusSubject.onNext(SubscriptionNotSupported())
                }
                purchases.isEmpty() -> {
                    LogHub.debug("no purchases yet")
                    setPurchaseInfo(EmptyPurchase())
                    // The value is non-null because setPurchaseInfo stored it just above.
                    statusSubject.onNext(currentPurchaseInfo!!)
                }
                else -> {
                    // Only the first subscription is used. Any others in the list are ignored.
                    val purchase = purchases.first()
                    LogHub.debug("send purchase to subscription: $purchase")
                    setPurchaseInfo(ExistingPurchase(purchase))
                    statusSubject.onNext(currentPurchaseInfo!!)

                    // Unacknowledged purchases are handed to subscribers of purchases, who are
                    // expected to call getPurchaseFlow with the purchase token.
                    if (!purchase.isAcknowledged) {
                        LogHub.debug("purchase need some acknowledge...")
                        purchaseNeededSubject.onNext(purchase)
                    }
                }
            }
        }
    }



    private fun startSubscriptionFlow(skuDetails: List<SkuDetails>): Single<SkuDetails> {
        // Launches the flow for the first SKU returned, then emits that same SKU.
        val skuDetails = skuDetails.first()
        return launchBillingFlow(skuDetails)
            .andThen(Single.just(skuDetails))
    }

    private fun retryConnection() {
        // The delay doubles after each scheduled attempt. Attempts wait 1 s, 2 s, 4 s and so on up
        // to 512 s. The next doubling, 1,024,000 ms, is capped at 900,000 ms, so from the eleventh
        // attempt on each waits 15 minutes.
        mainHandler.postDelayed({ reconnectClient() }, retryDelayMs)
        retryDelayMs = min(retryDelayMs * 2, MAX_RETRY_DELAY_MS)
    }

    private fun reconnectClient() {

        // Unlike connectIfNotReady, this does not check isReady first.
        billingClient.startConnection(this)

    }

    private fun awaitPurchaseInfo(): Single<PurchaseInfo> {
        return Single.create {
            waitForPurchaseInfo(it)
        }
    }

    // Polls until billing setup or the purchase query has stored a result
    private fun waitForPurchaseInfo(singleEmitter: SingleEmitter<PurchaseInfo>) {
        // Checks the field every 100 ms and blocks the subscribing thread meanwhile. An interrupt
        // is swallowed and the loop keeps going until a value is set.
        val startWait = System.currentTimeMillis()
        LogHub.debug("wait for income subscription")
        do {
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
            }
        } while (currentPurchaseInfo == null)
        LogHub.debug("subscription received in ${System.currentTimeMillis() - startWait} ms")
        // The loop only exits once the field is non-null, so the assertion holds unless the field
        // is cleared, and no code here ever clears it.
        singleEmitter.onSuccess(currentPurchaseInfo!!)
    }

    /**
     * Every store passes an EmptyPurchase or an ExistingPurchase, despite the parameter name.
     */
    private fun setPurchaseInfo(empty: PurchaseInfo) {

        this.currentPurchaseInfo = empty
    }

    private fun runAcknowledge(purchaseToken: String, it: CompletableEmitter) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        // The result is reported back through handleAcknowledgeResult, which completes the emitter
        // or fails it and posts a BillingError.
        billingClient.acknowledgePurchase(params) { billingResult ->
            handleAcknowledgeResult(it, billingResult)
        }
    }
}
