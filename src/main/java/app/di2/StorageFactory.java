/*
 * Exposes RepositoryModule.createStorageRepository as a javax.inject Provider of
 * StorageRepository. On get() it pulls a Context, a FirebaseStorage, an SslProvider and a storage
 * URL String from four providers. provideInstance then calls the module and throws a
 * NullPointerException if the module returns null.
 */
package app.di2;

import android.content.Context;

import com.google.firebase.storage.FirebaseStorage;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import ssl.SslProvider;
import storage.StorageRepository;

/**
 * Supplies a StorageRepository from module.createStorageRepository. Nothing is cached between
 * get() calls.
 */
public final class StorageFactory implements Provider<StorageRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseStorage> storageProvider;

  private final Provider<SslProvider> sslProviderProvider;

  /**
   * This is the only String dependency, so its binding, not its type, decides which URL is passed
   * as storageUrl.
   */
  private final Provider<String> storageUrlProvider;

  /**
   * The four providers are stored without being called, and resolution waits until get().
   */
  public StorageFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<FirebaseStorage> storageProvider,
      Provider<SslProvider> sslProviderProvider, Provider<String> storageUrlProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.sslProviderProvider = sslProviderProvider;
    this.storageUrlProvider = storageUrlProvider;
  }

  public static StorageFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<FirebaseStorage> storageProvider,
      Provider<SslProvider> sslProviderProvider, Provider<String> storageUrlProvider) {
    return new StorageFactory(module, contextProvider, storageProvider, sslProviderProvider, storageUrlProvider);
  }

  /**
   * Argument order must follow createStorageRepository: Context, FirebaseStorage, SslProvider, then the storage URL
   * String.
   */
  public static StorageRepository provideInstance(RepositoryModule module, Context context,
      FirebaseStorage storage, SslProvider sslProvider, String storageUrl) {
    return Preconditions.checkNotNullFromProvides(module.createStorageRepository(context, storage, sslProvider, storageUrl));
  }

  @Override
  public StorageRepository get() {
    // Providers run left to right, so storageUrlProvider is asked last and is skipped if any
    // earlier provider throws.
    return provideInstance(module, contextProvider.get(), storageProvider.get(), sslProviderProvider.get(), storageUrlProvider.get());
  }
}
