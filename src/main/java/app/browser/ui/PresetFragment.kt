package app.browser.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.ui.binding.PresetBinding
import app.ui.core.BaseFragment
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.data.entities.firebase.Preset
import host.mate.vpn.data.entities.firebase.WebPage
import host.mate.vpn.ui.presentation.browser.PresetPresenter
import moxy.ktx.moxyPresenter

/**
 * One preset page of the browser tab: the preset's web pages, covered while the preset is marked
 * explicit until the user confirms the warning.
 */
class PresetFragment : BaseFragment<PresetBinding>(), WebPagesView {

    companion object {
        fun newInstance(preset: Preset) = PresetFragment().apply {
            arguments = bundleOf("preset" to preset)
        }
    }

    private val presenter: PresetPresenter by moxyPresenter {
        val preset = requireArguments().getSerializable("preset") as Preset
        ApplicationLauncher
            .appComponent()
            .createBrowserComponent(BrowserPresenterModule(preset = preset))
            .getPresetPresenter()
    }

    private val adapter by lazy {
        WebPagesAdapter(requireContext()).apply {
            setOnItemClickListener { webPage: WebPage -> presenter.openPreset(webPage) }
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PresetBinding =
        PresetBinding::inflate

    override fun showWebPages(webPages: List<WebPage>) {
        adapter.items = webPages
    }

    /** Shows or hides the explicit-content cover. */
    override fun showExplicitContent(explicit: Boolean) {
        binding.tvExplicitContent.isVisible = explicit
    }

    /** Asks the user to confirm the explicit content the cover hides. */
    override fun showCensoredWarningDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.browser_explicit_content_title)
            .setMessage(R.string.browser_explicit_content_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.confirmExplicitContent() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> presenter.reject() }
            .show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvWebPages.adapter = adapter
        binding.tvExplicitContent.setOnClickListener { presenter.onExplicitContentClicked() }
    }

    override fun onDestroyView() {
        binding.rvWebPages.adapter = null
        super.onDestroyView()
    }
}
