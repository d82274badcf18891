/*
 * Draws a VPN connect button with three looks (disconnected, connecting and connected) and moves
 * between them through chained animations. Callers push a state through setState, which records
 * the old state and calls updateForState. That method sets the backgrounds, icons, dots and status
 * text for the new state and, when animating, picks an animation chain by the previous state. The
 * two animator fields hold the only long-running animations, the background spin and the bouncing
 * dots, so each new start cancels the earlier one first. Taps become connect or disconnect
 * requests through onConnectOrDisconnectClick, and setElapsedTime refreshes the timer text while
 * connected.
 */
package host.mate.vpn.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.ConnectionButtonBinding
import host.mate.vpn.R
import host.mate.vpn.data.entities.VpnState
import pb.dpToPx
import pb.flipView
import pb.formatDuration
import pb.resolveThemeAttribute
import pb.setThrottledClickListener

/**
 * Has only the two-argument constructor, the one used when inflating from XML, and starts in
 * DISCONNECTED with no animation.
 */
class ConnectionButton(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {

    /**
     * The layout is inflated into this view, so its children are laid out by this
     * ConstraintLayout.
     */
    private val binding = ConnectionButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Receives true when a tap in DISCONNECTED asks to connect and false when a tap in CONNECTED
     * asks to disconnect; it is not called while CONNECTING.
     */
    var onConnectOrDisconnectClick: ((Boolean) -> Unit)? = null

    /**
     * Holds either the endless spin from startRotation or the one-off finishing turn from
     * cancelRotationIfAny, so either one can cancel the other.
     */
    private var rotationAnimator: ValueAnimator? = null
    /**
     * The repeating AnimatorSet of the three bouncing dots, or null once stopBouncingBalls has
     * cancelled it.
     */
    private var bouncingAnimator: Animator? = null

    /**
     * Changed only by setState on a real change; the animated branches of updateForState read it
     * to choose which chain to run.
     */
    private var previousState: VpnState = VpnState.DISCONNECTED
    private var currentState: VpnState = VpnState.DISCONNECTED

    init {
        // Taps in CONNECTING, or in any state other than the two checked here, do nothing;
        // CONNECTING also disables the view.
        setThrottledClickListener {
            if (currentState == VpnState.CONNECTED) onConnectOrDisconnectClick?.invoke(false)
            else if (currentState == VpnState.DISCONNECTED) onConnectOrDisconnectClick?.invoke(true)
        }
        // Both state fields start as DISCONNECTED, so this draws the disconnected look at once,
        // setting backgrounds directly instead of cross-fading.
        updateForState(animate = false)
    }

    // Moves the outer dots between the center and their spread positions, mirrored in RTL layouts.
    private fun slideDots(show: Boolean, onEnd: () -> Unit) {
        val delta = context.dpToPx(17).toFloat()

        binding.ivDotStart.visibility = View.VISIBLE
        // Seeds the start offsets before the 200 ms delay so the dots do not sit at an old offset
        // until the animator begins.
        binding.ivDotStart.translationX = if (show) 0f else (if (isRtl()) -delta else delta)
        binding.ivDotStart.translationY = 0f
        binding.ivDotCenter.visibility = View.VISIBLE
        binding.ivDotCenter.translationY = 0f
        binding.ivDotEnd.visibility = View.VISIBLE
        binding.ivDotEnd.translationX = if (show) (if (isRtl()) -0f else 0f) else (if (isRtl()) delta else -delta)
        binding.ivDotEnd.translationY = 0f

        // With delta 17 dp in LTR, show true moves the start dot from 0 to +17 dp and the end dot
        // from 0 to -17 dp, and show false runs from those offsets back to 0; RTL swaps the signs.
        ValueAnimator.ofFloat(if (show) 0f else delta, if (show) delta else 0f).apply {
            duration = 400L
            startDelay = 200L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val v = it.animatedValue as Float
                binding.ivDotStart.translationX = if (isRtl()) -v else v
                binding.ivDotEnd.translationX = if (!isRtl()) -v else v
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Only the collapsing direction hides the dots; after show false they stay
                    // visible so startBouncingBalls can take over.
                    if (show) {
                        binding.ivDotStart.visibility = View.GONE
                        binding.ivDotCenter.visibility = View.GONE
                        binding.ivDotEnd.visibility = View.GONE
                    }
                    onEnd()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Builds, but does not start, one dot's endless bounce. The five keyframes split each 800 ms
     * cycle into four equal parts, so the value stays 0 for the first 400 ms, then rises to 12 dp
     * and falls back in the second half; the symmetric interpolator keeps that halfway point. The
     * offset is subtracted from the Y captured at build time, so the dot moves up.
     */
    private fun animateBouncingBall(view: View, delay: Int) =
        ValueAnimator.ofInt(0, 0, 0, view.context.dpToPx(12), 0).apply {
            val startYValue = view.translationY
            duration = 800L
            // startDelay only delays the first cycle, so the stagger set by startBouncingBalls
            // carries into every repeat.
            startDelay = delay.toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val y = it.animatedValue as Int
                view.translationY = startYValue - y
            }
        }

    private fun startBouncingBalls() {
        // Each dot's Y is reset to 0 before the balls are built, because animateBouncingBall
        // bounces around the Y it reads at creation.
        binding.ivDotStart.translationY = 0f
        binding.ivDotStart.visibility = View.VISIBLE
        binding.ivDotCenter.translationY = 0f
        binding.ivDotCenter.visibility = View.VISIBLE
        binding.ivDotEnd.translationY = 0f
        binding.ivDotEnd.visibility = View.VISIBLE

        // Cancels any earlier set so two sets never write the same dots' Y at once.
        bouncingAnimator?.cancel()

        AnimatorSet().apply {
            // Delays of 0, 100 and 200 ms make the dots bounce one after another in a wave.
            playTogether(
                animateBouncingBall(binding.ivDotStart, 0),
                animateBouncingBall(binding.ivDotCenter, 100),
                animateBouncingBall(binding.ivDotEnd, 200)
            )
            bouncingAnimator = this
            start()
        }
    }

    /**
     * show true fades the lock out: scale 1 to 0.2, alpha 1 to 0 and rotation 0 to 90 degrees,
     * then hides it. show false runs the reverse and also starts the locking drawable's own vector
     * animation. onEnd, if given, runs after the 300 ms set ends.
     */
    private fun animateLockIcon(show: Boolean, onEnd: (() -> Unit)? = null) {
        binding.connectedIcon.setImageResource(if (show) R.drawable.ic_lock_unlocking else R.drawable.ic_lock_locking)
        if (!show) (binding.connectedIcon.drawable as? AnimatedVectorDrawable)?.start()
        binding.connectedIcon.visibility = View.VISIBLE

        val scaleAnim = ValueAnimator.ofFloat(if (show) 1f else 0.2f, if (show) 0.2f else 1f)
        val alphaAnim = ValueAnimator.ofFloat(if (show) 1f else 0f, if (show) 0f else 1f)
        val rotAnim = ValueAnimator.ofFloat(if (show) 0f else 90f, if (show) 90f else 0f)

        scaleAnim.addUpdateListener { val v = it.animatedValue as Float; binding.connectedIcon.scaleX = v; binding.connectedIcon.scaleY = v }
        alphaAnim.addUpdateListener { binding.connectedIcon.alpha = it.animatedValue as Float }
        rotAnim.addUpdateListener { binding.connectedIcon.rotation = it.animatedValue as Float }

        AnimatorSet().apply {
            // Duration and interpolator set on the AnimatorSet apply to all of its child
            // animators.
            duration = 300L
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(scaleAnim, alphaAnim, rotAnim)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (show) binding.connectedIcon.visibility = View.GONE
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * show true grows the check icon from 0.2 to full size while turning it from 90 to 0 degrees;
     * show false shrinks and turns it away, then hides it. Unlike the lock there is no fade, and
     * the set runs for 250 ms.
     */
    private fun animateCheckIcon(show: Boolean, onEnd: (() -> Unit)? = null) {
        binding.disconnectedIcon.visibility = View.VISIBLE

        val scaleAnim = ValueAnimator.ofFloat(if (show) 0.2f else 1f, if (show) 1f else 0.2f)
        val rotAnim = ValueAnimator.ofFloat(if (show) 90f else 0f, if (show) 0f else 90f)

        scaleAnim.addUpdateListener { val v = it.animatedValue as Float; binding.disconnectedIcon.scaleX = v; binding.disconnectedIcon.scaleY = v }
        rotAnim.addUpdateListener { binding.disconnectedIcon.rotation = it.animatedValue as Float }

        AnimatorSet().apply {
            duration = 250L
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(scaleAnim, rotAnim)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (!show) binding.disconnectedIcon.visibility = View.GONE
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    // Stops any running rotation and lets a rotated view finish its turn.
    private fun cancelRotationIfAny(view: View) {
        // Example: a spin stopped at 270 degrees turns the last 90 degrees in 400 ms and rests at
        // 360, which looks the same as 0. The finishing animator is stored in rotationAnimator so
        // a later startRotation cancels it too.
        rotationAnimator?.cancel()
        val startRotation = view.rotation
        // A view at 0 is left as is; one resting at 360 from an earlier finish still passes and
        // animates from 360 to 360.
        if (startRotation != 0f) {
            ValueAnimator.ofFloat(startRotation, 360f).apply {
                duration = 400L
                repeatCount = 0
                interpolator = DecelerateInterpolator()
                addUpdateListener { view.rotation = it.animatedValue as Float }
                rotationAnimator = this
                start()
            }
        }
    }

    /**
     * crossFade is the animate flag from updateForState, so unanimated changes swap backgrounds at
     * once.
     */
    private fun setBackgroundAnimated(view: View, resId: Int, crossFade: Boolean) {
        if (crossFade) crossFadeBackground(view, resId)
        else view.setBackgroundResource(resId)
    }

    private fun crossFadeBackground(view: View, resId: Int) {
        // If the drawable cannot be loaded, the old background stays.
        val newDrawable = ContextCompat.getDrawable(view.context, resId) ?: return
        val currentBg = view.background
        if (currentBg == null) {
            view.background = newDrawable
        } else {
            // The current background, even a TransitionDrawable left by an earlier cross-fade,
            // becomes the first layer and fades into the new one over 800 ms.
            val transition = TransitionDrawable(arrayOf(currentBg, newDrawable)).apply {
                isCrossFadeEnabled = true
            }
            view.background = transition
            transition.startTransition(800)
        }
    }

    /**
     * Spins the view endlessly at a steady rate starting from 0 degrees; with 1200 ms one full
     * turn takes 1.2 s. Any earlier spin or finishing turn is cancelled first, so the rotation
     * restarts from 0.
     */
    private fun startRotation(view: View, spinDuration: Int) {
        rotationAnimator?.cancel()
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = spinDuration.toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { view.rotation = it.animatedValue as Float }
            start()
        }
    }

    /**
     * Returns an unstarted animator from the dot's current Y back to 0; its duration and
     * interpolator come from the set in stopBouncingBalls.
     */
    private fun stopBouncingBall(view: View): ValueAnimator {
        return ValueAnimator.ofFloat(view.translationY, 0f).apply {
            addUpdateListener { view.translationY = it.animatedValue as Float }
        }
    }

    private fun stopBouncingBalls(onEnd: () -> Unit) {
        // The bounce must be cancelled before the drop starts, or its listeners would keep
        // overwriting Y; each dot is left where the cancel caught it.
        bouncingAnimator?.cancel()
        bouncingAnimator = null

        // All three dots fall back to rest over 200 ms, and only then does onEnd run, which in
        // updateForState collapses the dots.
        AnimatorSet().apply {
            duration = 200L
            interpolator = AccelerateInterpolator()
            playTogether(
                stopBouncingBall(binding.ivDotStart),
                stopBouncingBall(binding.ivDotCenter),
                stopBouncingBall(binding.ivDotEnd)
            )
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    // animate: true animates the change from the previous state; false applies it at once.
    private fun updateForState(animate: Boolean) {
        // Each branch sets the three backgrounds, the spin, the icons, the dots and the status
        // text, then isEnabled; only CONNECTING turns taps off.
        when (currentState) {
            VpnState.CONNECTED -> {
                setBackgroundAnimated(binding.windowBackground, R.drawable.shape_connection_button_connected_background, animate)
                setBackgroundAnimated(binding.statusBackgroundShadow, R.drawable.shape_connection_button_connected_shadow, animate)
                setBackgroundAnimated(binding.statusBackground, R.drawable.shape_connection_button_connected, animate)
                cancelRotationIfAny(binding.statusBackground)

                // Only a change from CONNECTING is animated. Any other previous state, or an
                // unanimated change, gets the final layout at once.
                if (animate && previousState == VpnState.CONNECTING) {
                    // Dots drop to rest, collapse and hide, then the lock grows in; the status
                    // text changes alongside through the block given to flipView.
                    stopBouncingBalls {
                        slideDots(true) {
                            animateLockIcon(false)
                        }
                    }
                    binding.tvStatus.flipView {
                        // The timer text starts at zero; setElapsedTime replaces it as time
                        // passes.
                        binding.tvStatus.text = formatDuration(0L)
                        binding.tvStatus.setTextColor(context.resolveThemeAttribute(android.R.attr.textColorPrimaryInverse))
                        binding.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.connection_button_text_size_big_new))
                    }
                } else {
                    // An earlier animation may have left the lock faded, shrunk and turned.
                    binding.connectedIcon.apply { alpha = 1f; scaleX = 1f; scaleY = 1f; rotation = 0f }
                    binding.connectedIcon.visibility = View.VISIBLE
                    binding.disconnectedIcon.visibility = View.GONE
                    binding.ivDotStart.visibility = View.GONE
                    binding.ivDotCenter.visibility = View.GONE
                    binding.ivDotEnd.visibility = View.GONE
                    binding.tvStatus.text = formatDuration(0L)
                    binding.tvStatus.setTextColor(context.resolveThemeAttribute(android.R.attr.textColorPrimaryInverse))
                    binding.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.connection_button_text_size_big_new))
                }
                isEnabled = true
            }

            VpnState.DISCONNECTED -> {
                setBackgroundAnimated(binding.windowBackground, R.drawable.shape_connection_button_default_background, animate)
                setBackgroundAnimated(binding.statusBackgroundShadow, R.drawable.shape_connection_button_default_shadow, animate)
                setBackgroundAnimated(binding.statusBackground, R.drawable.shape_connection_button_disconnected, animate)
                // Stops the connecting spin and lets the ring finish its turn, as in CONNECTED.
                cancelRotationIfAny(binding.statusBackground)

                if (animate) {
                    // From CONNECTING the dots are stopped and collapsed before the check icon
                    // grows; from CONNECTED, or any other state, the lock fades out first.
                    if (previousState == VpnState.CONNECTING) {
                        stopBouncingBalls {
                            slideDots(true) {
                                animateCheckIcon(true)
                            }
                        }
                    } else {
                        animateLockIcon(true) {
                            animateCheckIcon(true)
                        }
                    }
                    binding.tvStatus.flipView {
                        binding.tvStatus.text = context.getString(R.string.vpn_state_connect)
                        binding.tvStatus.setTextColor(context.resolveThemeAttribute(android.R.attr.textColorPrimary))
                        binding.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.connection_button_text_size_new))
                    }
                } else {
                    // An earlier animation may have left the check icon shrunk and turned.
                    binding.disconnectedIcon.apply { scaleX = 1f; scaleY = 1f; rotation = 0f }
                    binding.disconnectedIcon.visibility = View.VISIBLE
                    binding.connectedIcon.visibility = View.GONE
                    binding.ivDotStart.visibility = View.GONE
                    binding.ivDotCenter.visibility = View.GONE
                    binding.ivDotEnd.visibility = View.GONE
                    binding.tvStatus.text = context.getString(R.string.vpn_state_connect)
                    binding.tvStatus.setTextColor(context.resolveThemeAttribute(android.R.attr.textColorPrimary))
                    binding.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.connection_button_text_size_new))
                }
                isEnabled = true
            }

            VpnState.CONNECTING -> {
                setBackgroundAnimated(binding.windowBackground, R.drawable.shape_connection_button_default_background, animate)
                setBackgroundAnimated(binding.statusBackgroundShadow, R.drawable.shape_connection_button_default_shadow, animate)
                setBackgroundAnimated(binding.statusBackground, R.drawable.shape_connection_button_loading, animate)
                // The spin starts at once even when animating, while the dots start bouncing only
                // at the end of the chain.
                startRotation(binding.statusBackground, 1200)

                if (animate) {
                    // From DISCONNECTED the check icon shrinks away first; from any other state
                    // the lock is hidden first. Either way the dots then spread out and start
                    // bouncing, each step only while still CONNECTING.
                    if (previousState == VpnState.DISCONNECTED) {
                        animateCheckIcon(false) {
                            if (currentState == VpnState.CONNECTING) slideDots(false) {
                                if (currentState == VpnState.CONNECTING) startBouncingBalls()
                            }
                        }
                    } else {
                        animateLockIcon(true) {
                            if (currentState == VpnState.CONNECTING) slideDots(false) {
                                if (currentState == VpnState.CONNECTING) startBouncingBalls()
                            }
                        }
                    }
                    binding.tvStatus.flipView {
                        binding.tvStatus.text = context.getString(R.string.vpn_state_connecting)
                        binding.tvStatus.setTextColor(context.resolveThemeAttribute(android.R.attr.textColorPrimary))
                        binding.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.connection_button_text_size_new))
                    }
                } else {
                    binding.disconnectedIcon.visibility = View.GONE
                    binding.connectedIcon.visibility = View.GONE
                    binding.ivDotStart.visibility = View.VISIBLE
                    binding.ivDotCenter.visibility = View.VISIBLE
                    binding.ivDotEnd.visibility = View.VISIBLE
                    // Without the animated chain the dots start bouncing right away from where
                    // they are laid out.
                    startBouncingBalls()
                    binding.tvStatus.text = context.getString(R.string.vpn_state_connecting)
                    binding.tvStatus.setTextColor(context.resolveThemeAttribute(android.R.attr.textColorPrimary))
                    binding.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.connection_button_text_size_new))
                }
                // Taps are off while connecting, matching the click listener, which also ignores
                // this state.
                isEnabled = false
            }

            else -> {}
        }
    }

    /**
     * Repeated calls with the current state are ignored and leave previousState as it was.
     * Example: DISCONNECTED, then CONNECTING, then CONNECTED leaves previousState at CONNECTING,
     * which picks the animated chain that stops the dots and shows the lock.
     */
    fun setState(newState: VpnState, animate: Boolean) {
        if (currentState != newState) {
            previousState = currentState
            currentState = newState
            updateForState(animate)
        }
    }

    /**
     * Ignored unless CONNECTED, so a late tick cannot overwrite the connect or connecting label;
     * the value is passed straight to formatDuration.
     */
    fun setElapsedTime(elapsed: Long) {
        if (currentState == VpnState.CONNECTED) {
            binding.tvStatus.text = formatDuration(elapsed)
        }
    }
}
