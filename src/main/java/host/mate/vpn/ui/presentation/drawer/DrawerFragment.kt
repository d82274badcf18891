/*
 * Renders the side drawer and binds each menu row to a presenter handler. The presenter calls back
 * through the DrawerView methods to fill in the user id and the plan label. It also uses them to
 * open the store page, the share sheet, the restore dialog or a support email. The rows only
 * forward clicks, and the presenter decides on navigation and on closing the drawers.
 */
package host.mate.vpn.ui.presentation.drawer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import app.ui.core.BaseFragment
import dialog.RestorePurchaseDialog
import drawer.DrawerModule
import drawer.DrawerView
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import app.ui.binding.DrawerBinding
import moxy.ktx.moxyPresenter
import pb.openStorePage
import pb.shareText

class DrawerFragment : BaseFragment<DrawerBinding>(), DrawerView {

    /**
     * Created through moxyPresenter from the app component's drawer component, built with a new
     * DrawerModule.
     */
    private val presenter by moxyPresenter {
        ApplicationLauncher.appComponent().createDrawerComponent(DrawerModule()).getPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is attached now, but the text stays unclickable until showUserId fills in the
        // id, so a tap before loading does nothing.
        binding.divUserId.setOnClickListener(::onUserIdClicked)
        binding.divUserId.isClickable = false

        binding.dbvRestorePurchase.setOnClickListener(::onRestorePurchaseClicked)
        binding.dbvSubscription.setOnClickListener(::onSubscriptionClicked)
        binding.dbvWhitelist.setOnClickListener(::onWhitelistClicked)
        binding.dbvSupport.setOnClickListener(::onContactSupportClicked)
        binding.dvbPrivacyPolicy.setOnClickListener(::onPrivacyClicked)
        binding.dbvTermsOfUse.setOnClickListener(::onTermsClicked)
        binding.dbvRateUs.setOnClickListener(::onRateClicked)
        // The version label shows this literal string, while the support email gets the version
        // name passed to the presenter.
        binding.tvVersion.text = getString(R.string.app_version, "2.12.2")
    }

    /**
     * Despite its name, this sets the Premium or Free label and hides the restore and subscription
     * rows for premium users. The presenter calls it on the first load and again on every
     * subscription change, so the referral listener is set again each time and replaces the one
     * before it.
     */
    override fun setLoading(isPremium: Boolean) {
        val packageText = getString(if (isPremium) R.string.user_premium else R.string.user_free)
        binding.divUserPackage.text = packageText

        binding.dbvRestorePurchase.isVisible = !isPremium
        binding.dbvSubscription.isVisible = !isPremium
        binding.dbvReferral.setOnClickListener(::onShareClicked)
    }

    override fun showStorePage() {
        activity?.openStorePage()
    }

    override fun showRestorePurchase() {
        RestorePurchaseDialog.newInstance().showIn(requireActivity())
    }

    override fun shareLink(link: String) {
        requireActivity().shareText(link)
    }

    /**
     * The id here is the full id that the presenter copied, not the shortened text shown in the
     * row.
     */
    override fun showUserIdCopied(userId: CharSequence) {
        val copyMessage = getString(R.string.drawer_id_copied_to_clipboard, userId)
        Toast.makeText(requireContext(), copyMessage, Toast.LENGTH_LONG).show()
    }

    override fun showUserId(userId: String) {
        binding.divUserId.text = userId
        // Turns on the listener attached in onViewCreated, so the id can be copied only after it
        // has loaded.
        binding.divUserId.isClickable = true
    }

    override fun sendSupportEmail(
        manufacturer: String,
        os: String,
        versionName: String
    ) {
        try {
            // The mailto selector limits the chooser to apps that handle email, while the
            // ACTION_SEND intent carries the recipient, subject and body.
            val intentTo = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
            }
            val email = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.support_email)))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_email_subject))
                putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.send_email_text, "Android", manufacturer, os, versionName)
                )
                selector = intentTo
            }
            // If no app can take the intent, the ActivityNotFoundException is caught and nothing
            // is shown.
            startActivity(Intent.createChooser(email, getString(R.string.send_email)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Lets BaseFragment inflate the generated DrawerBinding.
     */
    override fun getBindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, DrawerBinding> {
        return DrawerBinding::inflate
    }

    /**
     * These handlers ignore the clicked view and only forward the click to the presenter.
     */
    private fun onUserIdClicked(view: View) {
        presenter.onCopyUserIdClicked()
    }

    private fun onRestorePurchaseClicked(view: View) {
        presenter.onRestorePurchaseClicked()
    }

    private fun onSubscriptionClicked(view: View) {
        presenter.onManageSubscriptionClicked()
    }

    private fun onWhitelistClicked(view: View) {
        presenter.onWhitelistClicked()
    }

    private fun onContactSupportClicked(view: View) {
        presenter.onContactSupportClicked()
    }

    private fun onPrivacyClicked(view: View) {
        presenter.onPrivacyPolicyClicked()
    }

    private fun onTermsClicked(view: View) {
        presenter.onTermsClicked()
    }

    private fun onRateClicked(view: View) {
        presenter.onRateClicked()
    }

    private fun onShareClicked(view: View) {
        presenter.onShareClicked()
    }
}
