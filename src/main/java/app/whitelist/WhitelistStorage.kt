/*
 * Contract for saving and loading a set of whitelisted package names.
 */
package app.whitelist

interface WhitelistStorage {
    fun setWhitelistPackages(packageNames: Set<String>)

    fun getWhitelistPackages(): Set<String>
}
