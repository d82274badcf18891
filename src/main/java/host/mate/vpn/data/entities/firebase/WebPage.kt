/*
 * Serializable web page entry with name, URL and favicon path, used as the elements of a Preset's
 * values.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WebPage(
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("favIconPath") val favIconPath: String,
) : Serializable
