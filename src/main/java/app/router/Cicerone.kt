/*
 * Pairs a router with its CommandBuffer, exposed as navigatorHolder; the private constructor means
 * instances come only from Factory.create.
 */
package app.router

/**
 * Create instances of cicerone classes
 */
class Cicerone<T : BaseRouter> private constructor(router: T) {
    val router: T
    val navigatorHolder: NavigatorHolder
        get() = router.getCommandBuffer()

    init {
        this.router = router
    }

    companion object Factory {
        fun <T : BaseRouter> create(customRouter: T): Cicerone<T> {
            return Cicerone<T>(customRouter)
        }
    }
}
