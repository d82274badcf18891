package app.util.map

/**
 * An iterator over Ints that avoids boxing: subclasses implement nextInt, and next delegates to it.
 */
abstract class IntIterator : Iterator<Int> {
    final override fun next(): Int = nextInt()

    abstract fun nextInt(): Int
}
