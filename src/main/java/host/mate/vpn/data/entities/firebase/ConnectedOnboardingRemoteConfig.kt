/*
 * Gson-mapped connected onboarding config: an enabled flag and the JSON "values" array read into
 * apps, with its remote config key and local file name.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

data class ConnectedOnboardingRemoteConfig(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("values") val apps: List<App>,
) : RemoteConfigObject() {
    companion object {
        const val REMOTE_CONFIG_PATH = "connectedOnboardingRemoteConfig"
        const val LOCAL_FILE_PATH = "connected_onboarding_remote_config.json"
    }
}
