/*
 * Gson-mapped list of route strings read from the JSON "values" array, paired with its remote
 * config key and local file name.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

data class ExcludedRoutesRemoteConfig(
    @SerializedName("values") val values: List<String>,
) : RemoteConfigObject() {
    companion object {
        const val REMOTE_CONFIG_PATH = "excludedRoutesRemoteConfig"
        const val LOCAL_FILE_PATH = "excluded_routes_remote_config.json"
    }
}
