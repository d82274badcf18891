/*
 * Declares user registration, device saving and user-id lookup as Rx results, plus a synchronous
 * check for stored credentials.
 */
package user

import host.mate.vpn.data.entities.user.DeviceInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface UserRepository {
    fun register(deviceInfo: DeviceInfo): Single<String>

    fun saveDevice(deviceInfo: DeviceInfo): Completable

    fun getUserId(): Single<String>

    fun hasCredentials(): Boolean
}
