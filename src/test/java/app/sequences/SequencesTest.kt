/*
 * Checks the sequence helpers. DropSequence folds a further drop into a single DropSequence and
 * pulls nothing until it is iterated. asSequence over an iterator allows only one iteration.
 * TransformingSequence runs its function once per next and never on hasNext.
 */
package app.sequences

import app.sequences.SequenceUtils.constrainOnce
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SequencesTest {

    @Test
    fun dropCombinesCountsAndSkipsLazily() {
        var pulled = 0
        val source = generateSequence(1) { it + 1 }.take(10).map { pulled++; it }
        val dropped = DropSequence(source, 3).drop(2)
        assertTrue(dropped is DropSequence)
        val iterator = dropped.iterator()
        // Creating the iterator pulled nothing; the first next skips 3 + 2 = 5 items and returns
        // 6.
        assertEquals(0, pulled)
        assertEquals(6, iterator.next())
        assertEquals(listOf(6, 7, 8, 9, 10), dropped.toList())
        // On overflow the counts are not added, and the wrapped sequence still drops everything
        assertEquals(emptyList<Int>(), DropSequence(source, Int.MAX_VALUE).drop(1).toList())
        assertTrue(runCatching { DropSequence(source, -1) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun constrainOnceHandsOutOneIterator() {
        val once = SequenceUtils.asSequence(listOf(1, 2).iterator())
        assertEquals(listOf(1, 2), once.toList())
        assertTrue(runCatching { once.iterator() }.exceptionOrNull() is IllegalStateException)
        // constrainOnce on a sequence that is already constrained returns that same sequence.
        assertSame(once, once.constrainOnce())

        var calls = 0
        val transformed = TransformingSequence(sequenceOf(1, 2)) { calls++; it * 10 }.iterator()
        transformed.hasNext(); transformed.hasNext()
        assertEquals(0, calls)
        assertEquals(10, transformed.next())
        assertEquals(1, calls)
    }
}
