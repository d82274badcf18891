/*
 * Throws IllegalArgumentException naming the step whenever a step check fails.
 */
package app.ranges

internal object RangesKtBase {
    fun checkStepIsPositive(isPositive: Boolean, step: Number) {
        if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
    }
}
