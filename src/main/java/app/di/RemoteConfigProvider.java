/*
 * Wraps AppModule.provideRemoteConfig as a Provider<FirebaseRemoteConfig>. get() takes no inputs
 * and forwards straight to the module, which alone decides whether the instance is shared.
 */
package app.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import javax.inject.Provider;

/**
 * Supplies Firebase Remote Config.
 */
public final class RemoteConfigProvider implements Provider<FirebaseRemoteConfig> {
  private final AppModule module;

  private RemoteConfigProvider(AppModule module) {
    this.module = module;
  }

  public static RemoteConfigProvider create(AppModule module) {
    return new RemoteConfigProvider(module);
  }

  @Override
  public FirebaseRemoteConfig get() {
    return module.provideRemoteConfig();
  }
}
