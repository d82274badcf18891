/*
 * Holds user attributes as a map. The map is either built by the caller or holds one value keyed
 * by the subclass name with its first letter lowercased.
 */
package host.mate.vpn.data.entities.analytics

sealed class Attribute {
    val attrs: Map<String, Any>
    /**
     * The map is used as given, so subclasses such as AfAttribution choose their own keys.
     */
    constructor(attrs: Map<String, Any>) {
        this.attrs = attrs
    }

    /**
     * Every single-value constructor keys by the runtime class, so GeoCountry("x") yields
     * {"geoCountry": "x"}. The overloads only fix the type of the stored value.
     */
    constructor(value: String) {
        this.attrs = mapOf(nameForAnalytics(this::class.simpleName) to value)
    }

    constructor(value: Int) {
        this.attrs = mapOf(nameForAnalytics(this::class.simpleName) to value)
    }

    constructor(value: Long) {
        this.attrs = mapOf(nameForAnalytics(this::class.simpleName) to value)
    }

    constructor(value: Float) {
        this.attrs = mapOf(nameForAnalytics(this::class.simpleName) to value)
    }

    constructor(value: Double) {
        this.attrs = mapOf(nameForAnalytics(this::class.simpleName) to value)
    }

    constructor(value: Boolean) {
        this.attrs = mapOf(nameForAnalytics(this::class.simpleName) to value)
    }

}
