/*
 * Labels every outgoing request as text content with AES encryption.
 */
package app.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ContentTypeInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // header() replaces any existing values, so whatever Content-Type the request had is
        // overwritten.
        return chain.proceed(request.newBuilder().header("Content-Type", "application/text")
            .header("Content-Encrypted", "aes")
            .build())
    }
}
