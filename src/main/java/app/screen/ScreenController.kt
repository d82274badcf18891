package app.screen

/**
 * Nothing in this interface enforces an order among start, stop and release.
 */
interface ScreenController {
    fun start()
    fun stop()
    fun isActive(): Boolean
    fun release()

    /** Prefetches the named storage images (server icons) into the image cache. */
    fun fetchImages(images: List<String>) {}
}
