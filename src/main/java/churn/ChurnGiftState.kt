/*
 * Reads and sets a one-way flag recording that the churn gift was shown.
 */
package churn

interface ChurnGiftState {
    fun isChurnGiftShown(): Boolean
    fun markChurnGiftShown()
}
