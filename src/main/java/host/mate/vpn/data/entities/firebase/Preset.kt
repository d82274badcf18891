/*
 * Serializable named list of web pages parsed from JSON, with a flag for explicit content.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Preset(
    @SerializedName("name") val name: String,
    @SerializedName("explicitContent") val explicitContent: Boolean,
    @SerializedName("values") val values: List<WebPage>
) : Serializable
