package app.comparator

/**
 * Returns a comparator that compares elements by the results of the given selectors, in order.
 */
fun combine(vararg selectors: (Any?) -> Comparable<*>?): Comparator<Any?>
{
    // At least one selector is required; an empty call throws IllegalArgumentException.
    require(selectors.isNotEmpty())

    return Comparator { a, b -> compareBySelectors(a, b, selectors) }
}

/**
 * Returns the first non-zero comparison of the selectors' results, or 0 if all are equal.
 */
private fun compareBySelectors(a: Any?, b: Any?, selectors: Array<out (Any?) -> Comparable<*>?>): Int {
    for (selector in selectors) {
        // Selectors are tried in order, and later ones only break ties. For example, with (age,
        // name), two entries of age 30 are ordered by name.
        val diff = compareValues(selector(a), selector(b))
        if (diff != 0) return diff
    }
    return 0
}

/**
 * Compares two values using the specified natural order, with nulls ordered first.
 */
fun <T : Comparable<*>?> compareValues(a: T, b: T): Int {
    // The identity check also makes null versus null equal.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    // Unchecked cast: values of unrelated Comparable types can throw ClassCastException here.
    return (a as Comparable<Any>).compareTo(b)
}

/**
 * Returns a comparator that compares [Comparable] objects in natural order.
 *
 * The returned comparator compares only objects that implement the [Comparable] interface.
 *
 * You can use this function to obtain a comparator that defines [natural ordering](Comparable) of the type [T]
 * and use it to sort a collection or to create a [sorted][TreeSet] or a [priority][PriorityQueue] queue.
 */
@Suppress("UNCHECKED_CAST")
public fun <T: Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
