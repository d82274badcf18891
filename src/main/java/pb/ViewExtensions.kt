/*
 * Helpers for views: linking a ViewPager2 to a TabLayout, a two-stage flip animation, hiding the
 * soft keyboard and a text-change callback. attachTabMediator and addTextChangedCallback return
 * the object they register, so the caller can later detach the mediator or pass the watcher to
 * removeTextChangedListener.
 */
package pb

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import timber.log.Timber

/**
 * listener gets each tab with its page position whenever the mediator builds tabs, which attach
 * does at once, before the mediator is returned.
 */
fun ViewPager2.attachTabMediator(tabLayout: TabLayout, listener: Function2<TabLayout.Tab, Int, Unit>): TabLayoutMediator {
    val tabMediator = TabLayoutMediator(tabLayout, this) { tab, position ->
        listener(tab, position)
    }
    tabMediator.attach()
    return tabMediator
}

/**
 * Resets rotation and scale so every flip starts from rest. It then plays two halves in sequence:
 * rotate about X from 0 to 90 degrees while shrinking to 0.9, then from 270 to 360 degrees while
 * growing back to 1.
 */
fun View.flipView(onStart : (() -> Unit)?) {
    this.rotationX = 0f
    this.scaleX = 1f
    this.scaleY = 1f

    val rotateToNinetyDegrees = ValueAnimator.ofFloat(0f, 90f)
    rotateToNinetyDegrees.addUpdateListener { animation ->
        this.rotationX = animation.animatedValue as Float
    }

    val scaleHalfDown = ValueAnimator.ofFloat(1f, 0.9f)
    scaleHalfDown.addUpdateListener { animation ->
        val animatedValue = animation.animatedValue as Float
        this.scaleX = animatedValue
        this.scaleY = animatedValue
    }

    // At 90 and 270 degrees the view is edge-on, so the jump between the halves is not seen.
    // onStart fires as this half begins, at that edge-on moment, so changes made in it are not
    // visible mid-turn.
    val rotateFromMinusNinetyDegrees = ValueAnimator.ofFloat(270f, 360f)
    rotateFromMinusNinetyDegrees.addListener(object : Animator.AnimatorListener{
        override fun onAnimationStart(animation: Animator) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })
    rotateFromMinusNinetyDegrees.addUpdateListener { animation ->
        this.rotationX = animation.animatedValue as Float
    }

    val scaleHalfUp = ValueAnimator.ofFloat(0.9f, 1f)
    scaleHalfUp.addUpdateListener { animation ->
        val animatedValue = animation.animatedValue as Float
        this.scaleX = animatedValue
        this.scaleY = animatedValue
    }

    val animatorSet1 = AnimatorSet()
    animatorSet1.duration = 250

    val animatorSet2 = AnimatorSet()
    animatorSet2.duration = 250

    animatorSet1.playTogether(rotateToNinetyDegrees, scaleHalfDown)
    animatorSet2.playTogether(rotateFromMinusNinetyDegrees, scaleHalfUp)

    val animatorSetAll = AnimatorSet()
    // The outer set's interpolator is passed to its children, so the two 250 ms halves ease in and
    // out, for about 500 ms in all.
    animatorSetAll.interpolator = AccelerateDecelerateInterpolator()
    animatorSetAll.playSequentially(animatorSet1, animatorSet2)
    animatorSetAll.start()
}

fun View.hideKeyboard() {
    try {
        val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Returns early when no input method is active. Any exception goes to Timber.e and is
        // not rethrown.
        if (!imm.isActive)
            return
        // Flags 0 set no HIDE_IMPLICIT_ONLY limit, so the keyboard is hidden however it was shown.
        imm.hideSoftInputFromWindow(this.windowToken, 0)
    } catch (ex: Exception) {
        Timber.e(ex)
    }
}

fun EditText.addTextChangedCallback(lambda: Function1<String, Unit>): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every edit with the full new text, and null text is passed as an empty
            // string.
            lambda.invoke(text?.toString() ?: "")
        }
        override fun afterTextChanged(text: Editable?) {}
    }
    this.addTextChangedListener(watcher)
    return watcher
}
