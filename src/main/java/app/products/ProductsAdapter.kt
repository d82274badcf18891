package app.products

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemProductBinding
import host.mate.vpn.R
import host.mate.vpn.data.entities.firebase.Product
import pb.formatPeriod

/**
 * The products of the premium screen, one card each, with the selected sku marked. Tapping a card
 * reports a click; tapping the card that is already selected reports it as chosen.
 */
class ProductsAdapter(
    private val context: Context,
) : RecyclerView.Adapter<ProductsAdapter.ProductViewHolder>() {

    private var products: List<Product> = emptyList()
    private var selectedSku: String? = null
    private var onProductClick: ((Product) -> Unit)? = null
    private var onProductSelected: ((Product) -> Unit)? = null

    fun setOnProductClickListener(listener: (Product) -> Unit) {
        onProductClick = listener
    }

    fun setOnProductSelectedListener(listener: (Product) -> Unit) {
        onProductSelected = listener
    }

    fun setProducts(products: List<Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    fun setSelectedSku(sku: String) {
        // Only the previously and the newly selected cards are refreshed.
        val previous = selectedPosition()
        selectedSku = sku
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        val current = selectedPosition()
        if (current != RecyclerView.NO_POSITION) notifyItemChanged(current)
    }

    /**
     * The position of the selected sku in the list, NO_POSITION when it is not there.
     */
    fun selectedPosition(): Int {
        val index = products.indexOfFirst { it.sku == selectedSku }
        return if (index >= 0) index else RecyclerView.NO_POSITION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ItemProductBinding.inflate(LayoutInflater.from(context), parent, false)
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        val selected = product.sku == selectedSku
        with(holder.binding) {
            root.isSelected = selected
            tvTitle.text = product.title.orEmpty()
            val period = product.subscriptionPeriod
            tvPrice.text = context.getString(R.string.price_and_period, product.price, period.second.formatPeriod(context, period.first))
            tvPromotionalText.text = product.promotionalTextString
            tvPromotionalText.visibility = if (product.promotionalTextString.isNullOrEmpty()) View.GONE else View.VISIBLE
            root.setOnClickListener {
                if (selected) onProductSelected?.invoke(product) else onProductClick?.invoke(product)
            }
        }
    }

    override fun getItemCount(): Int = products.size

    class ProductViewHolder(
        val binding: ItemProductBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
