package host.mate.vpn.data.entities.server

import com.google.gson.annotations.SerializedName as JsonKey

data class Cluster(
    @JsonKey("uuid")
    val id: String,
    @JsonKey("user_id")
    var userId: String,
    @JsonKey("otp")
    val otp: String,
    @JsonKey("address")
    val address: String,
    @JsonKey("port")
    val port: Int,
    @JsonKey("raw_ovpn")
    val rawOvpn: String

) {
    /**
     * Body properties: left out of equals, hashCode, toString and copy, and start empty.
     */
    var name: String = ""
    var excludedRoutes: Array<String> = arrayOf()
    var whitelistPackages: Array<String> = arrayOf()
}
