/*
 * Turns a bare iterator into a sequence and guards sequences so that their iterator can be
 * obtained only once.
 */
package app.sequences

object SequenceUtils: SequenceBase() {
    fun <T> asSequence(iterator: Iterator<T>): Sequence<T> {
        return object: Sequence<T> {
            override fun iterator(): Iterator<T> = iterator
        }.constrainOnce()
    }

    fun<T> Sequence<T>.constrainOnce(): Sequence<T> {
        return if (this is ConsumeOnceSequence<T>) this else ConsumeOnceSequence(this)
    }
}
