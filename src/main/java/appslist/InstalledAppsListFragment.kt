/*
 * Shows a list of InstalledAppItem entries pushed by a Moxy presenter and sends user actions back
 * to it. The presenter comes from the application component, built with a new
 * InstalledAppsPresenterFactory. It drives the screen through the InstalledAppsListView methods,
 * which toggle the progress bar, the VPN warning and the apply button. The adapter is attached in
 * onViewCreated and detached in onDestroyView, so the same adapter can be reused if the view is
 * recreated.
 */
package appslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.core.BaseFragment
import applist.AppListAdapter
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.data.entities.appslist.InstalledAppItem
import app.ui.binding.InstalledAppsBinding
import moxy.ktx.moxyPresenter

class InstalledAppsListFragment : BaseFragment<InstalledAppsBinding>(), InstalledAppsListView {

    companion object {

        fun newInstance(): InstalledAppsListFragment {
            return InstalledAppsListFragment()
        }
    }

    private val presenter by moxyPresenter {
        ApplicationLauncher
            .appComponent()
            .createInstalledAppsComponent(InstalledAppsPresenterFactory())
            .getPresenter()
    }

    /**
     * Built on first access and kept for the fragment's lifetime, not the view's; item clicks go
     * straight to presenter.setAppSelected.
     */
    private val adapter by lazy {
        AppListAdapter(requireContext()).apply {
            setOnItemClickListener(presenter::setAppSelected)
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> InstalledAppsBinding =
        InstalledAppsBinding::inflate

    override fun showLoading() {
        binding.pbLoading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.pbLoading.visibility = View.GONE
    }

    override fun setVpnWarningVisible(isVisible: Boolean) {
        binding.tvApplyChangesVpnWarning.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setApplyButtonVisible(isVisible: Boolean) {
        binding.btnApplyChanges.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showApps(appsList: List<InstalledAppItem>) {
        adapter.items = appsList
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so unhooking it here stops it from keeping a reference to
        // the destroyed RecyclerView.
        binding.rvApps.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        binding.rvApps.layoutManager = LinearLayoutManager(requireContext())
        binding.rvApps.adapter = adapter
        binding.btnApplyChanges.setOnClickListener { onApplyClicked(it) }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onApplyClicked(view: View) {
        // Apply only asks the presenter to check; whether anything is actually applied is left to
        // the presenter.
        presenter.checkCanApplyWhitelist()
    }
}
