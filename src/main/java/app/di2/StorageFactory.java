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

  private final Provider<SslProvider> pathResolverProvider;

  private final Provider<String> bucketProvider;

  public StorageFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<FirebaseStorage> storageProvider,
      Provider<SslProvider> pathResolverProvider, Provider<String> bucketProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.pathResolverProvider = pathResolverProvider;
    this.bucketProvider = bucketProvider;
  }

  public static StorageFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<FirebaseStorage> storageProvider,
      Provider<SslProvider> pathResolverProvider, Provider<String> bucketProvider) {
    return new StorageFactory(module, contextProvider, storageProvider, pathResolverProvider, bucketProvider);
  }

  /**
   * Argument order must follow createStorageRepository: Context, FirebaseStorage, SslProvider, then the bucket
   * String.
   */
  public static StorageRepository provideInstance(RepositoryModule module, Context context,
      FirebaseStorage storage, SslProvider pathResolver, String bucket) {
    return Preconditions.checkNotNullFromProvides(module.createStorageRepository(context, storage, pathResolver, bucket));
  }

  @Override
  public StorageRepository get() {
    // Each provider is read once per get(), left to right.
    return provideInstance(module, contextProvider.get(), storageProvider.get(), pathResolverProvider.get(), bucketProvider.get());
  }
}
