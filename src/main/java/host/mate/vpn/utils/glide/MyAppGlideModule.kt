package host.mate.vpn.utils.glide

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.caverock.androidsvg.SVG
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.module.GlideModule
import com.google.firebase.storage.StorageReference
import java.io.InputStream
import svg.SvgDrawableTranscoder

// No annotation processing here, so no generated module finds this class: the manifest names it
// (meta-data value "GlideModule") and Glide's manifest parser loads it, which needs GlideModule.
class MyAppGlideModule : AppGlideModule(), GlideModule {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // SvgDrawableTranscoder turns SVG into PictureDrawable, SvgStreamDecoder turns InputStream
        // into SVG, and StorageReference models load as InputStream.
        registry
            .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgStreamDecoder())
            .append(StorageReference::class.java, InputStream::class.java, FirebaseImageLoader.Factory())
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
