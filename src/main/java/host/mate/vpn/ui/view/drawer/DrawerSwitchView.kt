/*
 * A drawer row with an icon, a title and a switch; icon and title are read from XML attributes,
 * and switch clicks go out through onCheckChanged.
 */
package host.mate.vpn.ui.view.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DrawerSwitchBinding
import host.mate.vpn.R

class DrawerSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private val binding = DrawerSwitchBinding.inflate(LayoutInflater.from(context), this)

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DrawerSwitchView)
        binding.icon.setImageDrawable(array.getDrawable(R.styleable.DrawerSwitchView_drawerIcon))
        binding.titleText.setText(array.getString(R.styleable.DrawerSwitchView_drawerTitle))
        array.recycle()

        // Only clicks fire the callback, which reads isChecked when the listener runs and sends
        // nothing while onCheckChanged is null.
        binding.switchButton.setOnClickListener { onCheckChanged?.invoke(binding.switchButton.isChecked) }
    }

    /**
     * Initialized after init, but read only inside the click lambda, so it is set before any
     * click.
     */
    var onCheckChanged: ((Boolean) -> Unit)? = null
}
