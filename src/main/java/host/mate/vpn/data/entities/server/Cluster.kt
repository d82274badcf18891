/*
 * Cluster record parsed by Gson from the SerializedName keys; name, excludedRoutes and
 * whitelistPackages start empty, stay mutable, and are outside data-class equality and hashCode.
 */
package host.mate.vpn.data.entities.server

import com.google.gson.annotations.SerializedName

data class Cluster(
    @SerializedName("uuid")
    val id: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("otp")
    val otp: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("port")
    val port: Int,
    @SerializedName("raw_ovpn")
    val rawOvpn: String

) {
    var name: String = ""
    var excludedRoutes: Array<String> = arrayOf()
    var whitelistPackages: Array<String> = arrayOf()
}
