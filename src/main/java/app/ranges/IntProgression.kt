package app.ranges

import app.util.map.IntIterator

/**
 * Ints from [first] towards the end in steps of [step]. [last] is the final element actually
 * reached, e.g. 1, 8 step 3 has last 7, so iteration ends on it exactly.
 */
open class IntProgression internal constructor(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        // step(n) negates the step for a descending progression, which overflows for MIN_VALUE
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Int = start

    val last: Int = lastElement(start, endInclusive, step)

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    companion object {
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression =
            IntProgression(rangeStart, rangeEnd, step)
    }
}

/**
 * Moves [end] back towards [start] by the remainder of their distance in steps. The distance is
 * taken in Long, so it cannot overflow even from MIN_VALUE to MAX_VALUE. An empty progression keeps
 * [end].
 */
private fun lastElement(start: Int, end: Int, step: Int): Int = when {
    step > 0 && start < end -> end - ((end.toLong() - start) % step).toInt()
    step < 0 && start > end -> end + ((start.toLong() - end) % -step.toLong()).toInt()
    else -> end
}
