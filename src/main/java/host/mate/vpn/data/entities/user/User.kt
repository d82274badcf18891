package host.mate.vpn.data.entities.user

import com.google.gson.annotations.SerializedName as JsonName
import java.util.Date

/**
 * Unlike in DeviceInfo, referralCode here is non-null, under the same "referalCode" key.
 */
data class User(
    @JsonName("uuid")
    val id: String,

    @JsonName("active")
    val active: Boolean,

    @JsonName("language")
    val language: String,

    @JsonName("token")
    val accessToken: String,

    @JsonName("token_time")
    val accessTokenValidUntil: Date,

    @JsonName("referalCode")
    val referralCode: String
)
