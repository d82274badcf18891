/*
 * Binds a bottom-sheet layout to RestorePurchaseDialogPresenter. initViews fills the info layout
 * with the restore texts and routes both buttons to the presenter, which then drives the dialog
 * through showLoading, hideLoading and showMessage.
 */
package dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.dialog.presenter.DialogPresenterFactory
import app.ui.binding.BottomInfoDialogBinding
import app.ui.core.BaseBottomSheetDialogFragment
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.dialog.restore_purchase.RestorePurchaseDialogPresenter
import moxy.ktx.moxyPresenter
import restorepurchase.RestorePurchaseDialogView

/**
 * The restore-purchase dialog opened from the drawer: restores an existing Play subscription, or
 * starts the purchase of the default product when there is none.
 */
class RestorePurchaseDialog : BaseBottomSheetDialogFragment<BottomInfoDialogBinding>(),
    RestorePurchaseDialogView {

    /**
     * Moxy runs this lambda only when it has to create the presenter, so a new dialog component is
     * built only then, and a recreated fragment gets the stored presenter back.
     */
    private val presenter: RestorePurchaseDialogPresenter by moxyPresenter {
        ApplicationLauncher.appComponent().createDialogComponent(DialogPresenterFactory())
            .getRestorePurchasePresenter()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> BottomInfoDialogBinding =
        BottomInfoDialogBinding::inflate

    override fun initViews() {
        with(binding) {
            dismissButton.setOnClickListener { presenter.close() }
            imageView.setImageResource(R.drawable.ic_premium)
            titleText.setText(R.string.drawer_restore_purchase)
            messageText.setText(R.string.restore_purchase_text)
            // isGone takes the label out of layout rather than leaving a blank space where it was.
            labelView.isGone = true
            actionButton.setText(R.string.restore_purchase_button)
            actionButton.setOnClickListener { presenter.onActionClick() }
        }
    }

    override fun showMessage(text: String) {
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // message arrives.
        Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        with(binding) {
            loadingProgress.isVisible = true
            // While loading, the action button loses its text and is disabled, so taps are ignored
            // until hideLoading restores both.
            actionButton.text = ""
            actionButton.isEnabled = false
        }
    }

    override fun hideLoading() {
        with(binding) {
            loadingProgress.isGone = true
            // Restores the same string that initViews set, so the button reads the same before and
            // after a request.
            actionButton.setText(R.string.restore_purchase_button)
            actionButton.isEnabled = true
        }
    }

    companion object {
        fun newInstance(): RestorePurchaseDialog = RestorePurchaseDialog()
    }
}
