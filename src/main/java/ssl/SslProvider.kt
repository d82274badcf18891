/*
 * Exposes an optional SSL context and X.509 trust manager, either of which may be null.
 */
package ssl

import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

interface SslProvider {
    val sslContext: SSLContext?
    val trustManager: X509TrustManager?
}
