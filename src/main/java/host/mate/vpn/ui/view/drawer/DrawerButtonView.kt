package host.mate.vpn.ui.view.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DrawerButtonBinding
import host.mate.vpn.R.styleable as AppStyleables

class DrawerButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * The layout is inflated with this view as its parent, so its children become children of this
     * view.
     */
    private val binding = DrawerButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Index 0 is the arrow drawable and index 1 is the title. If an attribute is missing, a
        // null drawable or null text is set.
        val array = context.obtainStyledAttributes(attrs, AppStyleables.DrawerButtonView)
        binding.arrowIcon.setImageDrawable(array.getDrawable(0))
        binding.titleText.setText(array.getString(1))
        array.recycle()
    }
    fun setTitle(text: CharSequence?) {
        binding.titleText.setText(text)
    }
}
