/*
 * Fragment counterpart of Destination: a Screen with a back-stack flag that builds its Fragment
 * through a Converter given a FragmentFactory. Construction waits until createFragment is called.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.router.Screen

interface FragmentDestination : Screen {
    fun isAddToBackStack(): Boolean
    fun createFragment(factory: FragmentFactory): Fragment

    companion object {

        /**
         * addToBackStack defaults to true, and each createFragment call runs the converter again,
         * so it returns a fresh Fragment if the lambda creates one.
         */
        fun create(
            name: String? = null,
            addToBackStack: Boolean = true,
            fragmentCreator: Converter<FragmentFactory, Fragment>
        ): FragmentDestination = FragmentDestinationImpl(name, fragmentCreator, addToBackStack)

        private class FragmentDestinationImpl(
            name: String?,
            private val fragmentCreator: Converter<FragmentFactory, Fragment>,
            private val addToBackStack: Boolean
        ) : FragmentDestination {
            // Without an explicit name the creator's class name serves as the key
            private val fragmentName = name ?: fragmentCreator.javaClass.name

            override fun createFragment(factory: FragmentFactory): Fragment =
                fragmentCreator.convert(factory)

            override fun getScreenKey(): String = fragmentName
            override fun isAddToBackStack(): Boolean = addToBackStack
        }
    }
}
