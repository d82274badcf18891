package di.factories;

import app.interceptor.ContentTypeInterceptor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ContentTypeInterceptor from provideAesHeadersInterceptor. It needs nothing beyond
 * the module, so it holds no provider.
 */
public final class ApiFactory implements Provider<ContentTypeInterceptor> {
    private final NetworkModule module;

    public ApiFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public ContentTypeInterceptor get() {
        return provideApi(module);
    }

    public static ApiFactory create(NetworkModule module) {
        return new ApiFactory(module);
    }

    public static ContentTypeInterceptor provideApi(NetworkModule instance) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideAesHeadersInterceptor());
    }
}
