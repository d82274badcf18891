/*
 * Exposes AppModule.provideFirebaseMessaging through javax.inject.Provider. It takes no other
 * dependencies, so get() is a single delegation and nothing is stored besides the module.
 */
package app.di;

import com.google.firebase.messaging.FirebaseMessaging;
import javax.inject.Provider;

/**
 * Supplies Firebase Messaging.
 */
public final class FirebaseMessagingProvider implements Provider<FirebaseMessaging> {
  private final AppModule module;

  private FirebaseMessagingProvider(AppModule module) {
    this.module = module;
  }

  public static FirebaseMessagingProvider create(AppModule module) {
    return new FirebaseMessagingProvider(module);
  }

  @Override
  public FirebaseMessaging get() {
    return module.provideFirebaseMessaging();
  }
}
