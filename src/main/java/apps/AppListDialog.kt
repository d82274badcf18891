/*
 * One icon is built for each promotional App in the fragment arguments, and every tap, rating
 * change and button press goes to ConnectedDialogPresenter. The presenter answers through openApp,
 * openUri and setRating, which this fragment carries out. A tap tells the presenter whether the
 * app has a link; if openApp then finds no activity for that link, it reports the same app again
 * with false.
 */
package apps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import app.dialog.presenter.DialogPresenterFactory
import app.ui.binding.AppListDialogBinding
import app.ui.core.BaseBottomSheetDialogFragment
import com.bumptech.glide.Glide
import connected.ConnectedDialogView
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.data.entities.firebase.App
import host.mate.vpn.ui.presentation.dialog.connected.ConnectedDialogPresenter
import moxy.ktx.moxyPresenter
import pb.loadAssetImage

/**
 * Shown after a connect: the promotional apps (a tap opens the app, or its fallback page when the
 * app is not installed), a rating of the connection, skip and close.
 */
class AppListDialog : BaseBottomSheetDialogFragment<AppListDialogBinding>(), ConnectedDialogView {

    /**
     * moxyPresenter binds the presenter to Moxy's delegate, so the same instance survives a
     * configuration change instead of being rebuilt with the view.
     */
    private val presenter: ConnectedDialogPresenter by moxyPresenter {
        ApplicationLauncher.appComponent().createDialogComponent(DialogPresenterFactory())
            .getConnectedPresenter()
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val apps: List<App> by lazy {
        // The list comes in as the ArrayList put there by newInstance, and the unchecked cast
        // relies on ARG_APPS holding only App elements.
        requireArguments().getSerializable(ARG_APPS) as List<App>
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> AppListDialogBinding =
        AppListDialogBinding::inflate

    override fun initViews() {
        val size = resources.getDimensionPixelSize(R.dimen.app_list_icon_size)
        // The row is cleared first so that a repeated initViews does not add a second set of
        // icons.
        binding.vgApps.removeAllViews()
        for (app in apps) {
            AppCompatImageView(requireContext()).apply {
                // The gap is a quarter of the icon size, so a 48 px icon gets a 12 px end margin.
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 4 }
                contentDescription = app.iconName
                // "url" icons come from the web, the others from assets/apps.
                if (app.imageType == "url") Glide.with(this).load(app.imageValue).into(this)
                else loadAssetImage(app.iconName)
                setOnClickListener { presenter.onAppClick(app, app.appLink != null) }
                binding.vgApps.addView(this)
            }
        }
        // setRating changes the bar from code with fromUser false, so this guard stops a replayed
        // rating from being sent back to the presenter; toInt truncates, so 3.5 becomes 3.
        binding.rbRating.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) presenter.onRatingSelected(rating.toInt())
        }
        binding.btnSkip.setOnClickListener { presenter.onSkip() }
        binding.btnDismiss.setOnClickListener { presenter.onDismissClick() }
    }

    override fun openApp(appId: Int) {
        // An id that is not in the list is ignored.
        val app = apps.firstOrNull { it.id == appId } ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.appLink)))
        } catch (e: ActivityNotFoundException) {
            // The app is not installed: open its fallback page instead.
            presenter.onAppClick(app, false)
        }
    }

    override fun openUri(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun setRating(rating: Int) {
        binding.rbRating.rating = rating.toFloat()
    }

    companion object {
        private const val ARG_APPS = "apps"

        fun newInstance(apps: List<App>) = AppListDialog().apply {
            // The list is copied into an ArrayList, which is Serializable, so it fits into the
            // Bundle as a single value.
            arguments = bundleOf(ARG_APPS to ArrayList(apps))
        }
    }
}
