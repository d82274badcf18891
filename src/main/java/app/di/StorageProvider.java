/*
 * Exposes AppModule.provideStorage as a Provider<FirebaseStorage>. The only state is the module
 * reference, and each get() calls that method again.
 */
package app.di;

import com.google.firebase.storage.FirebaseStorage;
import javax.inject.Provider;

/**
 * Supplies Firebase Storage.
 */
public final class StorageProvider implements Provider<FirebaseStorage> {
  private final AppModule module;

  private StorageProvider(AppModule module) {
    this.module = module;
  }

  public static StorageProvider create(AppModule module) {
    return new StorageProvider(module);
  }

  @Override
  public FirebaseStorage get() {
    return module.provideStorage();
  }
}
