/*
 * Gson model of a network lookup reply: country, region, and autonomous system number with its
 * description.
 */
package host.mate.vpn.data.entities

import com.google.gson.annotations.SerializedName

data class IfConfig(

    @SerializedName("asn_country_code")
    val countryIso: String?,

    @SerializedName("region_code")
    val regionCode: String?,

    @SerializedName("asn")
    val asn: String?,

    @SerializedName("asn_description")
    val asnOrg: String?,
)
