package dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.dialog.presenter.DialogPresenterFactory
import app.ui.binding.BottomInfoDialogBinding
import app.ui.core.BaseBottomSheetDialogFragment
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.dialog.restore_purchase.RestorePurchaseDialogPresenter
import moxy.ktx.moxyPresenter
import restorepurchase.RestorePurchaseDialogView

/**
 * The restore-purchase dialog opened from the drawer. The action asks the server for an existing
 * purchase; dismiss() comes from the dialog fragment itself.
 */
class LoadingDialog : BaseBottomSheetDialogFragment<BottomInfoDialogBinding>(), RestorePurchaseDialogView {

    private val presenter: RestorePurchaseDialogPresenter by moxyPresenter {
        ApplicationLauncher.appComponent().createDialogComponent(DialogPresenterFactory()).getRestorePurchasePresenter()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> BottomInfoDialogBinding {
        return BottomInfoDialogBinding::inflate
    }

    override fun initViews() {
        binding.apply {
            dismissButton.setOnClickListener(::onCloseClicked)
            imageView.setImageResource(R.drawable.ic_premium)
            titleText.setText(R.string.restore_purchase_title)
            messageText.setText(R.string.restore_purchase_text)
            labelView.visibility = View.GONE
            actionButton.setText(R.string.restore_purchase_button)
            actionButton.setOnClickListener(::onActionClicked)
        }
    }

    private fun onActionClicked(view: View) {
        presenter.onActionClick()
    }

    private fun onCloseClicked(view: View) {
        presenter.close()
    }

    override fun showMessage(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        binding.loadingProgress.visibility = View.VISIBLE
        binding.actionButton.text = ""
        binding.actionButton.isEnabled = false
    }

    override fun hideLoading() {
        binding.loadingProgress.visibility = View.GONE
        binding.actionButton.setText(R.string.restore_purchase_button)
        binding.actionButton.isEnabled = true
    }

    companion object {
        fun newInstance(): LoadingDialog {
            return LoadingDialog()
        }
    }
}
