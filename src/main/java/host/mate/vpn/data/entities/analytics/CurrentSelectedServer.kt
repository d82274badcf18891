/*
 * User attribute keyed "currentSelectedServer" that holds the server's analytics identifier.
 */
package host.mate.vpn.data.entities.analytics

import host.mate.vpn.data.entities.server.Server

class CurrentSelectedServer(server: Server) : Attribute(server.analyticsIdentifier())
