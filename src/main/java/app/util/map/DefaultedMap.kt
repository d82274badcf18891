/*
 * Presents another map unchanged while keeping a default function beside it: every read, size,
 * equality, hash and string call goes to delegate. Two wrappers over equal maps are therefore
 * equal whatever their default functions are.
 */
package app.util.map

// Read-only view of [delegate] that also carries a default value function.
internal class DefaultedMap<K : Any, V>(
    override val delegate: Map<K, V>,
    private val defaultValue: (K) -> V
) :
    Map<K, V>, DefaultValueMap<K, V> {

    override val entries: Set<Map.Entry<K, V>>
        get() = delegate.entries

    override val keys: Set<K>
        get() = delegate.keys

    override val size: Int
        get() = delegate.size

    override val values: Collection<V>
        get() = delegate.values

    override fun containsKey(key: K): Boolean {
        return delegate.containsKey(key)
    }

    override fun containsValue(value: V): Boolean {
        return delegate.containsValue(value)
    }

    override fun equals(other: Any?): Boolean {
        return delegate.equals(other)
    }

    /**
     * Returns the delegate's value, or null for a missing key, without calling defaultValue.
     */
    override fun get(key: K): V? {
        return delegate.get(key)
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun toString(): String {
        return delegate.toString()
    }
}
