/*
 * Checks that javaObjectType gives the java.lang wrapper for primitive classes, including
 * Void.TYPE and Long.TYPE once passed through kotlinClass, and leaves String unchanged, and that
 * kotlinClass maps String's Java class back to String::class.
 */
package classmap

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ClassMappingTest {

    @Test
    fun primitivesMapToTheirWrappersAndOthersPassThrough() {
        assertSame(java.lang.Integer::class.java, Int::class.javaObjectType)
        assertSame(java.lang.Boolean::class.java, Boolean::class.javaObjectType)
        assertSame(java.lang.Character::class.java, Char::class.javaObjectType)
        assertSame(java.lang.Double::class.java, Double::class.javaObjectType)
        assertSame(java.lang.Void::class.java, Void.TYPE.kotlinClass.javaObjectType)
        assertSame(String::class.java, String::class.javaObjectType)
        assertSame(java.lang.Long::class.java, java.lang.Long.TYPE.kotlinClass.javaObjectType)
        assertEquals(String::class, String::class.java.kotlinClass)
    }
}
