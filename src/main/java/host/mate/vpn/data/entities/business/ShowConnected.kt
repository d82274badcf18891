/*
 * BusinessEvent that carries the App list from the firebase entities, not the appslist App.
 */
package host.mate.vpn.data.entities.business

import host.mate.vpn.data.entities.firebase.App

class ShowConnected(val apps: List<App>) : BusinessEvent()
