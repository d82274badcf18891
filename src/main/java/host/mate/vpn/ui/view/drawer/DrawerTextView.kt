package host.mate.vpn.ui.view.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DrawerTextBinding
import host.mate.vpn.R.styleable as AppStyleables

class DrawerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private val binding = DrawerTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The title is read from index 2 and the body from index 1, the reverse of the other
        // drawer views.
        val array = context.obtainStyledAttributes(attrs, AppStyleables.DrawerTextView)
        binding.icon.setImageDrawable(array.getDrawable(0))
        binding.titleText.setText(array.getString(2))
        binding.bodyText.setText(array.getString(1))
        array.recycle()
    }
    /**
     * This replaces only the body. The title keeps its XML value.
     */
    var text: CharSequence
        get() = binding.bodyText.text
        set(text) {
            binding.bodyText.setText(text)
        }
}
