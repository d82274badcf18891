/*
 * Shows onboarding pages in a RecyclerView, one item per page, each with an icon, title and
 * description. Three static lookup tables map each page value to its drawable and string
 * resources, and binding reads all three for the page at the adapter position. Callers push a new
 * page list with updatePages, which replaces the list and redraws every item. Until that first
 * call the adapter shows nothing.
 */
package app.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pb.loadResourceImage
import app.ui.binding.OnboardingItemBinding
import host.mate.vpn.R
import host.mate.vpn.data.entities.OnBoardingPage
import host.mate.vpn.data.entities.OnBoardingPage.ADULT
import host.mate.vpn.data.entities.OnBoardingPage.GAMING
import host.mate.vpn.data.entities.OnBoardingPage.PRIVACY
import host.mate.vpn.data.entities.OnBoardingPage.PURCHASE
import host.mate.vpn.data.entities.OnBoardingPage.STREAMING
import host.mate.vpn.data.entities.OnBoardingPage.VOIP

class OnBoardingAdapter(
    private val context: Context,
) : RecyclerView.Adapter<OnBoardingAdapter.OnBoardingViewHolder>() {

    companion object {
        /**
         * Every page that can reach the adapter needs an entry in all three tables, because
         * binding unwraps each lookup with !! and throws NullPointerException on a missing key.
         */
        private val iconsByPage: Map<OnBoardingPage, Int>  = mapOf(
            PRIVACY   to R.drawable.ic_onboarding_privacy,
            GAMING    to R.drawable.ic_onboarding_gaming,
            VOIP      to R.drawable.ic_onboarding_voip,
            STREAMING to R.drawable.ic_onboarding_streaming,
            ADULT     to R.drawable.ic_onboarding_adult,
            PURCHASE  to R.drawable.ic_onboarding_premium,
        )

        private val titlesByPage: Map<OnBoardingPage, Int> = mapOf(
            PRIVACY   to R.string.onboarding_privacy_title,
            GAMING    to R.string.onboarding_gaming_title,
            VOIP      to R.string.onboarding_voip_title,
            STREAMING to R.string.onboarding_streaming_title,
            ADULT     to R.string.onboarding_adult_title,
            PURCHASE  to R.string.onboarding_purchase_title,
        )
        private val descriptionsByPage: Map<OnBoardingPage, Int> = mapOf(
            PRIVACY   to R.string.onboarding_privacy_description,
            GAMING    to R.string.onboarding_gaming_description,
            VOIP      to R.string.onboarding_voip_description,
            STREAMING to R.string.onboarding_streaming_description,
            ADULT     to R.string.onboarding_adult_description,
            PURCHASE  to R.string.onboarding_purchase_description,
        )
    }
    private var pages: List<OnBoardingPage> = emptyList()

    /**
     * Keeps a reference to the caller's list and calls notifyDataSetChanged, so all visible items
     * rebind with no per-item diffing or animations.
     */
    fun updatePages(onBoardingPages: List<OnBoardingPage>) {
        pages = onBoardingPages
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: OnBoardingViewHolder, position: Int) {
        // Position comes from the RecyclerView and stays below getItemCount, which is pages.size.
        val page = pages[position]
        holder.binding.image.loadResourceImage(iconsByPage[page]!!)
        holder.binding.title.setText(titlesByPage[page]!!)
        holder.binding.description.setText(descriptionsByPage[page]!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnBoardingViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself, while passing
        // the parent still lets the layout params resolve.
        val binding = OnboardingItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return OnBoardingViewHolder(binding)
    }

    override fun getItemCount(): Int = pages.size

    class OnBoardingViewHolder(
        val binding: OnboardingItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
