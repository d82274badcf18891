/*
 * Bottom sheet that offers a churn gift. It reuses the shared info-dialog layout and is driven by
 * a Moxy presenter. initViews fills in the fixed image and text and wires both buttons to the
 * presenter. The presenter then calls back through the ChurnGiftView methods to toggle the loading
 * state, show toasts or report an expired gift.
 */
package app.churn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.dialog.presenter.DialogPresenterFactory
import app.ui.binding.BottomInfoDialogBinding
import app.ui.core.BaseBottomSheetDialogFragment
import pb.loadResourceImage
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.dialog.churn.ChurnGiftDialogPresenter
import moxy.ktx.moxyPresenter

class ChurnGiftDialog : BaseBottomSheetDialogFragment<BottomInfoDialogBinding>(), ChurnGiftView {

    /**
     * Moxy builds the presenter lazily through this block, from a dialog component created on the
     * application-wide component.
     */
    private val presenter: ChurnGiftDialogPresenter by moxyPresenter {
        ApplicationLauncher.appComponent().createDialogComponent(DialogPresenterFactory()).getChurnGiftPresenter()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> BottomInfoDialogBinding {
        return BottomInfoDialogBinding::inflate
    }

    override fun initViews() {
        binding.apply {
            dismissButton.setOnClickListener(::onCloseClicked)
            imageView.loadResourceImage(R.drawable.ic_onboarding_premium)
            titleText.setText(R.string.churn_gift_title)
            messageText.setText(R.string.churn_gift_text)
            // This dialog does not use the label in the shared layout, so it is hidden.
            labelView.isGone = true
            with(actionButton) {
                setText(R.string.churn_gift_button)
                setOnClickListener(::onActionClicked)
            }
        }
    }

    private fun onCloseClicked(view: View) {
        presenter.close()
    }

    private fun onActionClicked(view: View) {
        presenter.onActionClick()
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * Puts back the button label that showLoading cleared and re-enables the button, so the user
     * can tap again after the presenter finishes.
     */
    override fun hideLoading() {
        with(binding) {
            loadingProgress.isGone = true
            actionButton.setText(R.string.churn_gift_button)
            actionButton.isEnabled = true
        }
    }

    /**
     * With the text cleared and the button disabled, only the progress indicator shows, and repeat
     * taps cannot reach the presenter while it works.
     */
    override fun showLoading() {
        with(binding) {
            loadingProgress.isVisible = true
            actionButton.text = ""
            actionButton.isEnabled = false
        }
    }

    override fun showExpiredError() {
        Toast.makeText(requireContext(), R.string.error_churn_gift_expired, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Takes no arguments, so the dialog carries no Bundle state.
         */
        fun newInstance(): ChurnGiftDialog {
            return ChurnGiftDialog()
        }
    }
}
