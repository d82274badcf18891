/*
 * Describes an Activity screen as a Screen carrying a key and an optional argument Bundle. create
 * wraps a Converter in a private implementation, and the Intent is built only when createIntent is
 * called with a Context, on each call.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.router.Screen

interface Destination : Screen {
    fun getArguments(): Bundle?
    fun createIntent(context: Context): Intent

    companion object {

        /**
         * Without a name, destinations made from the same lambda share one screen key.
         */
        fun create(
            name: String? = null,
            arguments: Bundle? = null,
            intentCreator: Converter<Context, Intent>
        ): Destination = DestinationImpl(name, intentCreator, arguments)

        private class DestinationImpl(
            name: String?,
            private val intentCreator: Converter<Context, Intent>,
            private val arguments: Bundle?
        ) : Destination {
            // Without an explicit name the creator's class name serves as the key
            private val destinationName = name ?: intentCreator.javaClass.name

            override fun getArguments(): Bundle? = arguments
            override fun createIntent(context: Context): Intent {
                return intentCreator.convert(context)
            }

            override fun getScreenKey(): String = destinationName
        }
    }
}
