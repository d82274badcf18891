/*
 * Supplies typed configuration objects as RxJava Singles, each fetched from Firebase Remote Config
 * and parsed with Gson, falling back to a JSON file in the app's assets when the fetch or parse
 * fails. Subscribing to any config Single runs configureAndFetch, which applies fetch settings and
 * calls fetchAndActivate; the key is read only inside its completion callback and then emitted.
 * fetchApiUrl follows the same fetch path for a plain string, logs it and stores it through
 * ApiPreference. The worker methods are extension functions in the private companion so they can
 * reach the instance's private Firebase client, context and shared Gson parser.
 */
package app.remoteconfig

import android.content.Context
import app.logging.LogHub
import app.prefs.ApiPreference
import attribution2.Environment
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import host.mate.vpn.data.entities.firebase.AdMonetizationRemoteConfig
import host.mate.vpn.data.entities.firebase.AdProviderRemoteConfig
import host.mate.vpn.data.entities.firebase.AdRewardsRemoteConfig
import host.mate.vpn.data.entities.firebase.BrowserRemoteConfig
import host.mate.vpn.data.entities.firebase.BusinessFlowRemoteConfig
import host.mate.vpn.data.entities.firebase.ConnectedOnboardingRemoteConfig
import host.mate.vpn.data.entities.firebase.ExcludedRoutesRemoteConfig
import host.mate.vpn.data.entities.firebase.RemoteConfigObject
import host.mate.vpn.data.entities.firebase.SubscriptionRemoteConfig
import host.mate.vpn.data.entities.firebase.TutorialRemoteConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * env only chooses the minimum fetch interval in configureAndFetch, and context is used only to
 * open bundled assets.
 */
