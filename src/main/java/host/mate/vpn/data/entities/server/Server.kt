package host.mate.vpn.data.entities.server

import com.google.gson.annotations.SerializedName as JsonKey

data class Server(
    @JsonKey("uuid")
    val id: String,
    @JsonKey("type")
    var type: String,
    @JsonKey("name")
    val name: String,
    @JsonKey("description")
    val description: String?,
    @JsonKey("iconStorageName")
    val iconStorageName: String?,
    @JsonKey("category")
    val category: Category,
    @JsonKey("protocolSettings")
    var protocolSettings: ProtocolSettings?,
    @JsonKey("countryISO")
    val countryISO: String,
) {

    /**
     * Kept out of the constructor, so equals, hashCode and copy ignore it.
     */
    var countryName: String = ""

    fun analyticsIdentifier() : String {
        return this.id
    }

    fun isFree() : Boolean {
        // Only the exact, case-sensitive "free" counts; any other type string is not free.
        return this.type == "free"
    }

    data class ProtocolSettings(
        @JsonKey("vpnProtocol")
        var vpnProtocol: String,
        @JsonKey("vpnPortProtocol")
        val vpnPortProtocol: String
    )

    data class Category(
        @JsonKey("name")
        val name: String,
        @JsonKey("weight")
        val weight: Float
    )
}
