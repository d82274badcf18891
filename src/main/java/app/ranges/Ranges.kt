/*
 * Extension helpers for building int progressions and ranges, clamping a value, and picking the
 * larger or smaller of two numbers.
 */
package app.ranges

fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Empty bounds are rejected before clamping; for example 7.coerceIn(0, 5) gives 5 and
    // -2.coerceIn(0, 5) gives 0.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}


infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}


infix fun IntProgression.step(step: Int): IntProgression {
    RangesKtBase.checkStepIsPositive(step > 0, step)
    // The step keeps the receiver's direction, so (10 downTo 1) step 3 builds a progression with
    // step -3.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}


infix fun Int.until(to: Int): IntRange {
    // Computing to - 1 would overflow at Int.MIN_VALUE, so that case returns the empty range; 3
    // until 3 gives 3..2, which is also empty.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}





fun maxOf(a: Int, b: Int): Int {
    return if (a >= b) a else b
}

fun maxOf(a: Long, b: Long): Long {
    return if (a >= b) a else b
}

fun minOf(a: Int, b: Int): Int {
    return if (a <= b) a else b
}

fun minOf(a: Long, b: Long): Long {
    return if (a <= b) a else b
}
