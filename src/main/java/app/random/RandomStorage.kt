package app.random

import java.util.Random

/**
 * Holds one Random per thread, created on that thread's first get().
 */
class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
