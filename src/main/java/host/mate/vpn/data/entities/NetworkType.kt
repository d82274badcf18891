/*
 * Lists connection kinds, each with the label string it reports.
 */
package host.mate.vpn.data.entities

enum class NetworkType(val reachibility: String) {
    WIFI("WiFi"),
    CELLULAR("Cellular"),
    NONE("Unknown")
}
