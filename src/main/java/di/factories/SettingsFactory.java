package di.factories;

import android.content.Context;

import app.interceptor.AppInfoInterceptor;

import app.prefs.IfConfigPreference;

import app.prefs.ServerPreference;

import n8.b_2;

import uc.a_2;

/**
 * Supplies the AppInfoInterceptor from provideHeadersInterceptor, built from a Context, a String
 * key, an IfConfigPreference and a ServerPreference.
 */
public final class SettingsFactory implements a_2<app.interceptor.AppInfoInterceptor> {
    private final NetworkModule module;
    private final a_2<Context> contextProvider;
    private final a_2<String> keyProvider;
    private final a_2<IfConfigPreference> cacheProvider;
    private final a_2<ServerPreference> parserProvider;

    public SettingsFactory(
            NetworkModule module,
            a_2<Context> contextProvider,
            a_2<String> keyProvider,
            a_2<IfConfigPreference> cacheProvider,
            a_2<ServerPreference> parserProvider) {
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
            a_2<Context> contextProvider,
            a_2<String> keyProvider,
            a_2<IfConfigPreference> cacheProvider,
            a_2<ServerPreference> parserProvider) {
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
        return b_2.c(
                instance.provideHeadersInterceptor(context, key, cache, parser));
    }
}
