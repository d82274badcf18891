package user

import host.mate.vpn.data.entities.user.DeviceInfo
import tb.b_2
import tb.p_2

interface UserRepository {
    fun register(deviceInfo: DeviceInfo): p_2<String>

    fun saveDevice(deviceInfo: DeviceInfo): b_2

    fun getUserId(): p_2<String>

    /**
     * True only when the stored user id and referral code are both non-empty.
     */
    fun hasCredentials(): Boolean
}
