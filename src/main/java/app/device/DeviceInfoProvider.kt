/*
 * Declares where a device's DeviceInfo comes from, delivered as a Single.
 */
package app.device

import host.mate.vpn.data.entities.user.DeviceInfo
import io.reactivex.rxjava3.core.Single

interface DeviceInfoProvider {
    fun getDeviceInfo(): Single<DeviceInfo>
}
