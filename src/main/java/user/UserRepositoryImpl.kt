package user

import api.ApiFactory
import app.prefs.ApiPreference
import host.mate.vpn.data.entities.user.DeviceInfo
import preferences.UserPreferences
import tb.b_2
import tb.p_2

class UserRepositoryImpl(
        private val apiFactory: ApiFactory,
        private val userPreference: UserPreferences,
        private val apiPreference: ApiPreference
) : UserRepository {

    companion object {
        private val ERR_USER_NOT_FOUND = RuntimeException("User is not initialized")
    }

    override fun register(deviceInfo: DeviceInfo): p_2<String> = apiFactory
        .createUserApi()
        .register(deviceInfo)
        .t {
            // The stored fields are written before the id is emitted, so subscribers can read them
            // at once.
            userPreference.userId = it.id
            userPreference.referralCode = it.referralCode
            // Records deviceInfo.hashCode() for the device that was just registered.
            userPreference.deviceHashCode = deviceInfo.hashCode()
            apiPreference.accessToken = it.accessToken

            it.id
        }

    /**
     * A missing user id is emitted as an empty string, not an error.
     */
    override fun getUserId(): p_2<String> = p_2.s(userPreference.userId ?: "")

    /**
     * Both fields must be non-null and non-empty; an empty string counts as missing.
     */
    override fun hasCredentials(): Boolean = !userPreference.userId.isNullOrEmpty() && !userPreference.referralCode.isNullOrEmpty()

    override fun saveDevice(deviceInfo: DeviceInfo): b_2
            = b_2.e()
}
