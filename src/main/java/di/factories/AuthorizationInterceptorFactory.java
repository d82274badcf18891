/*
 * Turns NetworkModule.provideTokenInterceptor into a Provider of AuthorizationInterceptor. The
 * factory holds the module and a Provider<ApiPreference>, and get() passes the resolved preference
 * through the static method, which calls the module and rejects null.
 */
package di.factories;

import app.interceptor.AuthorizationInterceptor;

import app.prefs.ApiPreference;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the AuthorizationInterceptor from provideTokenInterceptor.
 */
public final class AuthorizationInterceptorFactory implements Provider<AuthorizationInterceptor> {
    private final NetworkModule module;
    private final Provider<ApiPreference> apiPreferenceProvider;

    public AuthorizationInterceptorFactory(
            NetworkModule module, Provider<ApiPreference> apiPreferenceProvider) {
        this.module = module;
        this.apiPreferenceProvider = apiPreferenceProvider;
    }

    @Override
    public AuthorizationInterceptor get() {
        // The ApiPreference is fetched on each get() call, not at construction.
        return provideTokenInterceptor(module, apiPreferenceProvider.get());
    }

    public static AuthorizationInterceptorFactory create(
            NetworkModule module, Provider<ApiPreference> apiPreferenceProvider) {
        // Same result as the public constructor; create is the static entry point.
        return new AuthorizationInterceptorFactory(module, apiPreferenceProvider);
    }

    public static AuthorizationInterceptor provideTokenInterceptor(NetworkModule instance,
            ApiPreference apiPreference) {
        // Dagger's null check: a null interceptor from the module raises NullPointerException here
        // instead of reaching the caller.
        return Preconditions.checkNotNullFromProvides(
                instance.provideTokenInterceptor(apiPreference));
    }
}
