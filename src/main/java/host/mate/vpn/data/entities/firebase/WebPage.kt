package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName as JsonName

import java.io.Serializable

/**
 * Must stay Serializable, because Preset carries a list of these.
 */
data class WebPage(
    @JsonName("name") val name: String,
    @JsonName("url") val url: String,
    @JsonName("favIconPath") val favIconPath: String,
) : Serializable
