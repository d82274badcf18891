package app.ifconfig

import host.mate.vpn.data.entities.IfConfig
import io.reactivex.rxjava3.core.Single

interface IfConfigSource
{
    // Callers receive IfConfig wrapped in Single; failure behaviour is left to implementations.
    fun fetchIfConfig(): Single<IfConfig>
}
