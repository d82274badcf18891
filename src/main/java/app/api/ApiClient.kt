package app.api

import api.ApiFactory
import api.IfConfigApi
import api.ServersApi
import api.SubscriptionApi
import api.UserApi
import app.auth.api.RefreshTokenApi
import app.auth.refresh.TokenRefreshAdapterFactory
import app.interceptor.ApiKeyInterceptor
import app.interceptor.AppInfoInterceptor
import app.interceptor.AuthorizationInterceptor
import app.interceptor.ContentTypeInterceptor
import app.interceptor.CryptoInterceptor
import app.interceptor.TimestampSignInterceptor
import app.prefs.ApiPreference
import attribution2.Environment
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.OkHttpClient
import preferences.UserPreferences
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ssl.SslProvider

/**
 * The API client: OkHttp with the app's interceptors (crypto last, nearest the network), Retrofit
 * with Gson, and token refresh on 401. The base URL is the one remote config stored, else the
 * fallback; a change of it builds a new Retrofit.
 */
class ApiClient(
    cache: Cache,
    cryptoInterceptor: CryptoInterceptor,
    contentTypeInterceptor: ContentTypeInterceptor,
    timestampSignInterceptor: TimestampSignInterceptor,
    appInfoInterceptor: AppInfoInterceptor,
    authorizationInterceptor: AuthorizationInterceptor,
    apiKeyInterceptor: ApiKeyInterceptor,
    private val apiPreference: ApiPreference,
    private val userPreference: UserPreferences,
    sslProvider: SslProvider,
    private val fallbackApiUrl: String,
    env: Environment
) : ApiFactory {

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor(contentTypeInterceptor)
        .addInterceptor(apiKeyInterceptor)
        .addInterceptor(appInfoInterceptor)
        .addInterceptor(authorizationInterceptor)
        .addInterceptor(timestampSignInterceptor)
        .addInterceptor(cryptoInterceptor)
        .apply {
            val sslContext = sslProvider.sslContext
            val trustManager = sslProvider.trustManager
            if (sslContext != null && trustManager != null) {
                sslSocketFactory(sslContext.socketFactory, trustManager)
            }
        }
        .build()

    private val gson = GsonBuilder().setDateFormat(DATE_FORMAT).create()

    private var baseUrl: String? = null
    private var retrofit: Retrofit? = null

    @Synchronized
    private fun retrofit(): Retrofit {
        val url = apiPreference.apiUrl?.takeIf { it.isNotEmpty() } ?: fallbackApiUrl
        retrofit?.takeIf { url == baseUrl }?.let { return it }
        val base = if (url.endsWith("/")) url else "$url/"
        // The refresh call goes through a Retrofit of its own, so a 401 on it is not refreshed again.
        val refreshTokenApi = builder(base)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(RefreshTokenApi::class.java)
        return builder(base)
            .addCallAdapterFactory(TokenRefreshAdapterFactory(refreshTokenApi, apiPreference, userPreference))
            .build()
            .also {
                baseUrl = url
                retrofit = it
            }
    }

    private fun builder(base: String) = Retrofit.Builder()
        .baseUrl(base)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))

    override fun createUserApi(): UserApi = retrofit().create(UserApi::class.java)

    override fun subscriptionApi(): SubscriptionApi = retrofit().create(SubscriptionApi::class.java)

    override fun ifConfigApi(): IfConfigApi = retrofit().create(IfConfigApi::class.java)

    override fun serversApi(): ServersApi = retrofit().create(ServersApi::class.java)

    private companion object {
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
    }
}
