/*
 * Exposes the current Activity, or null when none is available.
 */
package app.screen

import android.app.Activity

interface ActivityProvider {
    val activity: Activity?
}
