/*
 * Loads images into an ImageView with Glide from bundled assets, drawables, resources, a favicon
 * web service or Firebase Storage. loadServerIcon chooses between a Storage icon and a bundled
 * country flag. The drawable and resource loaders first set the RequestManager's defaults to no
 * placeholder and no error image.
 */
package pb

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import host.mate.vpn.R
import host.mate.vpn.data.entities.server.Server
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import java.util.Locale

private fun applyDefaultGlideOptions(requestManager: RequestManager): RequestManager {
    // applyDefaultRequestOptions changes this RequestManager's defaults, which then hold for later
    // requests made through the same manager.
    requestManager.applyDefaultRequestOptions(
        RequestOptions()
            .placeholder(null)
            .error(null)
    )
    return requestManager
}

fun ImageView.loadAssetImage(name: String) {
    val source = Uri.parse("file:///android_asset/apps/${name}.jpg")
    Glide.with(context)
        .load(source)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

fun ImageView.loadDrawable(drawable: Drawable) {
    applyDefaultGlideOptions(Glide.with(context))
        .load(drawable)
        .dontAnimate()
        .into(this)
}

fun ImageView.loadFavicon(favIconPath: String) {
    val source = "https://www.google.com/s2/favicons?sz=256&domain_url=$favIconPath"
    Glide.with(context)
        .load(source)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(this)
}

fun ImageView.loadStorageImage(name: String) {
    val absoluteName = "gs://${context.getString(R.string.google_storage_bucket)}/$name"
    Glide.with(context)
        .load(Firebase.storage.getReferenceFromUrl(absoluteName))
        .into(this)
}

private fun ImageView.loadFlagImage(countryCode: String) {
    // Upper-cased with the English locale, so "de" becomes flag_DE.png on any device locale; a
    // Turkish locale would otherwise turn "i" into a dotted capital.
    val source = Uri.parse("file:///android_asset/flags/flag_${countryCode.uppercase(Locale.ENGLISH)}.png")
    Glide.with(context)
        .load(source)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

fun ImageView.loadResourceImage(resId: Int) {
    applyDefaultGlideOptions(Glide.with(context))
        .load(resId)
        .into(this)
}


fun ImageView.loadServerIcon(server: Server){
    // A null or empty iconStorageName falls back to the flag for countryISO.
    if(!server.iconStorageName.isNullOrEmpty()) {
        loadStorageImage(server.iconStorageName!!)
    }else {
        loadFlagImage(server.countryISO)
    }
}
