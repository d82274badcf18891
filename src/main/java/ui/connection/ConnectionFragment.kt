/*
 * Renders the VPN connection screen and forwards user taps to ConnectionPresenter, which drives
 * the screen back through the ConnectionView methods overridden here. showConnectionState fans one
 * VpnState out to the status header, the background tint, the trial area and the connect button,
 * each either animated or set at once. Animated updates run later through flipView or a
 * ValueAnimator, so each checks hasBinding before touching views that may be gone. VPN permission
 * is requested through an activity-result launcher whose outcome sets the presenter's auto-connect
 * flag.
 */
package ui.connection

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.ui.core.BaseFragment
import pb.flipView
import pb.formatDuration
import pb.loadServerIcon
import pb.openStorePage
import pb.shareText
import attribution2.AppPrompt
import host.mate.vpn.R
import host.mate.vpn.data.entities.VpnState
import host.mate.vpn.data.entities.VpnTraffic
import host.mate.vpn.data.entities.server.Server
import app.ui.binding.ConnectionFragmentBinding
import host.mate.vpn.ui.presentation.connection.ConnectionPresenter
import moxy.ktx.MoxyKtxDelegate

class ConnectionFragment : BaseFragment<ConnectionFragmentBinding>(), ConnectionView {

    /**
     * Moxy keeps the presenter under the class name plus .presenter, and
     * ConnectionPresenterSupplier is called to create it when none exists under that tag.
     */
    private val presenter by MoxyKtxDelegate(mvpDelegate, ConnectionPresenter::class.java.name + ".presenter", ConnectionPresenterSupplier)

    override fun getBindingInflater() = InflateBindingFunction

    companion object {
        fun newInstance() = ConnectionFragment()
    }


    override fun showSelectedServer(server: Server) {
        binding.serverIcon.loadServerIcon(server)
        binding.serverNameText.setText(server.name)
    }
    /**
     * Tints the background overlay per state; with animate set it blends from the current tint to
     * the target over 800 ms, otherwise it applies the target at once.
     */
    private fun applyOverlayColor(state: VpnState, animate: Boolean) {
        val colorRes = when (state) {
            VpnState.CONNECTED -> R.color.colorBackgroundOverlayConnected
            VpnState.DISCONNECTED -> R.color.colorBackgroundOverlayDisconnected
            VpnState.CONNECTING -> R.color.colorBackgroundOverlayLoading
        }

        val targetColor = ContextCompat.getColor(requireContext(), colorRes)

        if (animate) {
            val colorAnim = ValueAnimator.ofObject(
                ArgbEvaluator(),
                binding.backgroundOverlay.imageTintList?.defaultColor,
                targetColor
            )
            colorAnim.duration = 800
            colorAnim.addUpdateListener { animator ->
                if (hasBinding()) {
                    binding.backgroundOverlay.imageTintList =
                        ColorStateList.valueOf(animator.animatedValue as Int)
                }
            }
            colorAnim.start()
        } else {
            binding.backgroundOverlay.imageTintList =
                ColorStateList.valueOf(targetColor)
        }
    }


    /**
     * Sets the status text and color, and swaps the status block for the traffic block when
     * CONNECTED; every other state shows the status block and hides traffic.
     */
    private fun updateConnectionState(state: VpnState, animate: Boolean) {
        val statusResId: Int =
            when (state) {
                VpnState.CONNECTED -> R.string.vpn_state_connected
                VpnState.DISCONNECTED -> R.string.vpn_state_not_connected
                VpnState.CONNECTING -> R.string.vpn_state_connecting
            }

        val statusColorId: Int =
            when (state) {
                VpnState.CONNECTED -> R.color.colorTextConnected
                VpnState.DISCONNECTED -> R.color.colorTextDisconnected
                VpnState.CONNECTING -> R.color.colorTextLoading
            }

        if (animate) {
            // The block is guarded by hasBinding, so nothing is written if the view has been
            // destroyed by the time it runs.
            binding.headerContainer.flipView {
                if (hasBinding()) {
                    binding.statusLayout.status.setText(statusResId)
                    binding.statusLayout.status.setTextColor(
                        ContextCompat.getColor(requireContext(), statusColorId)
                    )
                    if (state == VpnState.CONNECTED) {
                        binding.statusLayout.container.visibility = View.GONE
                        binding.trafficLayout.root.visibility = View.VISIBLE
                    } else {
                        binding.statusLayout.container.visibility = View.VISIBLE
                        binding.trafficLayout.root.visibility = View.GONE
                    }
                }
            }
        } else {
            binding.statusLayout.status.setText(statusResId)
            binding.statusLayout.status.setTextColor(
                ContextCompat.getColor(requireContext(), statusColorId)
            )
            if (state == VpnState.CONNECTED) {
                binding.statusLayout.container.visibility = View.GONE
                binding.trafficLayout.root.visibility = View.VISIBLE
            } else {
                binding.statusLayout.container.visibility = View.VISIBLE
                binding.trafficLayout.root.visibility = View.GONE
            }
        }
    }

