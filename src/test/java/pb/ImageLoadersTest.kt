package pb

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.R
import com.bumptech.glide.request.Request
import host.mate.vpn.data.entities.server.Server
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageLoadersTest {

    @After
    fun tearDown() = Glide.tearDown()

    private fun server(icon: String?) =
        Server("id-$icon", "free", "Server", null, icon, Server.Category("free", 1f), null, "US")

    /** Glide decodes on its own threads and delivers on the main looper: run both until done. */
    private fun load(icon: String): ImageView {
        val view = ImageView(RuntimeEnvironment.getApplication())
        view.layoutParams = ViewGroup.LayoutParams(48, 32)
        view.loadServerIcon(server(icon))
        val request = view.getTag(R.id.glide_custom_view_target_tag) as Request
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline && request.isRunning) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return view
    }

    @Test
    fun serverIconLoadsFromStorageThroughTheAppGlideModule() {
        // us.png is in the storage stand-in's folder (stubs/storage), found by the module's loader.
        val bitmap = (load("us.png").drawable as BitmapDrawable).bitmap
        assertEquals(48, bitmap.width)
        assertEquals(32, bitmap.height)
        assertEquals(Color.rgb(0, 38, 84), bitmap.getPixel(1, 1))
        // An icon the bucket does not hold fails the load and leaves the view empty.
        assertNull(load("missing.png").drawable)
    }
}
