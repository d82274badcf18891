/*
 * Maps the premium flag to the attribute text "premium" when true and "free" otherwise.
 */
package host.mate.vpn.data.entities.analytics

class UserType(isPremium: Boolean) : Attribute(
    if (isPremium) "premium" else "free"
)
