/*
 * Holds device identifiers and settings that Gson maps to JSON. The nullable fields may be absent.
 */
package host.mate.vpn.data.entities.user

import com.google.gson.annotations.SerializedName

/**
 * referralCode is the only var and defaults to null, so it can be set after construction. Its JSON
 * key is spelled referalCode.
 */
data class DeviceInfo(
    @SerializedName("deviceId")
    val deviceId: String,

    @SerializedName("appsflyerId")
    val appsflyerId: String?,

    @SerializedName("advertiserId")
    val advertiserId: String?,

    @SerializedName("firebaseToken")
    val firebaseToken: String,

    @SerializedName("firebaseAppInstanceId")
    val firebaseAppInstanceId: String,

    @SerializedName("language")
    val language: String,

    @SerializedName("regionCode")
    val regionCode: String?,

    @SerializedName("referalCode")
    var referralCode: String? = null
)
