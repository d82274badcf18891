/*
 * Keeps each BusinessPreference value under its own key in a PreferenceStore. The default passed
 * to each getter matches what clear writes, so after clear every getter reads as it does on a
 * store with nothing saved.
 */
package app.prefs

import android.content.Context
import app.settings.PreferenceStore

class BusinessPrefs(context: Context) : PreferenceStore(context), BusinessPreference {

    override fun getVpnTimeExpiry(): Long = getLong2(VPN_TIME_EXPIRY, 0L)

    override fun setVpnTimeExpiry(expiry: Long) {
        putLong2(VPN_TIME_EXPIRY, expiry)
    }

    /**
     * Zero is the unset marker: a stored time of 0 or below reads as no first launch.
     */
    override fun hasFirstLaunchTime(): Boolean = getLong2(FIRST_LAUNCH_TIME, 0L) > 0L

    override fun setFirstLaunchTime(time: Long) {
        putLong2(FIRST_LAUNCH_TIME, time)
    }

    override fun isPrivacyAccepted(): Boolean = getBoolean2(PRIVACY_ACCEPTED, false)

    override fun setPrivacyAccepted() {
        putBoolean2(PRIVACY_ACCEPTED, true)
    }

    override fun getVpnConnectionNumber(): Int = getInt2(VPN_CONNECTION_NUMBER, 0)

    /**
     * Stores the number as given; counting up means reading it, adding one and writing it back.
     */
    override fun setVpnConnectionNumber(number: Int) {
        putInt2(VPN_CONNECTION_NUMBER, number)
    }

    override fun getBrowserSessionNumber(): Int = getInt2(BROWSER_SESSION_NUMBER, 0)

    override fun setBrowserSessionNumber(number: Int) {
        putInt2(BROWSER_SESSION_NUMBER, number)
    }

    override fun getBootSessionNumber(): Int = getInt2(BOOT_SESSION_NUMBER, 0)

    override fun setBootSessionNumber(number: Int) {
        putInt2(BOOT_SESSION_NUMBER, number)
    }

    /**
     * Writes defaults rather than removing keys; because the getters use the same defaults, the
     * outcome reads as empty.
     */
    override fun clear() {
        putLong2(VPN_TIME_EXPIRY, 0L)
        putLong2(FIRST_LAUNCH_TIME, 0L)
        putBoolean2(PRIVACY_ACCEPTED, false)
        putInt2(VPN_CONNECTION_NUMBER, 0)
        putInt2(BROWSER_SESSION_NUMBER, 0)
        putInt2(BOOT_SESSION_NUMBER, 0)
    }

    /**
     * Renaming a key leaves the value already stored under the old name unread.
     */
    companion object {
        private const val VPN_TIME_EXPIRY = "vpn_time_expiry"
        private const val FIRST_LAUNCH_TIME = "first_launch_time"
        private const val PRIVACY_ACCEPTED = "privacy_accepted"
        private const val VPN_CONNECTION_NUMBER = "vpn_connection_number"
        private const val BROWSER_SESSION_NUMBER = "browser_session_number"
        private const val BOOT_SESSION_NUMBER = "boot_session_number"
    }
}
