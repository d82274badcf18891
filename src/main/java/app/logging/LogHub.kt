package app.logging

/**
 * Logging entry point; calls on the companion LogForest fan out to every installed tree, and do
 * nothing while none are installed.
 */
class LogHub {

    abstract class LogTree {

        private val tagLocal = ThreadLocal<String>()

        abstract fun debug(message: String?, vararg args: Any?)
        abstract fun info(message: String?, vararg args: Any?)
        abstract fun error(t: Throwable?)
    }

    /** Forwards every call to each tree in [trees]. */
    companion object LogForest : LogTree() {

        override fun debug(message: String?, vararg args: Any?) {
            trees.forEach { it.debug(message, *args) }
        }

        override fun info(message: String?, vararg args: Any?) {
            trees.forEach { it.info(message, *args) }
        }

        override fun error(t: Throwable?) {
            trees.forEach { it.error(t) }
        }

        /**
         * Volatile so any thread sees the latest array; each call iterates the array it read when
         * it started.
         */
        @Volatile
        var trees: Array<LogTree> = emptyArray()
            private set
        private val treeList = ArrayList<LogTree>()
    }
}
