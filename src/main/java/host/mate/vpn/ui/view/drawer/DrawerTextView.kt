/*
 * A drawer row with an icon, a title and a body text, each read once from XML attributes in init;
 * afterwards only the body can change, through the text property.
 */
package host.mate.vpn.ui.view.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DrawerTextBinding
import host.mate.vpn.R

class DrawerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private val binding = DrawerTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The title is read from drawerTitle and the body from drawerText.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DrawerTextView)
        // A missing attribute yields null, which leaves the image or text empty.
        binding.icon.setImageDrawable(array.getDrawable(R.styleable.DrawerTextView_drawerIcon))
        binding.titleText.setText(array.getString(R.styleable.DrawerTextView_drawerTitle))
        binding.bodyText.setText(array.getString(R.styleable.DrawerTextView_drawerText))
        array.recycle()
    }
    /**
     * No backing field: the value lives in bodyText, so get returns whatever that view currently
     * shows.
     */
    var text: CharSequence
        get() = binding.bodyText.text
        set(text) {
            binding.bodyText.setText(text)
        }
}
