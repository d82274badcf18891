/*
 * Gson-mapped subscription config: the product list and the identifier of the default product,
 * with its remote config key and local file name.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

data class SubscriptionRemoteConfig(
    @SerializedName("products") val products: List<Product>,
    @SerializedName("defaultProductIdentifier") val defaultProductIdentifier: String,
) : RemoteConfigObject() {
    companion object {
        const val REMOTE_CONFIG_PATH = "subscriptionRemoteConfig"
        const val LOCAL_FILE_PATH = "subscription_remote_config.json"
    }
}
