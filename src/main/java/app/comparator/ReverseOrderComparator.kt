package app.comparator

/**
 * A comparator that imposes the reverse of the _natural_ ordering on a collection of objects
 * that implement the [Comparable] interface.
 */
internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    /**
     * The arguments are swapped, so larger values sort first.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    /**
     * Reversing twice gives back the NaturalOrderComparator singleton.
     */
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
