package di.factories;

import app.interceptor.ApiKeyInterceptor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ApiKeyInterceptor from provideApiKeyInterceptor. It has no dependency besides the
 * module, so get() reads no provider.
 */
public final class RepositoryFactory implements Provider<ApiKeyInterceptor> {
    private final NetworkModule module;

    public RepositoryFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public ApiKeyInterceptor get() {
        return provideRepository(module);
    }

    public static RepositoryFactory create(NetworkModule module) {
        return new RepositoryFactory(module);
    }

    public static ApiKeyInterceptor provideRepository(NetworkModule instance) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideApiKeyInterceptor());
    }
}
