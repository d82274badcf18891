/*
 * Checks that every LogHub call form reaches logging. A Timber tree planted for the first test
 * records each line's priority and message and keeps any throwable. A LogHub.LogTree planted
 * through LogHub.plant records which of its overrides each call lands in, and the second test
 * asserts TimberTree is still first in LogHub.trees afterwards. The first test uproots its tree in
 * finally so that later tests do not see an extra tree.
 */
package app.logging

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import timber.log.Timber

class LogHubTest {

    @Test
    fun everyCallFormReachesAPlantedTimberTree() {
        val lines = mutableListOf<Pair<Int, String>>()
        var thrown: Throwable? = null
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                lines += priority to message
                if (t != null) thrown = t
            }
        }
        Timber.plant(tree)
        try {
            val failure = RuntimeException("boom")
            // The format arguments are applied before the tree sees the message: "value %d" with 7
            // arrives as "value 7".
            LogHub.debug("value %d", 7)
            LogHub.forest.log("forest log")
            LogHub.forest.debug("forest debug")
            LogHub.forest.info("info")
            LogHub.log("log")
            LogHub.logDebug("logDebug")
            LogHub.e("e line")
            // Only a throwable is passed here, so the test checks just this line's priority and
            // that the same exception object reached the tree.
            LogHub.error(failure)

            assertEquals(Log.DEBUG to "value 7", lines[0])
            assertEquals(Log.DEBUG to "forest log", lines[1])
            assertEquals(Log.DEBUG to "forest debug", lines[2])
            assertEquals(Log.INFO to "info", lines[3])
            assertEquals(Log.DEBUG to "log", lines[4])
            assertEquals(Log.DEBUG to "logDebug", lines[5])
            assertEquals(Log.ERROR to "e line", lines[6])
            assertEquals(Log.ERROR, lines[7].first)
            assertSame(failure, thrown)
            // Exactly eight lines were recorded, so no call form logs twice.
            assertEquals(8, lines.size)
        } finally {
            Timber.uproot(tree)
        }
    }

    @Test
    fun plantedLogTreeGetsCallsNextToTimber() {
        val seen = mutableListOf<String>()
        LogHub.plant(object : LogHub.LogTree() {
            override fun debug(message: String?, vararg args: Any?) { seen += "d:$message" }
            override fun info(message: String?, vararg args: Any?) { seen += "i:$message" }
            override fun error(t: Throwable?) { seen += "t:${t?.message}" }
            override fun error(message: String?, vararg args: Any?) { seen += "e:$message" }
        })
        LogHub.forest.log("a")
        LogHub.e("b")
        LogHub.error(IllegalStateException("c"))
        assertEquals(listOf("d:a", "e:b", "t:c"), seen)
        assertSame(LogHub.TimberTree, LogHub.trees[0])
    }
}
