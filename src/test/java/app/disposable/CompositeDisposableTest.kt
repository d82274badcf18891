/*
 * Tests CompositeDisposable and the Disposables factories with disposables that count their
 * dispose calls and can be set to throw. `add` and `remove` report true or false depending on
 * whether the item is held. Disposing the composite disposes each held item once, and later adds
 * are disposed at once. Failures are collected: a single one is rethrown as is, and several are
 * bundled into a CompositeException. The factory checks cover run-once behavior, the shared
 * disposed `empty()` instance and fresh `never()` instances.
 */
package app.disposable

import app.errors.CompositeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class CompositeDisposableTest {

    /**
     * Counts each call to `dispose`, reports disposed after the first call, and throws the given
     * error on every call when one is set.
     */
    private class Counting(private val error: RuntimeException? = null) : Disposable {
        var calls = 0
        override fun dispose() {
            calls++
            error?.let { throw it }
        }
        override fun isDisposed() = calls > 0
    }

    @Test
    fun addRemoveAndDisposeRules() {
        val composite = CompositeDisposable()
        val a = Counting()
        val b = Counting()
        val c = Counting()

        assertTrue(composite.add(a))
        assertTrue(composite.add(b))
        assertTrue(composite.add(c))
        assertFalse(a.isDisposed)

        // remove takes out without disposing; a second remove finds nothing
        assertTrue(composite.remove(a))
        // `a` was already taken out, so there is nothing left to remove.
        assertFalse(composite.remove(a))
        assertEquals(0, a.calls)

        // removeAndDispose disposes only what it held
        assertTrue(composite.removeAndDispose(b))
        assertEquals(1, b.calls)
        // `a` is no longer held, so `removeAndDispose` returns false and does not touch it.
        assertFalse(composite.removeAndDispose(a))
        assertEquals(0, a.calls)

        composite.dispose()
        assertTrue(composite.isDisposed)
        assertEquals(1, c.calls)
        composite.dispose()
        // A second `dispose` on the composite does nothing, so `c` is still at one call.
        assertEquals(1, c.calls)

        // once disposed, an incoming item is disposed instead of held
        val late = Counting()
        // Once the composite is disposed, `add` returns false and disposes the item on the spot.
        assertFalse(composite.add(late))
        assertEquals(1, late.calls)
        assertFalse(composite.remove(late))
    }

    @Test
    fun disposeReachesEveryItemAndRethrowsFailures() {
        val boom = IllegalStateException("one")
        val single = CompositeDisposable()
        val ok = Counting()
        // The throwing item is added before `ok`, and `ok` still gets disposed afterwards.
        single.add(Counting(boom))
        single.add(ok)
        try {
            single.dispose()
            fail()
        } catch (e: IllegalStateException) {
            // A single failure is rethrown as the same exception object, not wrapped.
            assertSame(boom, e)
        }
        assertEquals(1, ok.calls)

        val double = CompositeDisposable()
        double.add(Counting(IllegalStateException("a")))
        double.add(Counting(IllegalArgumentException("b")))
        try {
            double.dispose()
            fail()
        } catch (e: CompositeException) {
            // Two failures arrive as suppressed exceptions of one CompositeException. The messages
            // are sorted so the check does not depend on the order.
            assertEquals(listOf("a", "b"), e.suppressed.map { it.message!! }.sorted())
        }
    }

    @Test
    fun disposablesFactories() {
        var runs = 0
        val d = Disposables.fromRunnable { runs++ }
        assertFalse(d.isDisposed)
        d.dispose()
        d.dispose()
        // The runnable runs only on the first `dispose`.
        assertEquals(1, runs)
        assertTrue(d.isDisposed)

        // empty() is the shared, already-disposed instance; never() is a fresh live one
        assertTrue(Disposables.empty().isDisposed)
        assertSame(Disposables.empty(), Disposables.empty())
        val never = Disposables.never()
        assertFalse(never.isDisposed)
        // Each call to `never()` returns a new instance.
        assertNotSame(never, Disposables.never())

        try {
            // A null argument is rejected with a NullPointerException whose message names the
            // parameter.
            CompositeDisposable().add(null)
            fail()
        } catch (e: NullPointerException) {
            assertEquals("d is null", e.message)
        }
    }
}
