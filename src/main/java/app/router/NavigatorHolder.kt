/*
 * Lets a Navigator attach or detach; CommandBuffer implements it.
 */
package app.router

interface NavigatorHolder {
    fun setNavigator(navigator: Navigator)

    fun removeNavigator()
}
