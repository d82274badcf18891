/*
 * Wraps a possibly null value, and it counts as empty exactly when that value is null.
 */
package host.mate.vpn.data.entities

data class Optional<out T : Any>(val value: T?) {

    fun isEmpty() = value == null

    fun isNotEmpty() = !isEmpty()
}
