/*
 * Wraps the Preset list from the "presets" JSON key, with a local file name and a remote config
 * key.
 */
package host.mate.vpn.data.entities.firebase

import com.google.gson.annotations.SerializedName

data class BrowserRemoteConfig(
    @SerializedName("presets") val presets: List<Preset>
) : RemoteConfigObject() {
    companion object {
        const val LOCAL_FILE_PATH = "browser_remote_config.json"
        const val REMOTE_CONFIG_PATH = "browserRemoteConfig"
    }
}
