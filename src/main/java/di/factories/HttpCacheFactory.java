/*
 * Adapts NetworkModule.provideHttpCache to a Provider of okhttp3.Cache: get() resolves the Context
 * and hands it, with the module, to the static method.
 */
package di.factories;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the okhttp3.Cache value that provideHttpCache builds from a Context. The Context is read from
 * contextProvider on every get() call.
 */
public final class HttpCacheFactory implements Provider<okhttp3.Cache> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public HttpCacheFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public okhttp3.Cache get() {
        return provideHttpCache(module, contextProvider.get());
    }

    public static HttpCacheFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new HttpCacheFactory(module, contextProvider);
    }

    public static okhttp3.Cache provideHttpCache(NetworkModule instance, Context context) {
        // No instance is kept, so each get() asks the module for a cache again; a null result
        // throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                instance.provideHttpCache(context));
    }
}
