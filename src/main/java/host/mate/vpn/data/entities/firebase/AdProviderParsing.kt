/*
 * Maps a provider name to an AdProvider; matching is exact and case-sensitive, so any value other
 * than "ironsource" gives Admob.
 */
@file:JvmName("AdProviderRemoteConfigKt")

package host.mate.vpn.data.entities.firebase

import host.mate.vpn.data.entities.ads.AdProvider

fun String.toAdProvider(): AdProvider {
    return when(this) {
        "admob" -> AdProvider.Admob
        "ironsource" -> AdProvider.IronSource
        else -> AdProvider.Admob
    }
}
