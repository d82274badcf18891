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
 * The type produced is api.ApiFactory, not the ApiFactory class in this package. The single-type
 * import shadows the same-package name, so a bare ApiFactory in this file means api.ApiFactory.
 */
public final class ServiceFactory implements Provider<api.ApiFactory> {
    private final NetworkModule module;
    private final Provider<okhttp3.Cache> databaseProvider;
    private final Provider<CryptoInterceptor> storageProvider;
    private final Provider<ContentTypeInterceptor> apiProvider;
    private final Provider<TimestampSignInterceptor> settingsProvider;
    private final Provider<AuthorizationInterceptor> preferencesProvider;
    private final Provider<ApiKeyInterceptor> clientProvider;
    private final Provider<AppInfoInterceptor> repositoryProvider;
    private final Provider<ApiPreference> cacheProvider;
    private final Provider<UserPreferences> parserProvider;
    private final Provider<SslProvider> encoderProvider;
    private final Provider<String> keyProvider;
    private final Provider<Environment> configProvider;

    /**
     * Only stores the module and the twelve providers. No value is read here; each provider is
     * asked for its value when get() runs.
     */
    public ServiceFactory(
            NetworkModule module,
            Provider<okhttp3.Cache> databaseProvider,
            Provider<CryptoInterceptor> storageProvider,
            Provider<ContentTypeInterceptor> apiProvider,
            Provider<TimestampSignInterceptor> settingsProvider,
            Provider<AuthorizationInterceptor> preferencesProvider,
            Provider<ApiKeyInterceptor> clientProvider,
            Provider<AppInfoInterceptor> repositoryProvider,
            Provider<ApiPreference> cacheProvider,
            Provider<UserPreferences> parserProvider,
            Provider<SslProvider> encoderProvider,
            Provider<String> keyProvider,
            Provider<Environment> configProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
        this.storageProvider = storageProvider;
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.clientProvider = clientProvider;
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
        this.parserProvider = parserProvider;
        this.encoderProvider = encoderProvider;
        this.keyProvider = keyProvider;
        this.configProvider = configProvider;
    }

    @Override
    public api.ApiFactory get() {
        // Every call asks all twelve providers again. Whether the interceptors and preferences are
        // shared or rebuilt depends on the providers passed in.
        return provideService(
                module,
                databaseProvider.get(),
                storageProvider.get(),
                apiProvider.get(),
                settingsProvider.get(),
                preferencesProvider.get(),
                clientProvider.get(),
                repositoryProvider.get(),
                cacheProvider.get(),
                parserProvider.get(),
                encoderProvider.get(),
                keyProvider.get(),
                configProvider.get());
    }

    /**
     * Only wraps the constructor, so its parameter list and order must stay identical to the
     * constructor's.
     */
    public static ServiceFactory create(
            NetworkModule module,
            Provider<okhttp3.Cache> databaseProvider,
            Provider<CryptoInterceptor> storageProvider,
            Provider<ContentTypeInterceptor> apiProvider,
            Provider<TimestampSignInterceptor> settingsProvider,
            Provider<AuthorizationInterceptor> preferencesProvider,
            Provider<ApiKeyInterceptor> clientProvider,
            Provider<AppInfoInterceptor> repositoryProvider,
            Provider<ApiPreference> cacheProvider,
            Provider<UserPreferences> parserProvider,
            Provider<SslProvider> encoderProvider,
            Provider<String> keyProvider,
            Provider<Environment> configProvider) {
        return new ServiceFactory(
                module,
                databaseProvider,
                storageProvider,
                apiProvider,
                settingsProvider,
                preferencesProvider,
                clientProvider,
                repositoryProvider,
                cacheProvider,
                parserProvider,
                encoderProvider,
                keyProvider,
                configProvider);
    }

    /**
     * The return type resolves to api.ApiFactory through the import. Arguments go positionally to
     * provideApiClient in the order declared here, so reordering one list means reordering both.
     */
    public static ApiFactory provideService(
            NetworkModule instance,
            okhttp3.Cache database,
            CryptoInterceptor storage,
            ContentTypeInterceptor api,
            TimestampSignInterceptor settings,
            AuthorizationInterceptor preferences,
            ApiKeyInterceptor client,
            AppInfoInterceptor repository,
            ApiPreference cache,
            UserPreferences parser,
            SslProvider encoder,
            String key,
            Environment config) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideApiClient(
                        database,
                        storage,
                        api,
                        settings,
                        preferences,
                        client,
                        repository,
                        cache,
                        parser,
                        encoder,
                        key,
                        config));
    }
}
