/*
 * Attaches the stored access token as the Authorization header when a request has none.
 */
package app.interceptor

import app.prefs.ApiPreference
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor(private val apiPreference: ApiPreference) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val authorization = request.header("Authorization")
        val accessToken = apiPreference.accessToken

        // A request that already has an Authorization value keeps it, and nothing is added while
        // the stored token is null or empty. The token is sent as is, with no scheme prefix.
        if (authorization.isNullOrEmpty() && !accessToken.isNullOrEmpty()) {
            request = request.newBuilder().addHeader("Authorization", accessToken.toString()).build()
        }

        return chain.proceed(request)
    }
}
