/*
 * Adds a header holding the current Unix time in seconds, encrypted with the RSA public key given
 * at construction.
 */
package app.interceptor

import app.keys.RSACrypt
import java.io.IOException
import java.security.PublicKey
import okhttp3.Interceptor
import okhttp3.Response

class TimestampSignInterceptor(private val publicKey: PublicKey) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Integer division drops the milliseconds, e.g. 1700000000999 ms becomes "1700000000".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // Line breaks are stripped because header values must fit on one line.
        val encrypted = RSACrypt().encrypt(timestamp, publicKey).replace("\n", "")

        return chain.proceed(request.newBuilder()
                .header("xaea-12", encrypted)
                .build())
    }
}
