package di.factories;

import app.interceptor.AuthorizationInterceptor;

import app.prefs.ApiPreference;

import n8.b_2;

import uc.a_2;

/**
 * Supplies the AuthorizationInterceptor from provideTokenInterceptor. The field databaseProvider
 * holds an ApiPreference provider.
 */
public final class ClientFactory implements a_2<AuthorizationInterceptor> {
    private final NetworkModule module;
    private final a_2<ApiPreference> databaseProvider;

    public ClientFactory(
            NetworkModule module, a_2<ApiPreference> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public AuthorizationInterceptor get() {
        // The ApiPreference is fetched on each get() call, not at construction.
        return provideClient(module, databaseProvider.get());
    }

    public static ClientFactory create(
            NetworkModule module, a_2<ApiPreference> databaseProvider) {
        return new ClientFactory(module, databaseProvider);
    }

    public static AuthorizationInterceptor provideClient(NetworkModule instance,
            ApiPreference database) {
        return b_2.c(
                instance.provideTokenInterceptor(database));
    }
}
