package testkit

import timber.log.Timber

/** The analytics events the app logs (AnalyticsRepository writes each through LogHub to Timber) while this tree is planted. */
class AnalyticsEvents : Timber.Tree() {
    private val events = mutableListOf<String>()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (message.startsWith("logEvent: ")) synchronized(events) { events += message.removePrefix("logEvent: ") }
    }

    /** The events logged since the last call. */
    fun taken(): List<String> = synchronized(events) { events.toList().also { events.clear() } }
}
