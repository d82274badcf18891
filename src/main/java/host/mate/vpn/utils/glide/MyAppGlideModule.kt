package host.mate.vpn.utils.glide

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.google.firebase.storage.StorageReference
import g4.h_2
import java.io.InputStream
import svg.SvgDecoder
import y3.a_2

class MyAppGlideModule : a_2() {

    override fun a(context: Context, glide: Glide, registry: Registry) {
        // SvgDecoder turns h_2 into PictureDrawable, StreamModelLoaderFactory turns InputStream
        // into h_2, and StorageReference models load as InputStream.
        registry
            .q(h_2::class.java, PictureDrawable::class.java, SvgDecoder())
            .c(InputStream::class.java, h_2::class.java, StreamModelLoaderFactory())
            .d(StorageReference::class.java, InputStream::class.java, h4.a_2.a_3())
    }

    override fun c(): Boolean {
        return false
    }
}
