package app.ifconfig

import host.mate.vpn.data.entities.IfConfig
import tb.p_2

interface IfConfigSource
{
    // Callers receive IfConfig wrapped in p_2; failure behaviour is left to implementations.
    fun fetchIfConfig(): p_2<IfConfig>
}
