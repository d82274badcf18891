/*
 * Implemented by BusinessPrefs, where clear writes each value back to its zero or false default.
 */
package app.prefs

/**
 * Free-time expiry, privacy acceptance, first launch and the session counters.
 */
interface BusinessPreference {
    fun getVpnTimeExpiry(): Long
    fun setVpnTimeExpiry(expiry: Long)
    fun hasFirstLaunchTime(): Boolean
    fun setFirstLaunchTime(time: Long)
    fun isPrivacyAccepted(): Boolean
    /**
     * Takes no argument, so acceptance can only be set to true; clear resets it.
     */
    fun setPrivacyAccepted()
    fun getVpnConnectionNumber(): Int
    fun setVpnConnectionNumber(number: Int)
    fun getBrowserSessionNumber(): Int
    fun setBrowserSessionNumber(number: Int)
    fun getBootSessionNumber(): Int
    fun setBootSessionNumber(number: Int)
    fun clear()
}
