/*
 * Implements the user preference calls by storing the user id, referral code and a device hash
 * under fixed keys through PreferenceStore helpers.
 */
package preferences

import android.content.Context
import app.settings.PreferenceStore

class SharedPrefsUserPreferences(context: Context) : UserPreferences,
    PreferenceStore(context) {

    /**
     * No getter exists here, so the hash is only ever written.
     */
    override fun setDeviceHashCode(code: Int) {
        putInt2(DEVICE_HASH_CODE, code)
    }

    override fun setUserId(id: String) {
        putString2(USER_ID, id)
    }

    override fun getUserId(): String? {
        // Returns null when no id has been saved yet.
        return getString2(USER_ID, null)
    }

    override fun getReferralCode(): String? {
        return getString2(SHARABLE_REFERRAL_CODE, null)
    }

    override fun setReferralCode(referralCode: String) {
        putString2(SHARABLE_REFERRAL_CODE, referralCode)
    }

    companion object {

        private const val DEVICE_HASH_CODE = "device_info_hash_code"
        private const val USER_ID = "user_id"
        private const val SHARABLE_REFERRAL_CODE = "sharable_referral_code"
    }
}
