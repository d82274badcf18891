package host.mate.vpn.data.entities.user

import com.google.gson.annotations.SerializedName as JsonName
import java.util.Date

/**
 * Reads the same "token" and "token_time" keys as User.
 */
data class AccessToken(
    @JsonName("token")
    val accessToken: String,

    @JsonName("token_time")
    val accessTokenValidUntil: Date
)
