/*
 * Adapts NetworkModule.provideHeadersInterceptor to a Provider. The constructor stores the module
 * and four dependency providers, and get() resolves each of them and passes the values to the
 * static method, which calls the module and rejects a null result. create and the public
 * constructor build the same object. Nothing is cached, so each get() makes a fresh module call.
 */
package di.factories;

import android.content.Context;

import app.interceptor.AppInfoInterceptor;

import app.prefs.IfConfigPreference;

import app.prefs.ServerPreference;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the AppInfoInterceptor from provideHeadersInterceptor, built from a Context, the version
 * name, an IfConfigPreference and a ServerPreference.
 */
public final class AppInfoInterceptorFactory implements Provider<app.interceptor.AppInfoInterceptor> {
    private final NetworkModule module;
    /**
     * These are Providers rather than values, so nothing is resolved until get() runs, and
     * building the factory needs none of the four to be ready.
     */
    private final Provider<Context> contextProvider;
    private final Provider<String> versionNameProvider;
    private final Provider<IfConfigPreference> ifConfigPreferenceProvider;
    private final Provider<ServerPreference> serverPreferenceProvider;

    public AppInfoInterceptorFactory(
            NetworkModule module,
            Provider<Context> contextProvider,
            Provider<String> versionNameProvider,
            Provider<IfConfigPreference> ifConfigPreferenceProvider,
            Provider<ServerPreference> serverPreferenceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.versionNameProvider = versionNameProvider;
        this.ifConfigPreferenceProvider = ifConfigPreferenceProvider;
        this.serverPreferenceProvider = serverPreferenceProvider;
    }

    @Override
    public AppInfoInterceptor get() {
        // All four providers are read again on every call, in the order provideHeadersInterceptor
        // takes them.
        return provideHeadersInterceptor(
                module,
                contextProvider.get(),
                versionNameProvider.get(),
                ifConfigPreferenceProvider.get(),
                serverPreferenceProvider.get());
    }

    public static AppInfoInterceptorFactory create(
            NetworkModule module,
            Provider<Context> contextProvider,
            Provider<String> versionNameProvider,
            Provider<IfConfigPreference> ifConfigPreferenceProvider,
            Provider<ServerPreference> serverPreferenceProvider) {
        // Every parameter has a distinct type, so passing the arguments in the wrong order fails
        // to compile.
        return new AppInfoInterceptorFactory(module, contextProvider, versionNameProvider, ifConfigPreferenceProvider,
                serverPreferenceProvider);
    }

    /**
     * The parameter positions must match provideHeadersInterceptor.
     */
    public static AppInfoInterceptor provideHeadersInterceptor(
            NetworkModule instance,
            Context context,
            String versionName,
            IfConfigPreference ifConfigPreference,
            ServerPreference serverPreference) {
        // Throws NullPointerException if provideHeadersInterceptor returns null; otherwise its
        // result is returned unchanged.
        return Preconditions.checkNotNullFromProvides(
                instance.provideHeadersInterceptor(context, versionName, ifConfigPreference, serverPreference));
    }
}
