/*
 * Wraps NetworkModule.provideApiKeyInterceptor as a javax.inject Provider: the module is stored at
 * construction, and every get() calls the module method again, keeping no instance between calls.
 */
package di.factories;

import app.interceptor.ApiKeyInterceptor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ApiKeyInterceptor from provideApiKeyInterceptor. It has no dependency besides the
 * module, so get() reads no provider.
 */
public final class ApiKeyInterceptorFactory implements Provider<ApiKeyInterceptor> {
    private final NetworkModule module;

    public ApiKeyInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public ApiKeyInterceptor get() {
        return provideApiKeyInterceptor(module);
    }

    public static ApiKeyInterceptorFactory create(NetworkModule module) {
        return new ApiKeyInterceptorFactory(module);
    }

    public static ApiKeyInterceptor provideApiKeyInterceptor(NetworkModule instance) {
        // Dagger's checkNotNullFromProvides throws NullPointerException when the module method
        // returns null, so get() never returns null.
        return Preconditions.checkNotNullFromProvides(
                instance.provideApiKeyInterceptor());
    }
}
