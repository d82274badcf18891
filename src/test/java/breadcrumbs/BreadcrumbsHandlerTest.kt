/*
 * Checks that registering a breadcrumbs listener, here an empty BreadcrumbsEvents object, writes a
 * debug log line saying the handler could not be registered, read back from Robolectric's captured
 * log.
 */
package breadcrumbs

import android.util.Log
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BreadcrumbsHandlerTest {

    @Test
    fun registeringOnlyLogsThatItCannot() {
        BreadcrumbsHandler().registerBreadcrumbsHandler(object : BreadcrumbsEvents {})
        assertTrue(ShadowLog.getLogs().any {
            it.type == Log.DEBUG && it.msg == "Could not register handler for breadcrumbs events."
        })
    }
}
