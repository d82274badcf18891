package pb

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import host.mate.vpn.R
import host.mate.vpn.data.entities.server.Server
import host.mate.vpn.utils.glide.GlideRequests
import images.ImageLoader
import java.util.Locale

private fun applyDefaultGlideOptions(c: GlideRequests): GlideRequests {
    c.E(
        a4.g_2()
            .V(null)
            .j(null)
    )
    return c
}

fun ImageView.loadAssetImage(name: String) {
    // Expects the file at assets/apps/<name>.jpg.
    val source = Uri.parse("file:///android_asset/apps/${name}.jpg")
    ImageLoader.with(context)
        .J(source)
        .h(k3.j_2.a)
        .u0(this)
}

fun ImageView.loadDrawable(drawable: Drawable) {
    applyDefaultGlideOptions(ImageLoader.with(context))
        .I(drawable)
        .F0()
        .u0(this)
}

fun ImageView.loadFavicon(favIconPath: String) {
    // Requests a 256 px icon for the domain from Google's s2 favicon service.
    val source = "https://www.google.com/s2/favicons?sz=256&domain_url=$favIconPath"
    ImageLoader.with(context)
        .M(source)
        .h(k3.j_2.c)
        .u0(this)
}

fun ImageView.loadStorageImage(name: String) {
    val absoluteName = "gs://${context.getString(R.string.google_storage_bucket)}/$name"
    ImageLoader.with(context)
        .L(c8.a_2.a(v7.a_2.a).k(absoluteName))
        .u0(this)
}

private fun ImageView.loadFlagImage(countryCode: String) {
    // Uppercased with Locale.ENGLISH so that "tr" always gives flag_TR.png. A Turkish default
    // locale would turn "i" into a dotted capital and miss the asset.
    val source = Uri.parse("file:///android_asset/flags/flag_${countryCode.uppercase(Locale.ENGLISH)}.png")
    ImageLoader.with(context)
        .J(source)
        .h(k3.j_2.a)
        .u0(this)
}

fun ImageView.loadResourceImage(resId: Int) {
    applyDefaultGlideOptions(ImageLoader.with(context))
        .K(resId)
        .u0(this)
}


fun ImageView.loadServerIcon(server: Server){
    // Null or empty iconStorageName falls back to the country flag.
    if(!server.iconStorageName.isNullOrEmpty()) {
        loadStorageImage(server.iconStorageName!!)
    }else {
        loadFlagImage(server.countryISO)
    }
}
