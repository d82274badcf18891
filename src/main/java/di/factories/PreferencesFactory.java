package di.factories;

import android.content.Context;

import app.interceptor.TimestampSignInterceptor;

import n8.b_2;

import uc.a_2;

/**
 * Supplies the TimestampSignInterceptor from provideRcaHeadersInterceptor, which needs only a
 * Context.
 */
public final class PreferencesFactory implements a_2<TimestampSignInterceptor> {
    private final NetworkModule module;
    private final a_2<Context> contextProvider;

    public PreferencesFactory(NetworkModule module, a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public TimestampSignInterceptor get() {
        // The Context is fetched on each call rather than captured when the factory is
        // constructed.
        return providePreferences(module, contextProvider.get());
    }

    public static PreferencesFactory create(NetworkModule module,
            a_2<Context> contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    public static TimestampSignInterceptor providePreferences(NetworkModule instance,
            Context context) {
        return b_2.c(
                instance.provideRcaHeadersInterceptor(context));
    }
}
