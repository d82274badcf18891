package app.random

import app.platform.RandomSourceFactory
import java.io.Serializable

abstract class RandomSource {
    abstract fun nextInt(): Int
    abstract fun nextInt(bound: Int): Int

    // Default source that hands every call to the platform's implementation
    companion object RandomSourceDefault : RandomSource(), Serializable {
        /**
         * Created once when the companion is first used; every call goes to this one instance.
         */
        private val instance = RandomSourceFactory.create()

        override fun nextInt() = instance.nextInt()

        override fun nextInt(bound: Int) = instance.nextInt(bound)
    }
}
