/*
 * Shows the premium subscription offer as a horizontal product list with price text and a purchase
 * button, acting as the Moxy view of UpgradeToPremiumPresenter. Product taps and the purchase,
 * privacy and terms buttons go to the presenter, which calls back the show methods to update the
 * list, selection, price and button text. The product adapter lives as long as the fragment, while
 * the binding follows the view lifecycle, so the adapter is attached in onViewCreated and detached
 * in onDestroyView.
 */
package app.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pb.formatPeriod
import app.products.ProductsAdapter
import app.ui.billingretry.BillingRetryDialogFragment
import app.ui.core.BaseFragment
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.data.entities.firebase.Period
import host.mate.vpn.data.entities.firebase.Product
import app.ui.binding.UpgradeToPremiumBinding
import moxy.ktx.moxyPresenter

class UpgradeToPremiumFragment : BaseFragment<UpgradeToPremiumBinding>(),
    UpgradeToPremiumView {
    /**
     * Moxy keeps the presenter across configuration changes, so this lambda only runs when a new
     * one is needed, building it through the app component with a fresh PremiumModule.
     */
    private val presenter by moxyPresenter {
        ApplicationLauncher.appComponent()
            .createPremiumComponent(PremiumModule())
            .getPresenter()
    }
    /**
     * Built on first use, which needs the fragment to be attached to a context.
     */
    private val adapter by lazy {
        ProductsAdapter(requireContext())
            .apply {
                // A plain tap only marks the product as selected; buying waits for the purchase
                // button.
                setOnProductClickListener(presenter::selectProduct)
                // Choosing a product this way also starts its purchase right away
                setOnProductSelectedListener {
                    presenter.selectProduct(it)
                    presenter.purchaseSelected()
                }
            }
    }

    /**
     * The adapter finds the position from the sku and reports NO_POSITION when that sku is not in
     * its current list, in which case nothing scrolls. The flag picks an animated scroll for a
     * fresh choice and an instant jump otherwise.
     */
    override fun showSelectedProduct(sku: String, selected: Boolean) {
        adapter.setSelectedSku(sku)
        val position = adapter.selectedPosition()
        if (position != RecyclerView.NO_POSITION) {
            if (selected) {
                binding.rvProducts.smoothScrollToPosition(position)
            } else {
                binding.rvProducts.scrollToPosition(position)
            }
        }
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun showPrice(
        trialPeriod: Pair<Int, Period>,
        subscriptionPeriod: Pair<Int, Period>,
        price: String
    ) {
        // A trial is shown only when both its count and its unit are known, so (0, DAY) or (7,
        // UNKNOWN) fall back to the plain price text.
        val freeTrialSpecified =
            trialPeriod.first != 0 && trialPeriod.second != Period.UNKNOWN
        val subscriptionPeriodValue = subscriptionPeriod.first
        val subscriptionPeriodLabel =
            subscriptionPeriod.second.formatPeriod(requireContext(), subscriptionPeriodValue)
        val priceText = if (freeTrialSpecified) {
            val trialPeriodValue = trialPeriod.first
            val trialPeriodLabel =
                trialPeriod.second.formatPeriod(requireContext(), trialPeriodValue)
            // The trial string takes the trial count, its unit label, the price and the
            // subscription unit label, in that order.
            getString(
                R.string.price_and_period_with_trial,
                trialPeriodValue.toString(),
                trialPeriodLabel,
                price,
                subscriptionPeriodLabel
            )
        } else {
            getString(R.string.price_and_period, price, subscriptionPeriodLabel)
        }
        binding.tvPriceAndPeriods.text = priceText
    }

    override fun showPurchaseDialog() {
        BillingRetryDialogFragment.newInstance()
            .showIn(requireActivity())
    }

    override fun onDestroyView() {
        // The adapter is held by the fragment, so it is detached before the view goes away;
        // onViewCreated attaches it again to the new list.
        binding.rvProducts.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.btnPurchase.setOnClickListener {
            presenter.purchaseSelected()
        }
        binding.btnPrivacyPolicy.setOnClickListener {
            presenter.openPrivacyPolicy()
        }
        binding.btnTermsOfUse.setOnClickListener {
            presenter.openTermsOfUse()
        }
        binding.rvProducts.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Without an item animator, items rebound on a selection change redraw at once.
        binding.rvProducts.itemAnimator = null
        binding.rvProducts.adapter = adapter
    }

    override fun showProducts(products: List<Product>) {
        adapter.setProducts(products)
    }

    override fun showTitle(sequence: CharSequence) {
        binding.btnPurchase.text = sequence
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> UpgradeToPremiumBinding =
        UpgradeToPremiumBinding::inflate

    companion object {
        fun newInstance() = UpgradeToPremiumFragment()
    }
}
