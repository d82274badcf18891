/*
 * Shows the server list screen. A presenter obtained through Moxy pushes view commands, and this
 * fragment maps them onto a RecyclerView adapter. Tapping a server calls the presenter's connect,
 * while loading hides the list and the toolbar's navigation button goes back. The adapter is built
 * lazily, and building it needs an attached context because of requireContext.
 */
package app.servers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.serverlist.ServerListAdapter
import app.ui.binding.ServersBinding
import app.ui.core.BaseFragment
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.data.entities.server.ServerListItem
import host.mate.vpn.ui.presentation.servers.ServersPresenter
import moxy.ktx.MoxyKtxDelegate

class ServersFragment: BaseFragment<ServersBinding>(), ServersView {

    /**
     * The tag names this presenter in Moxy's delegate, and the lambda builds it from a new servers
     * component.
     */
    private val presenter: ServersPresenter by MoxyKtxDelegate(mvpDelegate, ServersPresenter::class.java.name + ".presenter") {
        ApplicationLauncher.appComponent().createServersComponent(ServersModule()).getPresenter()
    }
    private val adapter by lazy {
        ServerListAdapter(requireContext()).apply {
            // A bound reference evaluates presenter here, so creating the adapter also creates the
            // presenter.
            onServerClick = presenter::connect
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ServersBinding {
        return ServersBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)

        binding.rvServers.layoutManager = LinearLayoutManager(requireContext())
        // This is the first use of the lazy adapter, and it runs after the view exists so
        // requireContext succeeds.
        binding.rvServers.adapter = adapter
    }

    override fun showBanner() {
        // Nothing to do
    }

    override fun hideBanner() {
        // Nothing to do
    }

    override fun showLoading() {
        binding.rvServers.visibility = View.GONE
    }

    override fun hideLoading() {
        binding.rvServers.visibility = View.VISIBLE
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The adapter's unlocked flag mirrors the refreshing state directly.
        adapter.unlocked = refreshing
    }

    override fun showServers(servers: List<ServerListItem>) {
        adapter.items = servers
    }

    override fun selectServer(id: String) {
        adapter.selectedServerId = id
    }

    private fun onNavigationClick(v: View) {
        // When the fragment is detached, activity is null and the click does nothing.
        activity?.onBackPressed()
    }

    companion object {

        fun createFragment(): ServersFragment {
            return ServersFragment()
        }
    }
}
