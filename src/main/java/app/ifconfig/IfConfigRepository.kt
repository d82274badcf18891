package app.ifconfig

import api.ApiFactory
import app.prefs.IfConfigPreference
import host.mate.vpn.data.entities.IfConfig

class IfConfigRepository(
    private val apiFactory: ApiFactory,
    private val ifConfigPreference: IfConfigPreference
): IfConfigSource
{
    // Each fetched value is passed to ifConfigPreference.save through doOnSuccess, and a failure
    // gives EMPTY_IFCONFIG, whose four fields are all null, so consumers must tolerate null fields.
    override fun fetchIfConfig() = apiFactory
        .ifConfigApi()
        .fetchIfConfig()
        .doOnSuccess(ifConfigPreference::save)
        .onErrorReturn { EMPTY_IFCONFIG }

    private companion object {
        @Deprecated( "Empty response to overcome RX error handling issues." )
        val EMPTY_IFCONFIG = IfConfig(null, null, null, null)
    }
}
