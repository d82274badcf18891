package api

/**
 * The app's API server, one Retrofit interface per area.
 */
interface ApiFactory {
    fun createUserApi(): UserApi
    fun subscriptionApi(): SubscriptionApi
    fun ifConfigApi(): IfConfigApi
    fun serversApi(): ServersApi
}
