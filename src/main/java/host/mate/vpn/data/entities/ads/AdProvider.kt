package host.mate.vpn.data.entities.ads

/**
 * The ad network that serves a given ad type
 */
sealed class AdProvider {
    /**
     * Singletons, so a when over providers can be exhaustive without else.
     */
    object Admob: AdProvider()
    object IronSource: AdProvider()
}
