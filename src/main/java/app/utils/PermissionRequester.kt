package app.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runs an action once a runtime permission is held, asking the user for it first when needed.
 * Built while the fragment is constructed, since the permission launcher must be registered
 * before the fragment is created.
 */
class PermissionRequester(private val fragment: Fragment) {

    // The action waiting for the answer to the current request; a denied request drops it.
    private var pendingAction: (() -> Unit)? = null

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val action = pendingAction
        pendingAction = null
        if (granted) action?.invoke()
    }

    fun runWithPermission(permission: String, action: () -> Unit) {
        if (isGranted(permission)) {
            action()
        } else {
            pendingAction = action
            launcher.launch(permission)
        }
    }

    private fun isGranted(permission: String): Boolean {
        // From Android 10 apps write to the public Downloads through DownloadManager without
        // this permission, and from Android 13 it can no longer be granted at all.
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }
}
