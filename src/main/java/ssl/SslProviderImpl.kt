/*
 * Implements SslProvider on top of PreferenceStore. Both properties start null and can be set only
 * from inside this class.
 */
package ssl

import android.content.Context
import app.settings.PreferenceStore
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

class SslProviderImpl(context: Context):PreferenceStore(context), SslProvider {

    override var sslContext: SSLContext? = null
        private set

    override var trustManager: X509TrustManager? = null
        private set
}
