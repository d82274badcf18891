package gesture

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

// The least distance (px) and speed (px/s) a fling needs to count as a swipe.
private const val SWIPE_DISTANCE = 100
private const val SWIPE_VELOCITY = 100

/**
 * Reports horizontal flings on the view it is set on as left or right swipes. Touches are never
 * consumed, so the view keeps its own scrolling.
 */
abstract class SwipeTouchListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            // A swipe is a mostly horizontal move that is long and fast enough.
            if (abs(dx) <= abs(e2.y - start.y) || abs(dx) < SWIPE_DISTANCE || abs(velocityX) < SWIPE_VELOCITY) {
                return false
            }
            if (dx < 0) onSwipeLeft() else onSwipeRight()
            return true
        }
    })

    open fun onSwipeLeft() {}

    open fun onSwipeRight() {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return false
    }
}
