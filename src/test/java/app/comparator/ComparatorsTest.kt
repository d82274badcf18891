/*
 * Checks the comparator helpers by sorting small lists and comparing the result with a fixed
 * order. `combine` applies its selectors in turn, with nulls sorting first, and it rejects an
 * empty selector list. `compareValues` treats null as the smallest value. The natural and reverse
 * comparators reverse into each other's singleton instances.
 */
package app.comparator

import app.functional.ComparableSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ComparatorsTest {

    private data class Person(val name: String, val age: Int?)

    /**
     * Zoe and Bo tie at age 30, so the name selector has to break the tie. Al has a null age,
     * which tests where nulls go.
     */
    private val people = listOf(Person("Zoe", 30), Person("Al", null), Person("Bo", 30), Person("Cy", 25))

    @Test
    fun combineOrdersBySelectorsInTurnWithNullsFirst() {
        val byAgeThenName = combine({ (it as Person).age }, { (it as Person).name })
        /**
         * Trace: Al comes first because his age is null, then Cy at 25, then the tie at 30 is
         * ordered by name, so Bo comes before Zoe.
         */
        assertEquals(listOf("Al", "Cy", "Bo", "Zoe"), people.sortedWith(byAgeThenName).map { it.name })
        // The Java facade takes ComparableSelectors and gives the same order
        @Suppress("UNCHECKED_CAST")
        val fromJava = Comparators.combine(ComparableSelector { (it as Person).age }, ComparableSelector { (it as Person).name })
            as Comparator<Any?>
        assertEquals(listOf("Al", "Cy", "Bo", "Zoe"), people.sortedWith(fromJava).map { it.name })
        /**
         * Calling `combine` with no selectors at all must throw IllegalArgumentException.
         */
        assertTrue(runCatching { combine() }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun compareValuesAndNaturalOrder() {
        assertEquals(0, compareValues<String?>(null, null))
        assertTrue(compareValues(null, "a") < 0 && compareValues("a", null) > 0)
        assertTrue(Comparators.compareValues("a", "b") < 0)
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2).sortedWith(Comparators.naturalOrder()))
        assertEquals(listOf(3, 2, 1), listOf(3, 1, 2).sortedWith(naturalOrder<Int>().reversed()))
        // Reversing gives the singletons back, not wrappers
        assertSame(ReverseOrderComparator, naturalOrder<Int>().reversed())
        // Reversing twice returns the natural-order singleton itself.
        assertSame(NaturalOrderComparator, naturalOrder<Int>().reversed().reversed())
    }
}
