/*
 * Shows a bottom sheet about a billing problem, offering retry or dismissal. initViews fills a
 * shared info-dialog layout with billing-specific image and texts and sends both button clicks to
 * the presenter. The presenter may call back openPaymentMethods, which opens the store's
 * payment-methods page in a viewer.
 */
package app.ui.billingretry

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.presenter.DialogPresenterFactory
import pb.loadResourceImage
import app.ui.core.BaseBottomSheetDialogFragment
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import app.ui.binding.BottomInfoDialogBinding
import host.mate.vpn.ui.presentation.dialog.billing_retry.BillingRetryDialogPresenter
import moxy.ktx.MoxyKtxDelegate

class BillingRetryDialogFragment : BaseBottomSheetDialogFragment<BottomInfoDialogBinding>(), BillingRetryView {
	
	companion object {
		fun newInstance(): BillingRetryDialogFragment = BillingRetryDialogFragment()
	}
	
	/**
	 * Moxy keeps the presenter under this tag across view recreation; the factory block runs only
	 * when no presenter is stored for the tag.
	 */
	private val presenter: BillingRetryDialogPresenter by MoxyKtxDelegate(
		mvpDelegate, "${BillingRetryDialogPresenter::class.java.name}.presenter"
	) {
		ApplicationLauncher.appComponent().createDialogComponent(DialogPresenterFactory()).getBillingRetryPresenter()
	}
	
	override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> BottomInfoDialogBinding =
		BottomInfoDialogBinding::inflate

	override fun initViews() {
		binding.dismissButton.setOnClickListener(::onCancelClick)
		
		binding.imageView.loadResourceImage(R.drawable.im_billing_problem)
		
		binding.titleText.setText(R.string.billing_problem_title)
		binding.messageText.setText(R.string.billing_problem_text)
		binding.actionButton.setText(R.string.billing_problem_button)
		binding.actionButton.setOnClickListener(::onRetryClick)
		
		// The shared layout has a label this dialog does not use.
		binding.labelView.visibility = View.GONE
		
	}

	private fun onCancelClick(view: View?) {
		presenter.cancel()
	}
	
	private fun onRetryClick(view: View?) {
		presenter.retryBilling()
	}
	
	/**
	 * Nothing happens when no installed app can handle the link, since the exception is caught and
	 * ignored.
	 */
	override fun openPaymentMethods() {
		try {
			startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
				"https://play.google.com/store/paymentmethods")))
		}
		catch (e: ActivityNotFoundException) {
		}
	}
	
}
