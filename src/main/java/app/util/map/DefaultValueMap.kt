package app.util.map

/**
 * A map wrapper that carries a default value function; [delegate] is the wrapped map.
 */
internal interface DefaultValueMap<K, V> : Map<K, V> {
    val delegate: Map<K, V>
}
