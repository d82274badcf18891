package pb

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import com.google.android.play.core.review.ReviewManagerFactory
import host.mate.vpn.R
import java.util.Locale

fun Context.dpToPx(dp: Int): Int {
    // Uses the logical density (densityDpi over DENSITY_DEFAULT, 160), as Android defines dp; the
    // physical xdpi differs per device. For example, densityDpi 320 gives 2, so 16 dp is 32 px.
    return Math.round(dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
}

fun Context.resolveThemeAttribute(
    attribute: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(
        attribute, typedValue, resolveRefs
    )
    // Returns the raw data, such as a color int. If the attribute is not in the theme, typedValue
    // is left as passed in. A colour attribute that resolves to a colour-state-list file (such as
    // textColorPrimary) has no colour in data: its default colour is returned instead.
    if (typedValue.type == TypedValue.TYPE_STRING && typedValue.resourceId != 0) return ContextCompat.getColor(this, typedValue.resourceId)
    return typedValue.data
}

val isRtlLanguage: Boolean
    get() {
        val layoutDirection =
            TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
        return layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

/**
 * The callback gets true after the review flow finishes, and false when the request or the launch
 * fails.
 */
fun Activity.requestInAppReview(callback: Function1<Boolean, Unit>) {
    val manager = ReviewManagerFactory.create(this)
    val request = manager.requestReviewFlow()
    request.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            val reviewInfo = task.result
            manager.launchReviewFlow(this, reviewInfo)
                .addOnCompleteListener { launch ->
                    // A failed launch is reported by the failure listener alone.
                    if (launch.isSuccessful) callback.invoke(true)
                }
                .addOnFailureListener { exception -> callback.invoke(false) }
        } else {
            callback.invoke(false)
        }
    }.addOnFailureListener { exception -> callback.invoke(false) }
}

fun Activity.openStorePage() {
    openStoreUrl(packageName)
}

fun Activity.openStoreUrl(packageName: String) {
    // Tries the Play Store app first. If nothing handles market: links, it opens the web page
    // instead. An ActivityNotFoundException from that second call reaches the caller.
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${packageName}")
            )
        )
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
            )
        )
    }
}

fun Activity.shareText(link: String) {
    try {
        val type = "text/plain"
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, link)
        shareIntent.type = type
        // If no app can receive the share, nothing happens and no error is shown.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)))
    } catch (e: ActivityNotFoundException) {
    }
}
