/*
 * Drives the premium upgrade screen. On first attach it starts three subscriptions, for
 * subscription changes, billing errors and the product list, and registers each with
 * addDisposable. Loaded products get their localized button title and promotional text for lang
 * filled in and are pushed to the view. The first product flagged selectedByDefault is then
 * applied without animation. Later picks by the user also go through applyProduct, which stores
 * selectedProduct so that purchaseSelected can hand its sku to the interactor. A subscription
 * arriving with status BILLING_RETRY shows the purchase dialog, and any other present subscription
 * closes the screen.
 */
package host.mate.vpn.ui.presentation.premium

import app.business.AnalyticsTracker
import app.business.SubscriptionInteractor
import app.drawer.DrawerController
import app.premium.UpgradeToPremiumView
import app.ui.core.Navigator
import pb.getLocalizedName
import app.web.PrivacyPolicyPage
import app.web.TermsOfUsePage
import host.mate.vpn.data.entities.Optional
import host.mate.vpn.data.entities.billing.BillingError
import host.mate.vpn.data.entities.firebase.Product
import host.mate.vpn.data.entities.subscription.Subscription
import host.mate.vpn.ui.presentation.BasePresenter
import timber.log.Timber

class UpgradeToPremiumPresenter(
    private val interactor: SubscriptionInteractor,
    analyticsInteractor: AnalyticsTracker,
    private val router: DrawerController,
    private val lang: String
) : BasePresenter<UpgradeToPremiumView>() {

    /**
     * Null until a default product is applied or the user picks one; while it is null,
     * purchaseSelected does nothing.
     */
    private var selectedProduct: Product? = null

    private fun applyProduct(product: Product, animate: Boolean) {
        Timber.d("apply selected product: $product")
        this.selectedProduct = product
        viewState.showSelectedProduct(product.sku, animate)
        viewState.showTitle(product.purchaseButtonTitleString.orEmpty())
        viewState.showPrice(product.trialPeriod, product.subscriptionPeriod, product.price)
    }

    private fun loadProducts() {
        interactor.getProducts()
            .map { translateProducts(it) }
            .subscribe({ showProducts(it) }, { logProductError(it) })
            .let { addDisposable(it) }
    }

    /**
     * Mutates the given products in place and returns the same list; a null title or promotional
     * text stays null.
     */
    private fun translateProducts(products: List<Product>): List<Product> {
        products.forEach {
            it.purchaseButtonTitleString = it.purchaseButtonTitle?.getLocalizedName(lang)
            it.promotionalTextString = it.promotionalText?.getLocalizedName(lang)
        }
        return products
    }

    private fun showProducts(result: List<Product>) {
        viewState.showProducts(result)

        // If no product is flagged selectedByDefault, nothing is applied and selectedProduct keeps
        // its current value.
        result.firstOrNull { it.selectedByDefault }
            ?.let { product ->  applyProduct(product, false) }
    }

    private fun logProductError(error: Throwable) {
        Timber.e(error)
    }

    private fun observeBillingErrors() {
        interactor.observeBillingErrors()
            .subscribe( { showBillingError(it) })
            .let { addDisposable(it) }
    }

    private fun showBillingError(billingError: BillingError?) {
        if (billingError != null)
            viewState.showMessage(billingError.message)
    }

    private fun observePurchases() {
        interactor.observeSubscription()
            .subscribe { result -> handlePurchase(result) }
            .let { addDisposable(it) }
    }

    private fun handlePurchase(result: Optional<Subscription>) {
        // An empty Optional is ignored, so the screen stays open until a subscription value
        // arrives.
        result.value?.let { subscription ->
            if (subscription.status == "BILLING_RETRY")
                viewState.showPurchaseDialog()
            else
                router.back()
        }
    }

    fun openPrivacyPolicy() {
        router.navigateTo(Navigator.openWebInfo(PrivacyPolicyPage()))
    }

    fun selectProduct(product: Product) {
        applyProduct(product, true)
    }

    fun purchaseSelected() {
        selectedProduct?.let { interactor.selectSku(it.sku) }
    }

    fun openTermsOfUse() {
        router.navigateTo(Navigator.openWebInfo(TermsOfUsePage()))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        observePurchases()
        observeBillingErrors()
        loadProducts()
    }
}
