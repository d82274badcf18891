package app.browser.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WebPageItemBinding
import host.mate.vpn.data.entities.firebase.WebPage
import pb.loadFavicon

/**
 * The pages of one preset, each shown by its favicon and name; a tap reports the page.
 */
class WebPagesAdapter(
    private val context: Context
) : RecyclerView.Adapter<WebPagesAdapter.WebPageViewHolder>() {

    private var itemClickListener: ((WebPage) -> Unit)? = null

    fun setOnItemClickListener(listener: ((WebPage) -> Unit)?) {
        itemClickListener = listener
    }

    var items: List<WebPage> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WebPageViewHolder(WebPageItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: WebPageViewHolder, position: Int) {
        val webPage = items[position]
        holder.binding.icon.loadFavicon(webPage.favIconPath)
        holder.binding.title.text = webPage.name
        holder.binding.root.setOnClickListener { itemClickListener?.invoke(webPage) }
    }

    class WebPageViewHolder(val binding: WebPageItemBinding) : RecyclerView.ViewHolder(binding.root)
}
