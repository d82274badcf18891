package app.sequences

import java.util.concurrent.atomic.AtomicReference

// Hands out the wrapped sequence's iterator only once; later calls fail.
class ConsumeOnceSequence<T>(sequence: Sequence<T>): Sequence<T> {
    private val sequence: AtomicReference<Sequence<T>?> = AtomicReference(sequence)

    /**
     * getAndSet swaps in null atomically, so among concurrent callers exactly one receives the
     * iterator.
     */
    override fun iterator(): Iterator<T> = sequence.getAndSet(null)?.iterator()
        ?: error("This sequence can be consumed only once.")
}
