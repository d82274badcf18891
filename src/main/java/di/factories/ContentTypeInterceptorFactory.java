/*
 * Exposes NetworkModule.provideAesHeadersInterceptor as a Provider of ContentTypeInterceptor; each
 * get() calls the module method afresh and passes the result through Dagger's null check.
 */
package di.factories;

import app.interceptor.ContentTypeInterceptor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ContentTypeInterceptor from provideAesHeadersInterceptor. It needs nothing beyond
 * the module, so it holds no provider.
 */
public final class ContentTypeInterceptorFactory implements Provider<ContentTypeInterceptor> {
    private final NetworkModule module;

    public ContentTypeInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public ContentTypeInterceptor get() {
        return provideAesHeadersInterceptor(module);
    }

    public static ContentTypeInterceptorFactory create(NetworkModule module) {
        return new ContentTypeInterceptorFactory(module);
    }

    public static ContentTypeInterceptor provideAesHeadersInterceptor(NetworkModule instance) {
        // A null return from the module throws NullPointerException, so callers of get() or of
        // this static method never see null.
        return Preconditions.checkNotNullFromProvides(
                instance.provideAesHeadersInterceptor());
    }
}
