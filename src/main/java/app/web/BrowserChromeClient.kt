package app.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * Shows a page's full-screen video: the view the page hands over is put into videoView, which
 * then replaces nonVideoView on screen until the video leaves full screen.
 */
open class BrowserChromeClient(
    private val nonVideoView: View,
    private val videoView: ViewGroup,
) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    private var onFullscreenChanged: ((Boolean) -> Unit)? = null

    fun setOnFullscreenChangedListener(listener: (Boolean) -> Unit) {
        onFullscreenChanged = listener
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // A second video while one is shown is refused, as the platform expects.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        nonVideoView.visibility = View.INVISIBLE
        videoView.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        videoView.visibility = View.VISIBLE
        onFullscreenChanged?.invoke(true)
    }

    override fun onHideCustomView() {
        val view = customView ?: return
        videoView.visibility = View.GONE
        videoView.removeView(view)
        nonVideoView.visibility = View.VISIBLE
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        onFullscreenChanged?.invoke(false)
    }

    /**
     * Leaves full screen if a video is shown; returns whether the back press was used for that.
     */
    fun onBackPressed(): Boolean {
        if (customView == null) return false
        onHideCustomView()
        return true
    }
}
