/*
 * Builds the networking pieces one call at a time: an HTTP cache, several OkHttp interceptors and
 * the ApiClient that takes them all. The class holds no state, so every provide method returns a
 * new object on each call. The cache and interceptor methods produce inputs for provideApiClient,
 * which needs all of them plus preferences, an SSL provider, a fallback URL and the Environment,
 * so they have to be built before it.
 */
package di.factories

import android.content.Context
import app.api.ApiClient
import api.ApiFactory
import okhttp3.Cache
import app.interceptor.AppInfoInterceptor
import app.interceptor.ApiKeyInterceptor
import app.interceptor.AuthorizationInterceptor
import app.interceptor.ContentTypeInterceptor
import app.interceptor.CryptoInterceptor
import app.interceptor.TimestampSignInterceptor
import app.keys.loadPublicKey
import app.prefs.ApiPreference
import app.prefs.IfConfigPreference
import app.prefs.ServerPreference
import attribution2.Environment
import preferences.UserPreferences
import ssl.SslProvider

class NetworkModule {

    /**
     * The cache lives in the app's cache directory, which the system may clear when storage runs
     * low; Cache objects from separate calls point at that same directory.
     */
    fun provideHttpCache(context: Context): Cache {
        // 10 MiB
        return Cache(context.cacheDir, 10485760L)
    }

    fun provideAesEncryptDecryptInterceptor(env: Environment) = CryptoInterceptor(env)
    fun provideAesHeadersInterceptor() = ContentTypeInterceptor()

    fun provideTokenInterceptor(apiPreference: ApiPreference) = AuthorizationInterceptor(apiPreference)
    fun provideApiKeyInterceptor() = ApiKeyInterceptor()

    fun provideHeadersInterceptor(
        context: Context,
        versionName: String,
        ifConfigPreference: IfConfigPreference,
        serverPreference: ServerPreference
    ): AppInfoInterceptor {
        return AppInfoInterceptor(
            context,
            versionName,
            ifConfigPreference,
            serverPreference
        )
    }


    /**
     * Loads the public key named id_pub with loadPublicKey on every call and gives it to
     * TimestampSignInterceptor.
     */
    fun provideRsaHeadersInterceptor(context: Context): TimestampSignInterceptor {
        val key = context.loadPublicKey("id_pub")
        return TimestampSignInterceptor(key)
    }

    fun provideApiClient(
        cache: Cache,
        aesEncryptDecryptInterceptor: CryptoInterceptor,
        aesHeadersInterceptor: ContentTypeInterceptor,
        rsaHeadersInterceptor: TimestampSignInterceptor,
        tokenInterceptor: AuthorizationInterceptor,
        apiKeyInterceptor: ApiKeyInterceptor,
        headersInterceptor: AppInfoInterceptor,
        apiPreference: ApiPreference,
        userPreference: UserPreferences,
        sslPreference: SslProvider,
        fallbackApiUrl: String,
        env: Environment
    ): ApiFactory {
        // Arguments are positional, and ApiClient takes headersInterceptor before
        // tokenInterceptor, the reverse of this method's parameter order, so keep this call in
        // step with ApiClient's constructor when editing it.
        return ApiClient(
            cache,
            aesEncryptDecryptInterceptor,
            aesHeadersInterceptor,
            rsaHeadersInterceptor,
            headersInterceptor,
            tokenInterceptor,
            apiKeyInterceptor,
            apiPreference,
            userPreference,
            sslPreference,
            fallbackApiUrl,
            env
        )
    }

}
