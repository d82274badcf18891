package app.random

import java.util.Random

/**
 * A RandomSource backed by a java.util.Random that subclasses supply on each call.
 */
abstract class RandomProvider : RandomSource() {
    abstract fun getRandom(): Random

    override fun nextInt(): Int = getRandom().nextInt()

    // Bound is exclusive; java.util.Random throws IllegalArgumentException when it is not positive.
    override fun nextInt(bound: Int): Int = getRandom().nextInt(bound)
}
