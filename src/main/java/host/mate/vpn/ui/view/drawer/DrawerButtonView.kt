package host.mate.vpn.ui.view.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DrawerButtonBinding
import host.mate.vpn.R

class DrawerButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * The layout is inflated with this view as its parent, so its children become children of this
     * view.
     */
    private val binding = DrawerButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        // drawerIcon is the arrow drawable and drawerTitle is the title. If an attribute is missing,
        // a null drawable or null text is set.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DrawerButtonView)
        binding.arrowIcon.setImageDrawable(array.getDrawable(R.styleable.DrawerButtonView_drawerIcon))
        binding.titleText.setText(array.getString(R.styleable.DrawerButtonView_drawerTitle))
        array.recycle()
    }
    fun setTitle(text: CharSequence?) {
        binding.titleText.setText(text)
    }
}
