/*
 * Returns the Random held by this provider's own RandomStorage on each call.
 */
package app.random

import java.util.Random

class ThreadLocalRandomProvider : RandomProvider() {
    private val randomStorage = RandomStorage()

    override fun getRandom(): Random {
        return randomStorage.get()
    }
}
