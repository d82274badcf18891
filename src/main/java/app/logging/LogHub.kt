package app.logging

import timber.log.Timber

/**
 * Logging entry point; calls on the companion LogForest fan out to every installed tree. The
 * TimberTree is installed from the start, so every call reaches Timber and is output by the
 * trees planted there.
 */
class LogHub {

    abstract class LogTree {

        private val tagLocal = ThreadLocal<String>()

        abstract fun debug(message: String?, vararg args: Any?)
        abstract fun info(message: String?, vararg args: Any?)
        abstract fun error(t: Throwable?)
        abstract fun error(message: String?, vararg args: Any?)
    }

    /** Hands every call to Timber at the matching level. */
    object TimberTree : LogTree() {

        override fun debug(message: String?, vararg args: Any?) {
            Timber.d(message, *args)
        }

        override fun info(message: String?, vararg args: Any?) {
            Timber.i(message, *args)
        }

        override fun error(t: Throwable?) {
            Timber.e(t)
        }

        override fun error(message: String?, vararg args: Any?) {
            Timber.e(message, *args)
        }
    }

    /** Forwards every call to each tree in [trees]. */
    companion object LogForest : LogTree() {

        /** The forest itself, for callers that write `LogHub.forest.debug(...)`. */
        val forest: LogForest
            get() = this

        /** Debug-level line. */
        fun log(message: String?) = debug(message)

        /** Debug-level line. */
        fun logDebug(message: String?) = debug(message)

        /** Error-level line. */
        fun e(message: String?, vararg args: Any?) = error(message, *args)

        override fun debug(message: String?, vararg args: Any?) {
            trees.forEach { it.debug(message, *args) }
        }

        override fun info(message: String?, vararg args: Any?) {
            trees.forEach { it.info(message, *args) }
        }

        override fun error(t: Throwable?) {
            trees.forEach { it.error(t) }
        }

        override fun error(message: String?, vararg args: Any?) {
            trees.forEach { it.error(message, *args) }
        }

        /** Installs one more tree; it gets every call made from now on. */
        fun plant(tree: LogTree) {
            require(tree !== this) { "Cannot plant LogHub into itself." }
            synchronized(treeList) {
                treeList.add(tree)
                trees = treeList.toTypedArray()
            }
        }

        /**
         * Volatile so any thread sees the latest array; each call iterates the array it read when
         * it started.
         */
        @Volatile
        var trees: Array<LogTree> = emptyArray()
            private set
        private val treeList = ArrayList<LogTree>()

        init {
            plant(TimberTree)
        }
    }
}
