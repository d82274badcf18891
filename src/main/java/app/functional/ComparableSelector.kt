package app.functional

/**
 * Maps an element to the value it is ordered by (see app.comparator.Comparators.combine).
 */
fun interface ComparableSelector : (Any?) -> Comparable<*>?
