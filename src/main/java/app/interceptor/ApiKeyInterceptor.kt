/*
 * Adds a fixed API key header to every outgoing request and forwards it unchanged otherwise.
 */
package app.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // addHeader appends rather than replaces, so a request that already carries this header is
        // sent with both values.
        return chain.proceed(request.newBuilder().addHeader("X-API-Key", "API_KEY_PLACEHOLDER").build())
    }
}
