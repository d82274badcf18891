package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

data class App(
    @c_2("iconName") val iconName: String,
    @c_2("imageType") val imageType: String,
    @c_2("imageValue") val imageValue: String,
    @c_2("appLink") val appLink: String?,
    @c_2("appLinkFallbackUrl") val appLinkFallbackUrl: String,
    @c_2("explicitContent") val explicitContent: Boolean
) : Serializable {
    /**
     * Sums three hash codes, so the sum can wrap on overflow and different apps may share an id.
     */
    val id: Int
        get() = (iconName.hashCode() + imageType.hashCode() + imageValue.hashCode())
}
