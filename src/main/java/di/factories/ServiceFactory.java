/*
 * Builds an ApiFactory for injection by handing a fixed NetworkModule and twelve resolved values
 * to that module's provideApiClient. The constructor and create only store the module and the
 * providers, and nothing is looked up until get() runs. Each get() call asks every provider for
 * its value and then delegates to the static provideApiClient. Callers that already hold resolved
 * values can call provideApiClient directly and skip the providers. In either path a null
 * ApiFactory from the module becomes a NullPointerException instead of reaching consumers.
 */
package di.factories;

import app.interceptor.AppInfoInterceptor;
import app.interceptor.ApiKeyInterceptor;
import app.interceptor.AuthorizationInterceptor;
import app.interceptor.ContentTypeInterceptor;
import app.interceptor.CryptoInterceptor;
import app.interceptor.TimestampSignInterceptor;

import app.prefs.ApiPreference;

import attribution2.Environment;

import dagger.internal.Preconditions;

import preferences.UserPreferences;

import ssl.SslProvider;

import javax.inject.Provider;

import api.ApiFactory;

/**
 * Supplies the api.ApiFactory that provideApiClient builds.
 */
public final class ServiceFactory implements Provider<ApiFactory> {
    /**
     * The module is held directly rather than through a provider, because provideApiClient is
     * invoked on it. The same instance serves every get() call.
     */
    private final NetworkModule module;
    private final Provider<okhttp3.Cache> cacheProvider;
    private final Provider<CryptoInterceptor> aesEncryptDecryptInterceptorProvider;
    private final Provider<ContentTypeInterceptor> aesHeadersInterceptorProvider;
    private final Provider<TimestampSignInterceptor> rsaHeadersInterceptorProvider;
    private final Provider<AuthorizationInterceptor> tokenInterceptorProvider;
    private final Provider<ApiKeyInterceptor> apiKeyInterceptorProvider;
    private final Provider<AppInfoInterceptor> headersInterceptorProvider;
    private final Provider<ApiPreference> apiPreferenceProvider;
    private final Provider<UserPreferences> userPreferenceProvider;
    private final Provider<SslProvider> sslPreferenceProvider;
    private final Provider<String> fallbackApiUrlProvider;
    private final Provider<Environment> envProvider;

    /**
     * Stores references only, with no null checks and no provider calls. A provider that fails or
     * returns an unusable value therefore shows up only when get() runs, not at construction.
     */
    public ServiceFactory(
            NetworkModule module,
            Provider<okhttp3.Cache> cacheProvider,
            Provider<CryptoInterceptor> aesEncryptDecryptInterceptorProvider,
            Provider<ContentTypeInterceptor> aesHeadersInterceptorProvider,
            Provider<TimestampSignInterceptor> rsaHeadersInterceptorProvider,
            Provider<AuthorizationInterceptor> tokenInterceptorProvider,
            Provider<ApiKeyInterceptor> apiKeyInterceptorProvider,
            Provider<AppInfoInterceptor> headersInterceptorProvider,
            Provider<ApiPreference> apiPreferenceProvider,
            Provider<UserPreferences> userPreferenceProvider,
            Provider<SslProvider> sslPreferenceProvider,
            Provider<String> fallbackApiUrlProvider,
            Provider<Environment> envProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
        this.aesEncryptDecryptInterceptorProvider = aesEncryptDecryptInterceptorProvider;
        this.aesHeadersInterceptorProvider = aesHeadersInterceptorProvider;
        this.rsaHeadersInterceptorProvider = rsaHeadersInterceptorProvider;
        this.tokenInterceptorProvider = tokenInterceptorProvider;
        this.apiKeyInterceptorProvider = apiKeyInterceptorProvider;
        this.headersInterceptorProvider = headersInterceptorProvider;
        this.apiPreferenceProvider = apiPreferenceProvider;
        this.userPreferenceProvider = userPreferenceProvider;
        this.sslPreferenceProvider = sslPreferenceProvider;
        this.fallbackApiUrlProvider = fallbackApiUrlProvider;
        this.envProvider = envProvider;
    }

