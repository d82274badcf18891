package host.mate.vpn.data.entities.user

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The key is spelled "referalCode"; referralCode is the only var, and it defaults to null.
 */
data class DeviceInfo(
    @JsonName("deviceId")
    val deviceId: String,

    @JsonName("appsflyerId")
    val appsflyerId: String?,

    @JsonName("advertiserId")
    val advertiserId: String?,

    @JsonName("firebaseToken")
    val firebaseToken: String,

    @JsonName("firebaseAppInstanceId")
    val firebaseAppInstanceId: String,

    @JsonName("language")
    val language: String,

    @JsonName("regionCode")
    val regionCode: String?,

    @JsonName("referalCode")
    var referralCode: String? = null
)
