/*
 * Feeds a RecyclerView with a list that mixes installed-app rows and label rows, each shown
 * through its own generated view binding. Assigning items redraws the list, getItemViewType maps
 * each entry to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills only app rows with icon, name and switch state. Tapping a row's switch sends the package
 * name and the switch's new checked state to the listener given to setOnItemClickListener.
 */
package applist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InstalledAppBinding
import app.ui.binding.InstalledAppLabelBinding
import pb.loadDrawable
import host.mate.vpn.data.entities.appslist.AppItem
import host.mate.vpn.data.entities.appslist.InstalledAppItem
import host.mate.vpn.data.entities.appslist.LabelItem

class AppListAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until set, and while null, taps on a switch do nothing.
     */
    private var itemClickListener: ((String, Boolean) -> Unit)? = null

    fun setOnItemClickListener(listener: ((String, Boolean) -> Unit)?) {
        itemClickListener = listener
    }

    var items: List<InstalledAppItem> =
        emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows, even when the list is unchanged, because no diff
            // is computed.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The when has no else branch, so LabelItem and AppItem must cover every InstalledAppItem; a
     * label maps to 1 and an app maps to 2.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is LabelItem -> VIEWTYPE_LABEL
        is AppItem -> VIEWTYPE_APP
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is AppViewHolder -> {
                val binding = holder.binding
                // The cast holds because only AppItem entries get VIEWTYPE_APP, which is the only
                // type that creates an AppViewHolder.
                val item = items[position] as AppItem
                val app = item.app
                // A null icon clears the image, so a recycled row does not keep the previous app's
                // icon.
                app.appIcon?.let { binding.icon.loadDrawable(it) } ?: binding.icon.setImageDrawable(null)
                binding.title.text = app.appName
                binding.enabledSwitch.isChecked = item.inWhiteList
                // The click has already toggled the switch when this runs, so isChecked gives the
                // new state; setting isChecked in code above does not fire a click listener.
                binding.enabledSwitch.setOnClickListener {
                    itemClickListener?.invoke(
                        app.packageName,
                        binding.enabledSwitch.isChecked
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            // attachToRoot is false because the RecyclerView attaches each row itself.
            VIEWTYPE_LABEL -> LabelViewHolder(InstalledAppLabelBinding.inflate(inflater, parent, false))
            VIEWTYPE_APP -> AppViewHolder(InstalledAppBinding.inflate(inflater, parent, false))
            else -> throw RuntimeException("Unknown item viewType: $viewType")
        }
    }

    private class LabelViewHolder(binding: InstalledAppLabelBinding) : RecyclerView.ViewHolder(binding.root)

    private class AppViewHolder(
        val binding: InstalledAppBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val VIEWTYPE_LABEL = 1
        private const val VIEWTYPE_APP = 2
    }
}
