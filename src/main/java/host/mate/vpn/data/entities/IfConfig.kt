package host.mate.vpn.data.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are nullable, so absent values come through as null.
 */
data class IfConfig(

    @c_2("asn_country_code")
    val countryIso: String?,

    @c_2("region_code")
    val regionCode: String?,

    @c_2("asn")
    val asn: String?,

    @c_2("asn_description")
    val asnOrg: String?,
)
