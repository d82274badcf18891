package di.factories;

import app.interceptor.CryptoInterceptor;

import attribution2.Environment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the CryptoInterceptor that provideAesEncryptDecryptInterceptor builds, asking
 * configProvider for the Environment again on every get() call.
 */
public final class StorageFactory implements Provider<CryptoInterceptor> {
    private final NetworkModule module;
    private final Provider<Environment> configProvider;

    public StorageFactory(
            NetworkModule module, Provider<Environment> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    @Override
    public CryptoInterceptor get() {
        return provideStorage(module, configProvider.get());
    }

    public static StorageFactory create(
            NetworkModule module, Provider<Environment> configProvider) {
        return new StorageFactory(module, configProvider);
    }

    /**
     * Static, so code that already holds an Environment can build the interceptor without a
     * factory instance.
     */
    public static CryptoInterceptor provideStorage(NetworkModule instance, Environment config) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideAesEncryptDecryptInterceptor(config));
    }
}
