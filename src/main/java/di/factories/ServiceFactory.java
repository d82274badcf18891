package di.factories;

import app.interceptor.AppInfoInterceptor;
import app.interceptor.ApiKeyInterceptor;
import app.interceptor.AuthorizationInterceptor;
import app.interceptor.ContentTypeInterceptor;
import app.interceptor.CryptoInterceptor;
import app.interceptor.TimestampSignInterceptor;

import app.prefs.ApiPreference;

import attribution2.Environment2;

import n8.b_2;

import preferences.UserPreferences;

import ssl.SslProvider;

import uc.a_2;

import api.ApiFactory;

/**
 * The type produced is api.ApiFactory, not the ApiFactory class in this package. The single-type
 * import shadows the same-package name, so a bare ApiFactory in this file means api.ApiFactory.
 */
public final class ServiceFactory implements a_2<api.ApiFactory> {
    private final NetworkModule module;
    private final a_2<rd.c_2> databaseProvider;
    private final a_2<CryptoInterceptor> storageProvider;
    private final a_2<ContentTypeInterceptor> apiProvider;
    private final a_2<TimestampSignInterceptor> settingsProvider;
    private final a_2<AuthorizationInterceptor> preferencesProvider;
    private final a_2<ApiKeyInterceptor> clientProvider;
    private final a_2<AppInfoInterceptor> repositoryProvider;
    private final a_2<ApiPreference> cacheProvider;
    private final a_2<UserPreferences> parserProvider;
    private final a_2<SslProvider> encoderProvider;
    private final a_2<String> keyProvider;
    private final a_2<Environment2> configProvider;

    /**
     * Only stores the module and the twelve providers. No value is read here; each provider is
     * asked for its value when get() runs.
     */
    public ServiceFactory(
            NetworkModule module,
            a_2<rd.c_2> databaseProvider,
            a_2<CryptoInterceptor> storageProvider,
            a_2<ContentTypeInterceptor> apiProvider,
            a_2<TimestampSignInterceptor> settingsProvider,
            a_2<AuthorizationInterceptor> preferencesProvider,
            a_2<ApiKeyInterceptor> clientProvider,
            a_2<AppInfoInterceptor> repositoryProvider,
            a_2<ApiPreference> cacheProvider,
            a_2<UserPreferences> parserProvider,
            a_2<SslProvider> encoderProvider,
            a_2<String> keyProvider,
            a_2<Environment2> configProvider) {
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
            a_2<rd.c_2> databaseProvider,
            a_2<CryptoInterceptor> storageProvider,
            a_2<ContentTypeInterceptor> apiProvider,
            a_2<TimestampSignInterceptor> settingsProvider,
            a_2<AuthorizationInterceptor> preferencesProvider,
            a_2<ApiKeyInterceptor> clientProvider,
            a_2<AppInfoInterceptor> repositoryProvider,
            a_2<ApiPreference> cacheProvider,
            a_2<UserPreferences> parserProvider,
            a_2<SslProvider> encoderProvider,
            a_2<String> keyProvider,
            a_2<Environment2> configProvider) {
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
            rd.c_2 database,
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
            Environment2 config) {
        return b_2.c(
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
