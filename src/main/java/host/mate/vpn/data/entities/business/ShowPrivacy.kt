/*
 * BusinessEvent; askToSubmit is false unless set, and each use creates a new instance.
 */
package host.mate.vpn.data.entities.business

class ShowPrivacy(val askToSubmit: Boolean = false) : BusinessEvent()
