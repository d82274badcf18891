/*
 * Bottom-sheet dialog that reuses the generic info layout to report earned VPN time. newInstance
 * stores the remaining milliseconds in the arguments bundle; initViews reads them back, formats
 * them into the message, and fills the image, title and buttons. Both buttons report to the same
 * presenter method.
 */
package timer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import app.dialog.presenter.DialogPresenterFactory
import app.ui.binding.BottomInfoDialogBinding
import app.ui.core.BaseBottomSheetDialogFragment
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.dialog.vpn_time.VpnConnectionTimeEarnedPresenter
import moxy.ktx.moxyPresenter
import pb.formatDuration
import timeearned.VpnConnectionTimeEarnedView

/**
 * Tells the user that VPN time was added and how much is left; both buttons close it.
 */
class RemainingTimeDialog : BaseBottomSheetDialogFragment<BottomInfoDialogBinding>(),
    VpnConnectionTimeEarnedView {

    /**
     * Moxy creates this lazily through the app component's dialog subcomponent and keeps it across
     * configuration changes.
     */
    private val presenter: VpnConnectionTimeEarnedPresenter by moxyPresenter {
        ApplicationLauncher.appComponent().createDialogComponent(DialogPresenterFactory())
            .getVpnConnectionTimeEarnedPresenter()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> BottomInfoDialogBinding =
        BottomInfoDialogBinding::inflate

    override fun initViews() {
        // requireArguments throws if the dialog was not created through newInstance, and getLong
        // yields 0 when the key is absent, which formats as zero time left.
        val timeLeft = formatDuration(requireArguments().getLong(ARG_TIME_LEFT))
        with(binding) {
            dismissButton.setOnClickListener { presenter.onDismissClicked() }
            imageView.setImageResource(R.drawable.ic_vpn_trial)
            titleText.setText(R.string.time_earned_title)
            messageText.text = getString(R.string.time_earned_text, timeLeft)
            // The layout's label has no use in this dialog; GONE keeps it from taking space.
            labelView.isGone = true
            actionButton.setText(android.R.string.ok)
            actionButton.setOnClickListener { presenter.onDismissClicked() }
        }
    }

    companion object {
        private const val ARG_TIME_LEFT = "time_left"

        /**
         * Use this instead of the constructor: the system restores arguments, not fields, when it
         * recreates the fragment.
         */
        fun newInstance(timeLeftInMillis: Long) = RemainingTimeDialog().apply {
            arguments = bundleOf(ARG_TIME_LEFT to timeLeftInMillis)
        }
    }
}
