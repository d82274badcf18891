/*
 * Gson fills the token from the JSON key token and its expiry date from token_time.
 */
package host.mate.vpn.data.entities.user

import com.google.gson.annotations.SerializedName
import java.util.Date

data class AccessToken(
    @SerializedName("token")
    val accessToken: String,

    @SerializedName("token_time")
    val accessTokenValidUntil: Date
)
