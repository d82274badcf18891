/*
 * Checks Kotlin standard-library progressions, ranges and coercion. It covers where stepped
 * progressions end, overflow-free last elements across the whole Int range, and rejection of zero
 * or negative steps. It also covers equality and iteration of empty ranges, and coerceIn's
 * clamping and its rejection of an inverted bound.
 */
package app.ranges

import java.util.NoSuchElementException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RangesTest {

    private fun thrown(block: () -> Unit) = runCatching(block).exceptionOrNull()

    @Test
    fun progressionsEndExactlyOnTheirLastElement() {
        assertEquals(listOf(5, 4, 3), (5 downTo 3).toList())
        // Stepping down by 3 from 10 yields 10, 7, 4 and 1, and the stored step is negated to -3.
        assertEquals(listOf(10, 7, 4, 1), (10 downTo 1 step 3).toList())
        assertEquals(-3, (10 downTo 1 step 3).step)
        // The last element is snapped to the final value the step reaches, 1, 4, 7, so 8 is left
        // out.
        val upward = IntRange(1, 8) step 3
        assertEquals(7, upward.last)
        assertEquals(listOf(1, 4, 7), upward.toList())
        assertEquals(listOf(0, 1, 2), (0 until 3).toList())
        // The distance is computed without overflow across the whole Int range
        assertEquals(Int.MAX_VALUE - 1, IntProgression.fromClosedRange(Int.MIN_VALUE, Int.MAX_VALUE, 2).last)
        assertEquals(Int.MIN_VALUE + 1, IntProgression.fromClosedRange(Int.MAX_VALUE, Int.MIN_VALUE, -2).last)

        assertTrue(thrown { IntRange(1, 5) step 0 } is IllegalArgumentException)
        assertTrue(thrown { IntRange(1, 5) step -2 } is IllegalArgumentException)
        assertTrue(thrown { IntProgression.fromClosedRange(0, 1, 0) } is IllegalArgumentException)
    }

    @Test
    fun emptyRangesAreEqualAndIterateNothing() {
        assertTrue((0 until 0).isEmpty())
        assertTrue((1 downTo 2).isEmpty())
        assertEquals(IntRange.EMPTY, Int.MIN_VALUE until Int.MIN_VALUE)
        // Any two empty ranges are equal and share a hash whatever their bounds, so 5..2 equals
        // 1..0.
        assertEquals(IntRange(5, 2), IntRange(1, 0))
        assertEquals(IntRange(5, 2).hashCode(), IntRange(1, 0).hashCode())
        assertNotEquals(IntRange(1, 2), IntRange(1, 3))
        assertEquals("1..0", (0 until 0).let { IntRange.EMPTY.toString() })
        assertTrue(3 in IntRange(1, 3) && 4 !in IntRange(1, 3))

        val iterator = (1 downTo 2).iterator()
        assertFalse(iterator.hasNext())
        assertTrue(thrown { iterator.nextInt() } is NoSuchElementException)
    }

    @Test
    fun coerceAndMinMax() {
        assertEquals(5, 9.coerceIn(1, 5))
        assertEquals(1, (-3).coerceIn(1, 5))
        assertEquals(3, 3.coerceIn(1, 5))
        assertTrue(thrown { 3.coerceIn(5, 1) } is IllegalArgumentException)
        assertEquals(4, maxOf(4, 2))
        assertEquals(2L, minOf(4L, 2L))
    }
}
