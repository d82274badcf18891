/*
 * Wraps NetworkModule.provideRsaHeadersInterceptor as a Provider of TimestampSignInterceptor. The
 * module and a Context provider are stored, and get() resolves the Context and goes through the
 * static method, which applies Dagger's null check.
 */
package di.factories;

import android.content.Context;

import app.interceptor.TimestampSignInterceptor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the TimestampSignInterceptor from provideRsaHeadersInterceptor, which needs only a
 * Context.
 */
public final class TimestampSignInterceptorFactory implements Provider<TimestampSignInterceptor> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public TimestampSignInterceptorFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public TimestampSignInterceptor get() {
        // The Context is fetched on each call rather than captured when the factory is
        // constructed.
        return provideRsaHeadersInterceptor(module, contextProvider.get());
    }

    public static TimestampSignInterceptorFactory create(NetworkModule module,
            Provider<Context> contextProvider) {
        return new TimestampSignInterceptorFactory(module, contextProvider);
    }

    public static TimestampSignInterceptor provideRsaHeadersInterceptor(NetworkModule instance,
            Context context) {
        // Throws NullPointerException if the module returns null, so neither get() nor direct
        // callers of this static method ever receive null.
        return Preconditions.checkNotNullFromProvides(
                instance.provideRsaHeadersInterceptor(context));
    }
}
