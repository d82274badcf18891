/*
 * A single-method conversion from A to R, usable as a lambda.
 */
package app.navigation

fun interface Converter<A, R> {
    fun convert(value: A): R
}
