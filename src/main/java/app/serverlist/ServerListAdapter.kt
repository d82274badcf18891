/*
 * Shows a server picker as one flat list of group headers and server rows, followed by a single
 * footer row. Replacing items or changing unlocked rebinds every row. Changing selectedServerId
 * refreshes only the two affected rows with payload 1, and the payload overload of
 * onBindViewHolder handles that by updating just the selection state. Clicks on server rows pass
 * that row's Server to onServerClick.
 */
package app.serverlist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import host.mate.vpn.R
import host.mate.vpn.data.entities.server.GroupItem
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.data.entities.server.ServerItem
import host.mate.vpn.data.entities.server.ServerListItem

import java.util.Locale

import app.ui.binding.ItemServerGroupBinding
import app.ui.binding.ItemServerItemBinding
import app.ui.binding.ItemServerLogoBinding

import pb.loadServerIcon
import pb.setThrottledClickListener

class ServerListAdapter(
    private val context: Context,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onServerClick: ((Server) -> Unit)? = null

    /**
     * Controls the lock icon on non-free servers, so every row is rebound when it changes.
     */
    var unlocked: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Only the previously and the newly selected rows are refreshed.
    var selectedServerId: String = ""
        set(value) {
            // The old index must be found before field is overwritten, or this would look up the
            // new id.
            val previous = indexOfServer(field)
            field = value
            val current = indexOfServer(value)
            // Payload 1 makes the payload overload update only the selector instead of rebinding
            // the row.
            notifyItemChanged(previous, 1)
            notifyItemChanged(current, 1)
        }

    var items: List<ServerListItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Compares server ids. Returns the first match, or -1 when no server row has that id.
     */
    private fun indexOfServer(id: String): Int {
        // Item indexes equal adapter positions because the footer comes last; for [group, server
        // a, server b] and id b this returns 2.
        items.forEachIndexed { index, item ->
            if (item is ServerItem && item.server.id == id) {
                return index
            }
        }
        return -1
    }

    // One extra position for the footer.
    override fun getItemCount() = items.size + 1

    /**
     * The footer test comes first, so items is never indexed past its end: with 3 items, itemCount
     * is 4 and position 3 is the footer, and with no items, position 0 is the footer.
     */
    override fun getItemViewType(position: Int) = if (position == itemCount - 1) {
        FTR
    } else {
        // As an expression with no else, this when must cover every ServerListItem subtype, so a
        // new subtype needs a branch here.
        when (items[position]) {
            is GroupItem -> CAT
            is ServerItem -> SRV
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val item = items[position]
            // Only the first payload is read; this adapter only ever sends payload 1, so merged
            // payloads all mean the same thing.
            val payload = payloads[0] as Int
            if (payload == 1 && holder is ServerViewHolder && item is ServerItem) {
                holder.binding.selector.isSelected = item.server.id == selectedServerId
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            SRV -> {
                val itemBinding = ItemServerItemBinding.inflate(inflater, parent, false)
                ServerViewHolder(itemBinding)
            }
            CAT -> {
                val itemBinding = ItemServerGroupBinding.inflate(inflater, parent, false)
                GroupViewHolder(itemBinding)
            }
            FTR -> {
                val itemBinding = ItemServerLogoBinding.inflate(inflater, parent, false)
                FooterViewHolder(itemBinding)
            }
            else -> throw RuntimeException("Unknown item viewType: $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is GroupViewHolder) {
            val binding = holder.binding
            val item = items[position] as GroupItem
            // A non-null name wins; otherwise only isPremium == true gives the premium label,
            // while both false and null give the free label.
            binding.textView.text = item.name ?: if (item.isPremium == true) {
                context.getString(R.string.server_category_premium)
            } else {
                context.getString(R.string.server_category_free)
            }
        } else if (holder is ServerViewHolder) {
            val binding = holder.binding
            val server = (items[position] as ServerItem).server
            binding.title.text = server.name
            // A Locale with an empty language and this country code gives the country name in the
            // default locale, e.g. DE shows as Germany on an English device.
            binding.description.text = Locale("", server.countryISO).displayCountry
            binding.ivIcon.loadServerIcon(server)
            binding.selector.isSelected = server.id == selectedServerId
            // Free servers never show the lock; other servers show it until unlocked is true.
            binding.ivLock.isVisible = server.isFree().not() && unlocked.not()
            // The listener captures this row's server, and rebinding replaces it, so a recycled
            // view reports its current server.
            binding.root.setThrottledClickListener {
                onServerClick?.invoke(server)
            }
        }
    }

    private class ServerViewHolder(
        val binding: ItemServerItemBinding,
    ): RecyclerView.ViewHolder(binding.root)

    private class GroupViewHolder(
        val binding: ItemServerGroupBinding,
    ): RecyclerView.ViewHolder(binding.root)

    private class FooterViewHolder(
        binding: ItemServerLogoBinding,
    ): RecyclerView.ViewHolder(binding.root)

    private companion object {

        private const val CAT = 1
        private const val SRV = 2
        private const val FTR = 3
    }
}
