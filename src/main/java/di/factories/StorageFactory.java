package di.factories;

import app.interceptor.CryptoInterceptor;

import attribution2.Environment2;

import n8.b_2;

import uc.a_2;

/**
 * Supplies the CryptoInterceptor that provideAesEncryptDecryptInterceptor builds, asking
 * configProvider for the Environment2 again on every get() call.
 */
public final class StorageFactory implements a_2<CryptoInterceptor> {
    private final NetworkModule module;
    private final a_2<Environment2> configProvider;

    public StorageFactory(
            NetworkModule module, a_2<Environment2> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    @Override
    public CryptoInterceptor get() {
        return provideStorage(module, configProvider.get());
    }

    public static StorageFactory create(
            NetworkModule module, a_2<Environment2> configProvider) {
        return new StorageFactory(module, configProvider);
    }

    /**
     * Static, so code that already holds an Environment2 can build the interceptor without a
     * factory instance.
     */
    public static CryptoInterceptor provideStorage(NetworkModule instance, Environment2 config) {
        return b_2.c(
                instance.provideAesEncryptDecryptInterceptor(config));
    }
}
