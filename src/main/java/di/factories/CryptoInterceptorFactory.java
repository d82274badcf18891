package di.factories;

import app.interceptor.CryptoInterceptor;

import attribution2.Environment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the CryptoInterceptor that provideAesEncryptDecryptInterceptor builds, asking
 * envProvider for the Environment again on every get() call.
 */
public final class CryptoInterceptorFactory implements Provider<CryptoInterceptor> {
    private final NetworkModule module;
    private final Provider<Environment> envProvider;

    public CryptoInterceptorFactory(
            NetworkModule module, Provider<Environment> envProvider) {
        this.module = module;
        this.envProvider = envProvider;
    }

    @Override
    public CryptoInterceptor get() {
        return provideAesEncryptDecryptInterceptor(module, envProvider.get());
    }

    public static CryptoInterceptorFactory create(
            NetworkModule module, Provider<Environment> envProvider) {
        return new CryptoInterceptorFactory(module, envProvider);
    }

    /**
     * Static, so code that already holds an Environment can build the interceptor without a
     * factory instance.
     */
    public static CryptoInterceptor provideAesEncryptDecryptInterceptor(NetworkModule instance, Environment env) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideAesEncryptDecryptInterceptor(env));
    }
}
