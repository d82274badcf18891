package host.mate.vpn.services

import android.app.Service
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.IBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.storage.FirebaseStorage
import host.mate.vpn.R
import app.logging.LogHub
import java.util.concurrent.ConcurrentHashMap

/**
 * Prefetches the listed storage images into Glide's disk cache and stops itself once every one has
 * loaded or failed.
 */
class StorageImagesFetchService: Service() {

    /**
     * Maps image name to loaded flag. A name sent again is reset to false until it loads again.
     */
    private val fetchStatus = ConcurrentHashMap<String, Boolean>()

    private fun stopIfAllFetched(){

        // If there is no entry in the hash map with 'false' then all images were fetched.

        if(!fetchStatus.containsValue(false)){
            LogHub.forest.log("all images are fetched")
            stopSelf()
        }

    }

    override fun onCreate() {
        super.onCreate()

        LogHub.forest.log("onCreate")
    }

    override fun onDestroy() {

        LogHub.forest.log("onDestroy")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        // A missing "images" extra counts as an empty list.
        val images = intent.getStringArrayExtra("images") ?: emptyArray()


        // All names are marked pending before any load starts. Otherwise an early finishing load
        // could see an all-true map and stop the service too soon.
        fetchStatus.putAll(
                images.map {
                    it to false
                })



        for(image in images)
        {
            val imageUrl = "gs://" + getString(R.string.google_storage_bucket) + "/" + image


             // Reference to an image file in Firebase Storage
            val storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(imageUrl)

            // DATA caches the original downloaded bytes, not resized or transformed copies.
            Glide.with(this).load(storageReference).apply(RequestOptions().diskCacheStrategy(
                DiskCacheStrategy.DATA)).into(ImageLoadTarget(imageUrl, this, image))


        }


        // The service is not recreated after being killed.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    class ImageLoadTarget(private val url: String,
                                   private val service: StorageImagesFetchService,
                                    private val image: String)
        : CustomTarget<Drawable>() {

        override fun onLoadCleared(placeholder: Drawable?) {
            LogHub.forest.log("load cleared")
        }

        /**
         * Marks this image loaded and stops the service if it was the last pending one.
         */
        override fun onResourceReady(resource : Drawable, transition: Transition<in Drawable>?) {
            LogHub.forest.log("image ready: $url")
            service.fetchStatus[image] = true
            service.stopIfAllFetched()
        }

        /**
         * A failed image is done too, so it does not keep the service running.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            LogHub.forest.log("image failed: $url")
            service.fetchStatus[image] = true
            service.stopIfAllFetched()
        }

    }
}
