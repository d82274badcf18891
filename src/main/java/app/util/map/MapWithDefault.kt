/*
 * Attaches a default function to a map. An existing wrapper is unwrapped first, so the new
 * function replaces the old one rather than nesting.
 */
package app.util.map

fun <K : Any, V> Map<K, V>.withDefault(defaultValue: (K) -> V): Map<K, V> = when (this) {
    is DefaultValueMap -> this.delegate.withDefault(defaultValue = defaultValue)
    else -> DefaultedMap(this, defaultValue = defaultValue)
}