class RemoteConfigRepository(
    private val context: Context,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val apiPreference: ApiPreference,
    private val env: Environment,
) : RemoteConfigSource {

    // Each config is read from the remote config first, with the bundled asset file as the alternative.
    override val tutorialConfig: Single<TutorialRemoteConfig>
        get() = getRemoteConfigObject<TutorialRemoteConfig>(TutorialRemoteConfig::class.java, "tutorialRemoteConfig")
            .onErrorResumeWith(getLocalConfigObject<TutorialRemoteConfig>(TutorialRemoteConfig::class.java, "tutorial_remote_config.json"))

    override val browserConfig: Single<BrowserRemoteConfig>
        get() = getRemoteConfigObject<BrowserRemoteConfig>(BrowserRemoteConfig::class.java, "browserRemoteConfig")
            .onErrorResumeWith(getLocalConfigObject<BrowserRemoteConfig>(BrowserRemoteConfig::class.java, "browser_remote_config.json"))

    override val adProviderConfig: Single<AdProviderRemoteConfig>
        get() = getRemoteConfigObject<AdProviderRemoteConfig>(AdProviderRemoteConfig::class.java, "adProviderRemoteConfig")
            .onErrorResumeWith(getLocalConfigObject<AdProviderRemoteConfig>(AdProviderRemoteConfig::class.java, "ad_provider_remote_config.json"))

    override val subscriptionConfig: Single<SubscriptionRemoteConfig>
        get() = getRemoteConfigObject<SubscriptionRemoteConfig>(SubscriptionRemoteConfig::class.java, "subscriptionRemoteConfig")
            .onErrorResumeWith(getLocalConfigObject<SubscriptionRemoteConfig>(SubscriptionRemoteConfig::class.java, "subscription_remote_config.json"))

    override val excludedRoutesConfig: Single<ExcludedRoutesRemoteConfig>
        get() = getRemoteConfigObject<ExcludedRoutesRemoteConfig>(ExcludedRoutesRemoteConfig::class.java, "excludedRoutesRemoteConfig")
            .onErrorResumeWith(getLocalConfigObject<ExcludedRoutesRemoteConfig>(ExcludedRoutesRemoteConfig::class.java, "excluded_routes_remote_config.json"))

    override val adMonetizationConfig: Single<AdMonetizationRemoteConfig>
        get() = getRemoteConfigObject<AdMonetizationRemoteConfig>(AdMonetizationRemoteConfig::class.java, "adMonetizationRemoteConfig")
            .onErrorResumeWith(getLocalConfigObject<AdMonetizationRemoteConfig>(AdMonetizationRemoteConfig::class.java, "ad_monetization_remote_config.json"))

    override val adRewardsConfig: Single<AdRewardsRemoteConfig>
        get() = getRemoteConfigObject<AdRewardsRemoteConfig>(AdRewardsRemoteConfig::class.java, "adRewardsRemoteConfig")
            .onErrorResumeWith(getLocalConfigObject<AdRewardsRemoteConfig>(AdRewardsRemoteConfig::class.java, "ad_rewards_remote_config.json"))

    override val connectedOnboardingConfig: Single<ConnectedOnboardingRemoteConfig>
        get() = getRemoteConfigObject<ConnectedOnboardingRemoteConfig>(
            ConnectedOnboardingRemoteConfig::class.java,
            "connectedOnboardingRemoteConfig",
        ).onErrorResumeWith(
            getLocalConfigObject<ConnectedOnboardingRemoteConfig>(
                ConnectedOnboardingRemoteConfig::class.java,
                "connected_onboarding_remote_config.json",
            ),
        )

    /**
     * The remote key and the asset file name are independent strings: the key here ends in _1_2_1
     * while the asset name does not.
     */
    override val businessFlowConfig: Single<BusinessFlowRemoteConfig>
        get() = getRemoteConfigObject<BusinessFlowRemoteConfig>(BusinessFlowRemoteConfig::class.java, "businessFlowRemoteConfig_1_2_1")
            .onErrorResumeWith(getLocalConfigObject<BusinessFlowRemoteConfig>(BusinessFlowRemoteConfig::class.java, "business_flow_remote_config.json"))

    /**
     * Assigned once in the init block and shared by remote and asset parsing; the config getters
     * run only on access, after construction.
     */
    private val parser: Gson

    /**
     * Has no asset fallback: a failed fetch reaches the subscriber as an error and nothing is
     * saved, while a successful fetch saves whatever string is stored under the "apiUrl" key.
     */
    override fun fetchApiUrl(): Completable =
        getRemoteConfigString("apiUrl")
            .doOnSuccess { url -> logApiUrl(url) }
            .map { url -> saveApiUrl(url) }
            .ignoreElement()

    /**
     * Returns its input so it can sit inside map before ignoreElement drops the value.
     */
    private fun saveApiUrl(url: String): String {
        this.apiPreference.setApiUrl(url)
        return url
    }

    /**
     * Single.create defers the work, so every subscription starts its own Firebase fetch.
     */
    private fun getRemoteConfigString(path: String): Single<String> = Single.create<String> { singleEmitter -> fetchRemoteString(path, singleEmitter) }

    /**
     * Shared by string and object fetches; onComplete receives the fetchAndActivate task whether
     * it succeeded or failed, and the caller must check isSuccessful before reading values.
     */
    private fun configureAndFetch(
        firebaseRemoteConfig: FirebaseRemoteConfig,
        onComplete: (task: Task<Boolean>) -> Unit,
    ) {
        // In PROD, a fetch within 600 seconds of the last one is served from cached values;
        // elsewhere, 0 makes every call go to the server.
        val intervalInSeconds: Long = if (env == Environment.PROD) 600 else 0
        val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings
            .Builder()
            .setMinimumFetchIntervalInSeconds(intervalInSeconds)
            .setFetchTimeoutInSeconds(13)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // Only after this task completes may getString see newly activated values, which is why
        // the caller reads the key inside the callback.
        firebaseRemoteConfig
            .fetchAndActivate()
            .addOnCompleteListener { task -> onComplete(task) }
    }

    /**
     * Built eagerly by each config getter but, being Single.create, reads the asset only if
     * subscribed, which onErrorResumeWith does only after the remote Single fails.
     */
    private fun <T : RemoteConfigObject> getLocalConfigObject(
        clazz: Class<T>,
        filePath: String,
    ): Single<T> =
        Single.create<T> { singleEmitter ->
            loadLocalConfig(clazz, filePath, singleEmitter)
        }

    /**
     * Emits the parsed object or an error; errors from the fetch or from Gson both route the
     * caller to the asset fallback.
     */
    private fun <T : RemoteConfigObject> getRemoteConfigObject(
        clazz: Class<T>,
        path: String,
    ): Single<T> = Single.create<T> { singleEmitter -> fetchRemoteObject(clazz, path, singleEmitter) }

    /**
     * Private members of the outer class stay reachable here, so these extensions can use
     * configureAndFetch, parser and the constructor properties.
     */
    private companion object {

        private fun logApiUrl(apiUrl: String) {
            LogHub.forest.debug("api url: $apiUrl")
        }

        /**
         * Emits exactly one result per call, either the raw string for path or an IOException when
         * the fetch task fails; the task's own exception is only logged.
         */
        private fun RemoteConfigRepository.fetchRemoteString(
            path: String,
            singleEmitter: SingleEmitter<String>,
        ) {
            LogHub.forest.debug("fetch from " + path)
            // Start time for the elapsed-time log; it includes the settings call and the network
            // round trip.
            val t: Long = System.currentTimeMillis()
            this.configureAndFetch(this.firebaseRemoteConfig) { task: Task<Boolean> ->
                if (!task.isSuccessful()) {
                    LogHub.forest.debug("task completed with exception: " + task.getException())
                    singleEmitter.onError(IOException("Failed to fetch config"))
                    // Returning here keeps the callback from also reading the key and calling
                    // onSuccess after onError.
                    return@configureAndFetch
                }
                val rawData: String = this.firebaseRemoteConfig.getString(path)
                LogHub.forest.debug("fetched in " + (System.currentTimeMillis() - t) + " ms")
                singleEmitter.onSuccess(rawData)
            }
        }

        /**
         * The file must sit at the asset root, since only assets.list("") is searched; a missing
         * file and any read or parse failure each become an IOException with its own message.
         */
        private fun <T : RemoteConfigObject> RemoteConfigRepository.loadLocalConfig(
            clazz: Class<T>,
            filePath: String,
            singleEmitter: SingleEmitter<T>,
        ) {
            LogHub.forest.debug("fetch " + clazz.simpleName + " from local file " + filePath)
            val assets = this.context.assets
            // A null listing is treated as an empty array, so it ends in the file-not-found error
            // rather than a crash.
            if (!(assets.list("") ?: arrayOfNulls<String>(0)).contains(filePath)) {
                singleEmitter.onError(IOException("Failed to fetch local config: file not found"))
                return
            }
            try {
                val inputStream = assets.open(filePath)
                val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                // use closes the reader, and with it the asset stream, even if readText throws.
                val json = reader.use { it.readText() }
                val config: T = parser.fromJson(json, clazz)
                singleEmitter.onSuccess(config)
            } catch (e: Exception) {
                // Read errors from the stream also land here, so this message covers more than bad
                // JSON.
                singleEmitter.onError(IOException("Failed to fetch local config: file is malformed json"))
            }
        }

        /**
         * Same flow as fetchRemoteString, but the raw value is logged in full and parsed into
         * clazz before emitting; parse failures are passed on as they are, not wrapped in
         * IOException.
         */
        private fun <T : RemoteConfigObject> RemoteConfigRepository.fetchRemoteObject(
            clazz: Class<T>,
            path: String,
            singleEmitter: SingleEmitter<T>,
        ) {
            LogHub.forest.debug("fetch " + clazz.simpleName + " from " + path)
            val t: Long = System.currentTimeMillis()
            this.configureAndFetch(this.firebaseRemoteConfig) { task: Task<Boolean> ->
                if (!task.isSuccessful()) {
                    LogHub.forest.debug("task completed with exception: " + task.getException())
                    singleEmitter.onError(IOException("Failed to fetch config"))
                    return@configureAndFetch
                }
                val rawData: String = this.firebaseRemoteConfig.getString(path)
                // Logs the entire remote value at debug level, which can be long for large
                // configs.
                LogHub.forest.debug("raw data is: " + rawData)
                val config: T = try {
                    this.parser.fromJson(rawData, clazz)
                } catch (e: Exception) {
                    // A malformed value fails the Single, so the caller falls back to the asset.
                    singleEmitter.onError(e)
                    return@configureAndFetch
                }
                LogHub.forest.debug(clazz.simpleName + " fetched in " + (System.currentTimeMillis() - t) + " ms")
                singleEmitter.onSuccess(config)
            }
        }
    }

    /**
     * Runs after the property declarations above, so parser is set before any method can use it.
     */
    init {
        this.parser = Gson()
    }
}
