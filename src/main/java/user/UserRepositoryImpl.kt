/*
 * Registers users through the user API and stores the response. register saves the id, referral
 * code, a device hash and the access token in preferences, then emits the id. Later reads come
 * from those same preferences.
 */
package user

import api.ApiFactory
import app.prefs.ApiPreference
import host.mate.vpn.data.entities.user.DeviceInfo
import preferences.UserPreferences
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class UserRepositoryImpl(
        private val apiFactory: ApiFactory,
        private val userPreference: UserPreferences,
        private val apiPreference: ApiPreference
) : UserRepository {

    companion object {
        private val ERR_USER_NOT_FOUND = RuntimeException("User is not initialized")
    }

    override fun register(deviceInfo: DeviceInfo): Single<String> = apiFactory
        .createUserApi()
        .register(deviceInfo)
        .map {
            // These writes run inside map, so they happen only when the Single is subscribed and
            // the API call succeeds; an error skips all of them.
            userPreference.setUserId(it.id)
            userPreference.setReferralCode(it.referralCode)
            userPreference.setDeviceHashCode(deviceInfo.hashCode())
            apiPreference.setAccessToken(it.accessToken)

            it.id
        }

    /**
     * The id is read when this method is called, not on subscription, and with no stored id it
     * emits an empty string rather than failing.
     */
    override fun getUserId(): Single<String> = Single.just(userPreference.getUserId() ?: "")

    /**
     * True only when both the stored id and the stored referral code are non-null and non-empty.
     */
    override fun hasCredentials(): Boolean = !userPreference.getUserId().isNullOrEmpty() && !userPreference.getReferralCode().isNullOrEmpty()

    /**
     * Completes at once without using deviceInfo.
     */
    override fun saveDevice(deviceInfo: DeviceInfo): Completable
            = Completable.complete()
}
