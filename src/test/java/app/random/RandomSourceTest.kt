/*
 * Checks RandomSource's bounds and spread: 1000 draws below 10 all fall in 0..9 and take more than
 * five distinct values, and a bound of 0 is rejected. It also checks that
 * ThreadLocalRandomProvider returns the same Random on repeated calls from one thread and a
 * different one on another thread.
 */
package app.random

import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class RandomSourceTest {

    @Test
    fun defaultSourceDrawsBoundedValuesFromAPerThreadRandom() {
        val draws = List(1_000) { RandomSource.nextInt(10) }
        assertTrue(draws.all { it in 0 until 10 })
        assertTrue(draws.toSet().size > 5)
        assertTrue(List(20) { RandomSource.nextInt() }.toSet().size > 1)
        assertTrue(runCatching { RandomSource.nextInt(0) }.exceptionOrNull() is IllegalArgumentException)

        val provider = ThreadLocalRandomProvider()
        assertSame(provider.getRandom(), provider.getRandom())
        val other = AtomicReference<java.util.Random>()
        Thread { other.set(provider.getRandom()) }.apply { start(); join() }
        assertNotSame(provider.getRandom(), other.get())
    }
}
