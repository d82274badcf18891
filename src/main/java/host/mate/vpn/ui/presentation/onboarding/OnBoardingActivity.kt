/*
 * Hosts the onboarding pager and serves as the Moxy view for the onboarding presenter. It forwards
 * clicks, page changes and last-page swipes to the presenter. The presenter calls back to switch
 * pages, set the next button text, show prices and toggle the dismiss and continue-with-basic
 * buttons. The presenter is built from the launching intent's scroll-to-purchase flag and action.
 * A router navigator is attached only while the activity is resumed.
 */
package host.mate.vpn.ui.presentation.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import app.ui.billingretry.BillingRetryDialogFragment
import app.churn.ChurnGiftDialog
import app.ui.core.BaseActivity
import app.drawer.DrawerCommandHandler
import gesture.SwipeTouchListener
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.data.entities.OnBoardingPage
import host.mate.vpn.data.entities.firebase.Period
import app.ui.binding.ActivityOnboardingBinding
import app.router.NavigatorHolder
import javax.inject.Inject
import moxy.ktx.moxyPresenter
import onboarding.OnBoardingModule
import onboarding.OnBoardingView
import app.onboarding.OnBoardingAdapter
import pb.formatPeriod
import pb.isRtlLanguage

class OnBoardingActivity : BaseActivity<ActivityOnboardingBinding>(), OnBoardingView {

    @Inject
    lateinit var navigationHolder: NavigatorHolder

    /**
     * Built through the app component's onboarding subcomponent; the extra defaults to false when
     * absent and the intent action may be null.
     */
    private val presenter by moxyPresenter {
        val scrollToPurchase = intent.getBooleanExtra(EXTRA_SCROLL_TO_PURCHASE, false)
        val action = intent?.action
        ApplicationLauncher.appComponent().createOnBoardingComponent(OnBoardingModule(scrollToPurchase, action)).getPresenter()
    }

    override fun getBindingInflater(): (LayoutInflater) -> ActivityOnboardingBinding = ActivityOnboardingBinding::inflate

    private val adapter by lazy { OnBoardingAdapter(this) }

    /**
     * On the last page purchase is true and a null text falls back to the subscribe-now string; on
     * other pages null falls back to the next string; a non-null text is used as given in both
     * cases.
     */
    override fun setNextButtonText(purchase: Boolean, text: CharSequence?) {
        with(binding.next) {
            setText(if (purchase) text ?: getString(R.string.subscribe_now) else text ?: getString(R.string.next))
        }
    }

    override fun hidePriceAndTerms() {
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift
        // between pages.
        binding.priceAndPeriods.visibility = View.INVISIBLE
        binding.termsAndPolicy.visibility = View.INVISIBLE
    }

    override fun showPriceAndTerms() {
        binding.priceAndPeriods.visibility = View.VISIBLE
        binding.termsAndPolicy.visibility = View.VISIBLE
    }

    override fun showChurnGift() {
        ChurnGiftDialog.newInstance().showIn(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit navigationHolder is set before the
        // lifecycle continues.
        ApplicationLauncher.appComponent().injectOnBoardingActivity(this)
        super.onCreate(savedInstanceState)
        binding.next.setOnClickListener { presenter.onNextPage() }
        binding.btnDismiss.setOnClickListener { presenter.skipOnboarding() }
        binding.btnContinueWithBasic.setOnClickListener { presenter.skipOnboarding() }
        binding.privacyPolicy.setOnClickListener { presenter.openPrivacyPolicy() }
        binding.termsOfUse.setOnClickListener { presenter.openTermsOfUse() }
        binding.viewPager.adapter = this.adapter
        // Every page selection, whether from a swipe, the dots or setPageSelected, is reported so
        // the presenter's current page stays in step with the pager.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                presenter.onPageChanged(position)
            }
        })
        // Attached to the pager's first child, its inner RecyclerView, and skipped if there is
        // none. Swipes go to the presenter by direction: left in left-to-right languages, right in
        // right-to-left ones, and the presenter acts only when the last page is current.
        binding.viewPager.getChildAt(0)?.setOnTouchListener(object : SwipeTouchListener(this) {
            override fun onSwipeLeft() {
                if (!isRtlLanguage) {
                    presenter.onLastPageSwiped()
                }
            }
            override fun onSwipeRight() {
                if (isRtlLanguage) {
                    presenter.onLastPageSwiped()
                }
            }
        })
        binding.dots.setViewPager2(binding.viewPager)
    }

    override fun onPause() {
        // The navigator is removed before super.onPause and set again in onResumeFragments, so the
        // holder has one only while the activity is resumed.
        navigationHolder.removeNavigator()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigationHolder.setNavigator(DrawerCommandHandler(this))
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        // The container view serves as the loading indicator.
        binding.container.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.container.visibility = View.INVISIBLE
    }

    override fun showPages(pages: List<OnBoardingPage>) {
        adapter.updatePages(pages)
    }

    override fun showPeriodPrices(
        trialPeriod: Pair<Int, Period>,
        subscriptionPeriod: Pair<Int, Period>,
        price: String
    ) {
        // Example: a trial pair with count 7 and a known period fills the with-trial string with
        // "7", the formatted trial period, the price and the subscription period; a count of 0 or
        // Period.UNKNOWN uses the plain price-and-period string.
        val hasTrial = trialPeriod.first != 0 && trialPeriod.second != Period.UNKNOWN
        val subscriptionPeriodStr = subscriptionPeriod.second.formatPeriod(this, subscriptionPeriod.first)
        val text = if (hasTrial) {
            val period = trialPeriod.second.formatPeriod(this, trialPeriod.first)
            getString(
                R.string.price_and_period_with_trial,
                trialPeriod.first.toString(),
                period,
                price,
                subscriptionPeriodStr
            )
        } else {
            getString(R.string.price_and_period, price, subscriptionPeriodStr)
        }
        binding.priceAndPeriods.text = text
    }

    override fun setPageSelected(page: Int, animate: Boolean) {
        binding.viewPager.setCurrentItem(page, animate)
    }

    override fun showBillingRetry() {
        BillingRetryDialogFragment.newInstance().showIn(this)
    }

    override fun showDismissButton(show: Boolean) {
        // GONE removes the button from the layout, unlike the INVISIBLE used for price and terms.
        binding.btnDismiss.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showContinueWithBasicButton(show: Boolean) {
        binding.btnContinueWithBasic.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Read when the presenter is created; true makes the pager jump to the purchase page once
         * the pages load.
         */
        const val EXTRA_SCROLL_TO_PURCHASE = "scroll_to_purchase"
    }
}
