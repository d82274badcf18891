package di.factories;

import android.content.Context;

import n8.b_2;

import uc.a_2;

/**
 * Supplies the rd.c_2 value that provideHttpCache builds from a Context. The Context is read from
 * contextProvider on every get() call.
 */
public final class DatabaseFactory implements a_2<rd.c_2> {
    private final NetworkModule module;
    private final a_2<Context> contextProvider;

    public DatabaseFactory(NetworkModule module, a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public rd.c_2 get() {
        return provideDatabase(module, contextProvider.get());
    }

    public static DatabaseFactory create(NetworkModule module, a_2<Context> contextProvider) {
        return new DatabaseFactory(module, contextProvider);
    }

    public static rd.c_2 provideDatabase(NetworkModule instance, Context context) {
        return b_2.c(
                instance.provideHttpCache(context));
    }
}
