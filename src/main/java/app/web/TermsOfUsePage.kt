package app.web

import host.mate.vpn.R

/**
 * Passes the terms URL string resource as urlResId. This page has no extra state.
 */
class TermsOfUsePage : WebInfoPage(R.string.terms_of_use_url) {
}
