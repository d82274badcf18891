/*
 * Declares reads and writes for the user id, referral code and device hash.
 */
package preferences

interface UserPreferences {

    fun setDeviceHashCode(code: Int)
    fun setUserId(id: String)
    fun getUserId(): String?
    fun getReferralCode(): String?
    fun setReferralCode(referralCode: String)
}
