/*
 * Stores the churn gift flag through the inherited preference helpers under one key, so it reads
 * false until markChurnGiftShown saves true.
 */
package churn

import android.content.Context
import app.settings.PreferenceStore

class ChurnGiftStore(context: Context) : PreferenceStore(context), ChurnGiftState {

    override fun isChurnGiftShown(): Boolean {
        return getBoolean2(IS_CHURN_GIFT_SHOWN, false)
    }

    override fun markChurnGiftShown() {
        putBoolean2(IS_CHURN_GIFT_SHOWN, true)
    }

    companion object {
        private const val IS_CHURN_GIFT_SHOWN = "is_churn_gift_shown"
    }
}
