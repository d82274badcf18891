/*
 * Hosts a two-page pager, a bottom navigation bar and a toolbar, and routes all user input through
 * the presenter. A tap on the bar asks the presenter to open a page, and the presenter moves the
 * pager through showConnectionPage or showBrowserPage. Each page change is then reported back
 * through selectTab. The toolbar's trial item opens the purchase flow, and its navigation button
 * closes the drawer.
 */
package injection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.NavigationBinding
import app.ui.core.BaseFragment
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.main.NavigationPresenter
import moxy.ktx.MoxyKtxDelegate
import app.pager.MainPagerAdapter

class NavigationFragment : BaseFragment<NavigationBinding>(), NavigationView {
	companion object {
		fun newInstance() = NavigationFragment()
	}

	/**
	 * The factory builds the presenter from the app component, with a PresenterModule for the host
	 * activity. Moxy stores the presenter under this tag.
	 */
	private val presenter by MoxyKtxDelegate(mvpDelegate,
		NavigationPresenter::class.java.name + ".presenter"
	) {
		ApplicationLauncher.appComponent().createPresenterComponent(PresenterModule(requireActivity())).navigationPresenter
	}

	override fun selectBottomTab(type: Int) {
		// Index 0 maps to the connection item and 1 to the browser item. Any other index throws.
		// Setting selectedItemId also fires the item-selected listener registered in
		// onViewCreated.
		binding.bottomNavigation.selectedItemId = when (type) {
			0 -> R.id.item_connection
			1 -> R.id.item_browser
			else -> throw RuntimeException("Unknown bottom navigation page index: $type")
		}
	}

	override fun showConnectionPage() {
		binding.pager.setCurrentItem(0, true)
	}

	override fun showBrowserPage() {
		binding.pager.setCurrentItem(1, true)
	}

	override fun showBanner() {
	}

	override fun hideBanner() {
	}

	override fun setTrialVisible(visible: Boolean) {
		binding.toolbar.menu.findItem(R.id.item_trial).isVisible = visible
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}


	override fun onDestroyView() {
		// Detaches the adapter before the view is torn down, so the pager stops holding the
		// fragment-bound adapter.
		binding.pager.setAdapter(null)
		super.onDestroyView()
	}

	override fun onPause() {
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.toolbar.apply {
			setNavigationOnClickListener {
				presenter.closeDrawer()
			}
			inflateMenu(R.menu.main)
			setOnMenuItemClickListener { item ->
				when (item.itemId) {
					R.id.item_trial -> {
						presenter.openPurchase()
					}
				}
				// Returning false reports the menu click as not consumed.
				false
			}
		}

		binding.pager.apply {
			setAdapter(MainPagerAdapter(this@NavigationFragment))
			// Swiping is off, so pages change only through setCurrentItem.
			setUserInputEnabled(false)
			registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
				override fun onPageSelected(position: Int) {
					presenter.selectTab(position)
					// Position 1 is the browser page, the same index that showBrowserPage uses.
					if (position == 1) presenter.onBrowserPageSelected()
				}
			})
		}
		binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
			when (item.itemId) {
				R.id.item_connection -> presenter.openConnectionPage()
				R.id.item_browser -> presenter.openBrowser()
			}
			// Returning true lets the bar show the tapped item as selected.
			true
		}
	}

	override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> NavigationBinding =
		NavigationBinding::inflate
}
