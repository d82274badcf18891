package app.comparator

/**
 * Static entry points for Java callers; each one hands over to the top-level functions of this package.
 */
object ComparisonSupport {
    @JvmStatic
    fun compareBy(vararg selectors: (Any?) -> Comparable<*>?): Comparator<Any?> = combine(*selectors)

    @JvmStatic
    fun <T : Comparable<*>?> compareValues(a: T, b: T): Int = app.comparator.compareValues(a, b)

    @JvmStatic
    fun <T : Comparable<T>> naturalOrder(): Comparator<T> = app.comparator.naturalOrder()
}
