package host.mate.vpn.utils.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The in-app browser's web view. Full-screen video is shown by the page's chrome client, which
 * moves the video into a separate holder and back; this view only has to be a plain WebView that
 * the layout can inflate.
 */
class VideoEnabledWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
