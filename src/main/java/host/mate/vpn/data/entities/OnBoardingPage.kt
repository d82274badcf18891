/*
 * Lists the onboarding screens, with the purchase page last.
 */
package host.mate.vpn.data.entities

enum class OnBoardingPage {
    PRIVACY,
    GAMING,
    VOIP,
    STREAMING,
    ADULT,
    PURCHASE
}
