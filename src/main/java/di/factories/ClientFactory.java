package di.factories;

import app.interceptor.AuthorizationInterceptor;

import app.prefs.ApiPreference;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the AuthorizationInterceptor from provideTokenInterceptor. The field databaseProvider
 * holds an ApiPreference provider.
 */
public final class ClientFactory implements Provider<AuthorizationInterceptor> {
    private final NetworkModule module;
    private final Provider<ApiPreference> databaseProvider;

    public ClientFactory(
            NetworkModule module, Provider<ApiPreference> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public AuthorizationInterceptor get() {
        // The ApiPreference is fetched on each get() call, not at construction.
        return provideClient(module, databaseProvider.get());
    }

    public static ClientFactory create(
            NetworkModule module, Provider<ApiPreference> databaseProvider) {
        return new ClientFactory(module, databaseProvider);
    }

    public static AuthorizationInterceptor provideClient(NetworkModule instance,
            ApiPreference database) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideTokenInterceptor(database));
    }
}
