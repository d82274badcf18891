package app.ui.binding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import host.mate.vpn.R
import host.mate.vpn.ui.view.RatioFrameLayout
import java.io.File
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Every hand-written binding inflates its layout under the app's theme and finds its views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    private fun bindingClasses(): List<Class<*>> {
        // The package is in both the main and the test class folders; the bindings are in main.
        val dirs = javaClass.classLoader!!.getResources("app/ui/binding").toList().map { File(it.toURI()) }
        return dirs.flatMap { it.list()!!.toList() }.distinct().filter { it.endsWith("Binding.class") && '$' !in it }
            .map { Class.forName("app.ui.binding." + it.removeSuffix(".class")) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) }
            // activity_main hosts DrawerFragment, which only a FragmentActivity inflates: MainActivity's test covers it.
            .filter { it != ActivityMainBinding::class.java }
    }

    @Test
    fun everyBindingInflatesAndBinds() {
        val classes = bindingClasses()
        assertTrue("bindings found: ${classes.size}", classes.size >= 32)
        val inflated = mutableListOf<ViewBinding>()
        for (cls in classes) {
            val inflates = cls.methods.filter { it.name == "inflate" && Modifier.isStatic(it.modifiers) }
            val binding = when {
                // Ordinary layouts: inflated without attaching, the root is the layout's own view.
                inflates.any { it.parameterTypes.size == 3 } ->
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                        .invoke(null, inflater, FrameLayout(context), false)
                // <merge> layouts: inflated into the custom view (a ConstraintLayout) that is the root.
                inflates.any { it.parameterTypes.size == 2 } ->
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, ConstraintLayout(context))
                else -> null // included layouts, bound through their outer binding below
            } as ViewBinding?
            if (binding != null) inflated += binding.also { assertNotNull(cls.simpleName, it.root) }
        }
        // The include-only bindings are all reached as non-null fields of an inflated binding.
        val nested = inflated.flatMap { b -> b.javaClass.fields.mapNotNull { it.get(b) as? ViewBinding } }
        for (cls in classes.filter { c -> c.methods.none { it.name == "inflate" } }) {
            assertTrue(cls.simpleName, nested.any { cls.isInstance(it) })
        }

        // Drawer rows read their styled attributes: the titles and icons land in place.
        val drawer = inflated.filterIsInstance<DrawerBinding>().single()
        val rateUs = DrawerButtonBinding.bind(drawer.dbvRateUs)
        assertEquals(context.getString(R.string.drawer_rate_us), rateUs.titleText.text.toString())
        assertNotNull(rateUs.arrowIcon.drawable)
        val userId = DrawerTextBinding.bind(drawer.divUserId)
        assertEquals(context.getString(R.string.drawer_user_id), userId.titleText.text.toString())
        assertEquals("", userId.bodyText.text.toString())
        assertNotNull(userId.icon.drawable)
        // The connection button starts disconnected: "Connect" on its layout's status text.
        val connection = inflated.filterIsInstance<ConnectionFragmentBinding>().single()
        val button = ConnectionButtonBinding.bind(connection.connectionButton)
        assertEquals(context.getString(R.string.vpn_state_connect), button.tvStatus.text.toString())
        assertEquals(View.VISIBLE, button.disconnectedIcon.visibility)
    }

    @Test
    fun ratioFrameLayoutKeepsItsRatio() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.widthRatio, "16").addAttribute(R.attr.heightRatio, "9").build()
        val view = RatioFrameLayout(context, attrs)
        val spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        view.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // 300 * 9 / 16 = 168 (integer division); the height spec is ignored.
        assertEquals(300, view.measuredWidth)
        assertEquals(168, view.measuredHeight)
    }
}
