package app.platform

import app.random.RandomSource
import app.random.ThreadLocalRandomProvider

object RandomSourceFactory {
    /**
     * The platform's default source: each thread draws from its own java.util.Random.
     */
    fun create(): RandomSource = ThreadLocalRandomProvider()
}
