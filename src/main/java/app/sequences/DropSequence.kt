/*
 * Skips the first count elements of a wrapped sequence lazily, on the first hasNext or next call
 * of each iterator. Chained drop calls fold into one wrapper with the summed count, so dropping 2
 * then 3 skips 5 at once.
 */
package app.sequences

class DropSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int
): Sequence<T>, DroppableSequence<T> {
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        val total = count + n
        // On overflow, wrap this sequence instead of combining the counts.
        return if (total < 0) DropSequence(this, n) else DropSequence(sequence, total)
    }

    override fun iterator(): Iterator<T> = object: Iterator<T> {
        private val iterator = sequence.iterator()
        private var remaining = count

        // Once remaining reaches zero, later calls skip nothing.
        private fun dropRemaining() {
            while (remaining > 0 && iterator.hasNext()) {
                iterator.next()
                remaining--
            }
        }

        override fun hasNext(): Boolean {
            dropRemaining()
            return iterator.hasNext()
        }

        override fun next(): T {
            dropRemaining()
            return iterator.next()
        }
    }


}
