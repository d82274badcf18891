package app.web

import host.mate.vpn.R

/**
 * The page's URL string resource is passed as urlResId. askToSubmit defaults to false when not
 * given.
 */
class PrivacyPolicyPage(val askToSubmit: Boolean = false) :
    WebInfoPage(R.string.privacy_policy_url) {
}
