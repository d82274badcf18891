/*
 * Holds an account record mapped by Gson. It reads the same token and token_time keys as
 * AccessToken. Unlike DeviceInfo, its referralCode (key referalCode) is non-null.
 */
package host.mate.vpn.data.entities.user

import com.google.gson.annotations.SerializedName
import java.util.Date

data class User(
    @SerializedName("uuid")
    val id: String,

    @SerializedName("active")
    val active: Boolean,

    @SerializedName("language")
    val language: String,

    @SerializedName("token")
    val accessToken: String,

    @SerializedName("token_time")
    val accessTokenValidUntil: Date,

    @SerializedName("referalCode")
    val referralCode: String
)
