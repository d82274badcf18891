/*
 * A FrameLayout whose height follows its width by a fixed ratio. Ratios come from XML attributes
 * and default to 1:1, and onMeasure passes both sizes to the parent class as EXACTLY.
 */
package host.mate.vpn.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import host.mate.vpn.R

class RatioFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    var widthRatio = 1
    var heightRatio = 1

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout)
        widthRatio = array.getInteger(R.styleable.RatioFrameLayout_widthRatio, widthRatio)
        heightRatio = array.getInteger(R.styleable.RatioFrameLayout_heightRatio, heightRatio)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        MeasureSpec.getSize(heightMeasureSpec)

        // Integer math truncates: width 1080 with ratio 16:9 gives 1080 * 9 / 16 = 607.
        val height = width * heightRatio / widthRatio

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )
    }
}
