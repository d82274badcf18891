/*
 * Describes an app entry with icon, image and link fields read by Gson, and is Serializable for
 * Java serialization.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class App(
    @SerializedName("iconName") val iconName: String,
    @SerializedName("imageType") val imageType: String,
    @SerializedName("imageValue") val imageValue: String,
    @SerializedName("appLink") val appLink: String?,
    @SerializedName("appLinkFallbackUrl") val appLinkFallbackUrl: String,
    @SerializedName("explicitContent") val explicitContent: Boolean
) : Serializable {
    /**
     * Sums three hash codes, wrapping on Int overflow; the link fields and explicitContent do not
     * change the id.
     */
    val id: Int
        get() = (iconName.hashCode() + imageType.hashCode() + imageValue.hashCode())
}