    /**
     * Animated changes flip the trial area only for CONNECTED and DISCONNECTED, leaving it
     * untouched for CONNECTING; the immediate path also covers CONNECTING, showing the banner and
     * hiding the timer.
     */
    private fun updateTrialViews(state: VpnState, animated: Boolean) {
        if (animated) {
            if (state == VpnState.CONNECTED || state == VpnState.DISCONNECTED) {
                // Inside the flip the banner shows for DISCONNECTED and the timer for CONNECTED,
                // so exactly one of them is visible afterwards.
                binding.trialView.flipView {
                    if (hasBinding()) {
                        binding.trialBannerView.visibility =
                            if (state == VpnState.DISCONNECTED) View.VISIBLE else View.GONE
                        binding.trialTimerLayout.root.visibility =
                            if (state == VpnState.CONNECTED) View.VISIBLE else View.GONE
                    }
                }
            }
        } else {
            binding.trialBannerView.visibility =
                if (state == VpnState.CONNECTED) View.GONE else View.VISIBLE
            binding.trialTimerLayout.root.visibility =
                if (state == VpnState.CONNECTED) View.VISIBLE else View.GONE

        }
    }

    override fun openGooglePlay() {
        requireActivity().openStorePage()
    }

    override fun openShareWith(link: String) {
        requireActivity().shareText(link)
    }

    override fun showOrHideTrial(visible: Boolean) {
        binding.trialView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button reports which action the tap means: true starts a connection through
        // onConnectClicked, false disconnects.
        binding.connectionButton.onConnectOrDisconnectClick = { connect ->
            if (connect) {
                presenter.onConnectClicked()
            } else {
                presenter.disconnect()
            }
        }

        binding.serverCard.setOnClickListener {
            presenter.openServers()
        }

        // The rate button calls onRateAppClicked, share calls onShareAppClicked and premium calls
        // openUpgradeToPremium. configureBottomBarButtons keeps at most one of them visible.
        binding.rateAppLayout.root.setOnClickListener {
            presenter.onRateAppClicked()
        }

        binding.shareAppLayout.root.setOnClickListener {
            presenter.onShareAppClicked()
        }

        binding.goPremiumLayout.root.setOnClickListener {
            presenter.openUpgradeToPremium()
        }

        // A tap on the trial timer asks the presenter to disconnect instead of opening anything.
        binding.trialTimerLayout.root.setOnClickListener {
            presenter.onDisconnectRequested()
        }

        // Sets the timer text with no time filled in. updateConnectionTimeLeft replaces it.
        binding.trialTimerLayout.title.setText(getString(R.string.trial_timer_time_left, ""))

    }

    /**
     * Registered as a field initializer so it exists before the fragment is started, which the
     * Activity Result API requires; result codes other than OK and CANCELED change nothing.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
            when (r.resultCode) {
                Activity.RESULT_OK -> presenter.setAutoConnect(true)
                Activity.RESULT_CANCELED -> presenter.setAutoConnect(false)
            }
        }

    /**
     * The intent comes from the presenter; the outcome arrives in vpnPermissionLauncher's
     * callback, not here.
     */
    override fun requestVpnPermissions(intent: Intent) {
        vpnPermissionLauncher.launch(intent)
    }

    override fun updateConnectionTime(timeInMillis: Long) {
        binding.connectionButton.setElapsedTime(timeInMillis)
    }

    override fun configureBottomBarButtons(taskFlow: AppPrompt) {
        // Any AppPrompt value other than RATE_APP, SHARE_APP and ALL_DONE hides all three buttons.
        binding.rateAppLayout.root.visibility = if (taskFlow == AppPrompt.RATE_APP) View.VISIBLE else View.GONE
        binding.shareAppLayout.root.visibility = if (taskFlow == AppPrompt.SHARE_APP) View.VISIBLE else View.GONE
        binding.goPremiumLayout.root.visibility = if (taskFlow == AppPrompt.ALL_DONE) View.VISIBLE else View.GONE

    }

    /**
     * Builds the trial text with the formatted time inside it, then colors and bolds just that
     * time; for example, if text were "Left: 05:00" and time "05:00", the spans would cover
     * indices 6 to 11.
     */
    override fun updateConnectionTimeLeft(timeInMillis: Long) {
        val time = formatDuration(timeInMillis)
        val highlightColor = ContextCompat.getColor(requireContext(), R.color.colorTextLoading)
        val text = getString(R.string.trial_timer_time_left, time)
        // indexOf finds the first match, so if the template text already holds the same characters
        // earlier, the highlight lands there instead.
        val highlightStart = text.indexOf(time)
        val highlightEnd = highlightStart + time.length
        val spannable = SpannableString(text)
        spannable.setSpan(ForegroundColorSpan(highlightColor), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.trialTimerLayout.title.text = spannable
    }

    override fun showTraffic(vpnTraffic: VpnTraffic) {
        binding.trafficLayout.byteIn.setText(vpnTraffic.humanReadableByteIn())
        binding.trafficLayout.byteOut.setText(vpnTraffic.humanReadableByteOut())
    }

    /**
     * Every sub-update receives the same animated flag; the connect button is updated last, after
     * the header, overlay and trial views.
     */
    override fun showConnectionState(state: VpnState, animated: Boolean) {
        updateConnectionState(state, animated)
        applyOverlayColor(state, animated)
        updateTrialViews(state, animated)
        binding.connectionButton.setState(state, animated)
    }

}
