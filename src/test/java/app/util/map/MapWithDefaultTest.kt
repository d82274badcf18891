package app.util.map

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class MapWithDefaultTest {

    @Test
    fun withDefaultUnwrapsAndViewsTheDelegate() {
        val source = mutableMapOf("a" to 1)
        val first = source.withDefault { 0 }
        val second = first.withDefault { -1 }
        // The second wrapper wraps the original map, not the first wrapper
        assertSame(source, (second as DefaultValueMap<*, *>).delegate)
        assertEquals(source, second)
        assertEquals(source.hashCode(), second.hashCode())
        // get does not apply the default
        assertNull(second["missing"])
        source["b"] = 2
        assertEquals(2, second["b"])
        assertEquals(setOf("a", "b"), second.keys)
    }
}
