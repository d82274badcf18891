/*
 * Shows a bottom sheet whose controls forward taps to a ConnectionExpiredDialogPresenter, which
 * drives the sheet back through showLoading and hideLoading. initViews wires the dismiss button,
 * the label and the action button to onCancelClick, onOpenPlans and onContinueForFreeClick;
 * binding must exist before any of these run.
 */
package loading

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.dialog.presenter.DialogPresenterFactory
import app.ui.binding.BottomInfoDialogBinding
import app.ui.core.BaseBottomSheetDialogFragment
import connectionexpired.ConnectionExpiredDialogView
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.dialog.connection_expired.ConnectionExpiredDialogPresenter
import moxy.ktx.moxyPresenter

/**
 * The connection-expired dialog: continue for free (reconnects), see the premium plans, or close.
 */
class LoadingDialog : BaseBottomSheetDialogFragment<BottomInfoDialogBinding>(),
    ConnectionExpiredDialogView {

    /**
     * moxyPresenter calls this lambda to obtain the presenter, building a fresh dialog component
     * from a new DialogPresenterFactory each time it does.
     */
    private val presenter: ConnectionExpiredDialogPresenter by moxyPresenter {
        ApplicationLauncher.appComponent().createDialogComponent(DialogPresenterFactory())
            .getConnectionExpiredPresenter()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> BottomInfoDialogBinding =
        BottomInfoDialogBinding::inflate

    override fun initViews() {
        with(binding) {
            dismissButton.setOnClickListener { presenter.onCancelClick() }
            imageView.setImageResource(R.drawable.ic_vpn_trial)
            titleText.setText(R.string.connection_expired_title)
            messageText.setText(R.string.connection_expired_text)
            // The label is the link to the plans.
            labelView.isVisible = true
            labelView.setText(R.string.connection_expired_plans)
            labelView.setOnClickListener { presenter.onOpenPlans() }
            actionButton.setText(R.string.connection_expired_continue)
            actionButton.setOnClickListener { presenter.onContinueForFreeClick() }
        }
    }

    /**
     * Blanking and disabling the action button keeps a second tap from calling
     * onContinueForFreeClick again while the spinner shows.
     */
    override fun showLoading() {
        with(binding) {
            loadingProgress.isVisible = true
            actionButton.text = ""
            actionButton.isEnabled = false
        }
    }

    /**
     * Restores the same label initViews set; if the two resources ever differ, the button text
     * changes after the first load.
     */
    override fun hideLoading() {
        with(binding) {
            loadingProgress.isGone = true
            actionButton.setText(R.string.connection_expired_continue)
            actionButton.isEnabled = true
        }
    }

    companion object {
        fun newInstance(): LoadingDialog = LoadingDialog()
    }
}
