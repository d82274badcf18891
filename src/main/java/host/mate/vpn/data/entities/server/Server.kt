/*
 * Server record parsed by Gson from the SerializedName keys, with nested protocol settings and
 * category; countryName sits outside the constructor, so it starts empty and is ignored by equals
 * and hashCode.
 */
package host.mate.vpn.data.entities.server

import com.google.gson.annotations.SerializedName

data class Server(
    @SerializedName("uuid")
    val id: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("iconStorageName")
    val iconStorageName: String?,
    @SerializedName("category")
    val category: Category,
    @SerializedName("protocolSettings")
    var protocolSettings: ProtocolSettings?,
    @SerializedName("countryISO")
    val countryISO: String,
) {

    var countryName: String = ""

    /**
     * Returns the uuid unchanged.
     */
    fun analyticsIdentifier() : String {
        return this.id
    }

    /**
     * Exact, case-sensitive match: a type of "Free" returns false.
     */
    fun isFree() : Boolean {
        return this.type == "free"
    }

    data class ProtocolSettings(
        @SerializedName("vpnProtocol")
        var vpnProtocol: String,
        @SerializedName("vpnPortProtocol")
        val vpnPortProtocol: String
    )

    data class Category(
        @SerializedName("name")
        val name: String,
        @SerializedName("weight")
        val weight: Float
    )
}
