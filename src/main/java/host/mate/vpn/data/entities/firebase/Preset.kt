package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName as JsonName

import java.io.Serializable

/**
 * Serializable holds only while every WebPage in values stays Serializable too.
 */
data class Preset(
    @JsonName("name") val name: String,
    @JsonName("explicitContent") val explicitContent: Boolean,
    @JsonName("values") val values: List<WebPage>
) : Serializable
