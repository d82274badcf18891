package di.factories;

import android.content.Context;

import app.interceptor.AppInfoInterceptor;

import app.prefs.IfConfigPreference;

import app.prefs.ServerPreference;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the AppInfoInterceptor from provideHeadersInterceptor, built from a Context, a String
 * key, an IfConfigPreference and a ServerPreference.
 */
public final class SettingsFactory implements Provider<app.interceptor.AppInfoInterceptor> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;
    private final Provider<String> keyProvider;
    private final Provider<IfConfigPreference> cacheProvider;
    private final Provider<ServerPreference> parserProvider;

    public SettingsFactory(
            NetworkModule module,
            Provider<Context> contextProvider,
            Provider<String> keyProvider,
            Provider<IfConfigPreference> cacheProvider,
            Provider<ServerPreference> parserProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.keyProvider = keyProvider;
        this.cacheProvider = cacheProvider;
        this.parserProvider = parserProvider;
    }

    @Override
    public AppInfoInterceptor get() {
        // All four providers are read again on every call, in the order provideHeadersInterceptor
        // takes them.
        return provideSettings(
                module,
                contextProvider.get(),
                keyProvider.get(),
                cacheProvider.get(),
                parserProvider.get());
    }

    public static SettingsFactory create(
            NetworkModule module,
            Provider<Context> contextProvider,
            Provider<String> keyProvider,
            Provider<IfConfigPreference> cacheProvider,
            Provider<ServerPreference> parserProvider) {
        return new SettingsFactory(module, contextProvider, keyProvider, cacheProvider,
                parserProvider);
    }

    /**
     * The parameters cache and parser hold the IfConfigPreference and ServerPreference. Their
     * positions must match provideHeadersInterceptor.
     */
    public static AppInfoInterceptor provideSettings(
            NetworkModule instance,
            Context context,
            String key,
            IfConfigPreference cache,
            ServerPreference parser) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideHeadersInterceptor(context, key, cache, parser));
    }
}