    @Override
    public ApiFactory get() {
        // Each call resolves all twelve providers again and asks the module for a new client.
        // Whether two get() calls share an ApiFactory or its interceptors depends on how those
        // providers and the module are scoped. Arguments are evaluated left to right, cache first
        // and env last, so an exception from an early provider stops the later ones from being
        // resolved.
        return provideApiClient(
                module,
                cacheProvider.get(),
                aesEncryptDecryptInterceptorProvider.get(),
                aesHeadersInterceptorProvider.get(),
                rsaHeadersInterceptorProvider.get(),
                tokenInterceptorProvider.get(),
                apiKeyInterceptorProvider.get(),
                headersInterceptorProvider.get(),
                apiPreferenceProvider.get(),
                userPreferenceProvider.get(),
                sslPreferenceProvider.get(),
                fallbackApiUrlProvider.get(),
                envProvider.get());
    }

    /**
     * Equivalent to calling the constructor with the same arguments in the same order; it adds no
     * checks and no caching.
     */
    public static ServiceFactory create(
            NetworkModule module,
            Provider<okhttp3.Cache> cacheProvider,
            Provider<CryptoInterceptor> aesEncryptDecryptInterceptorProvider,
            Provider<ContentTypeInterceptor> aesHeadersInterceptorProvider,
            Provider<TimestampSignInterceptor> rsaHeadersInterceptorProvider,
            Provider<AuthorizationInterceptor> tokenInterceptorProvider,
            Provider<ApiKeyInterceptor> apiKeyInterceptorProvider,
            Provider<AppInfoInterceptor> headersInterceptorProvider,
            Provider<ApiPreference> apiPreferenceProvider,
            Provider<UserPreferences> userPreferenceProvider,
            Provider<SslProvider> sslPreferenceProvider,
            Provider<String> fallbackApiUrlProvider,
            Provider<Environment> envProvider) {
        return new ServiceFactory(
                module,
                cacheProvider,
                aesEncryptDecryptInterceptorProvider,
                aesHeadersInterceptorProvider,
                rsaHeadersInterceptorProvider,
                tokenInterceptorProvider,
                apiKeyInterceptorProvider,
                headersInterceptorProvider,
                apiPreferenceProvider,
                userPreferenceProvider,
                sslPreferenceProvider,
                fallbackApiUrlProvider,
                envProvider);
    }

    /**
     * Arguments go positionally to provideApiClient in the order declared here, so reordering one
     * list means reordering both.
     */
    public static ApiFactory provideApiClient(
            NetworkModule instance,
            okhttp3.Cache cache,
            CryptoInterceptor aesEncryptDecryptInterceptor,
            ContentTypeInterceptor aesHeadersInterceptor,
            TimestampSignInterceptor rsaHeadersInterceptor,
            AuthorizationInterceptor tokenInterceptor,
            ApiKeyInterceptor apiKeyInterceptor,
            AppInfoInterceptor headersInterceptor,
            ApiPreference apiPreference,
            UserPreferences userPreference,
            SslProvider sslPreference,
            String fallbackApiUrl,
            Environment env) {
        // checkNotNullFromProvides returns the module's result unchanged when it is non-null and
        // throws NullPointerException otherwise. A module that returns null therefore fails here,
        // at injection time, rather than at first use of the client. A null instance throws on the
        // call itself.
        return Preconditions.checkNotNullFromProvides(
                instance.provideApiClient(
                        cache,
                        aesEncryptDecryptInterceptor,
                        aesHeadersInterceptor,
                        rsaHeadersInterceptor,
                        tokenInterceptor,
                        apiKeyInterceptor,
                        headersInterceptor,
                        apiPreference,
                        userPreference,
                        sslPreference,
                        fallbackApiUrl,
                        env));
    }
}
