/*
 * Supplies ServerPreference by resolving a Context from its provider and passing it to
 * FeatureFactory.createServerPreference on each get(), with no caching in between.
 */
package app.settings;

import android.content.Context;
import app.prefs.ServerPreference;
import javax.inject.Provider;

/**
 * Supplies the ServerPreference that FeatureFactory.createServerPreference builds.
 */
public final class ServerPreferenceFactory implements Provider<ServerPreference> {
  private final FeatureFactory module;
  private final Provider<Context> contextProvider;

  private ServerPreferenceFactory(FeatureFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * This static factory is the only way to build one, since the constructor is private.
   */
  public static ServerPreferenceFactory create(FeatureFactory module, Provider<Context> contextProvider) {
    return new ServerPreferenceFactory(module, contextProvider);
  }

  @Override
  public ServerPreference get() {
    return module.createServerPreference(contextProvider.get());
  }
}
