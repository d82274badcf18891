/*
 * Supplies UserPreferences for injection. get() resolves a Context and forwards it to
 * FeatureFactory.createUserPreferences each time. The factory keeps nothing but the module and the
 * context provider, so reuse is the module's choice.
 */
package app.settings;

import android.content.Context;
import javax.inject.Provider;
import preferences.UserPreferences;

/**
 * Supplies the UserPreferences that FeatureFactory.createUserPreferences builds.
 */
public final class UserPreferencesFactory implements Provider<UserPreferences> {
  private final FeatureFactory module;
  private final Provider<Context> contextProvider;

  private UserPreferencesFactory(FeatureFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static UserPreferencesFactory create(FeatureFactory module, Provider<Context> contextProvider) {
    return new UserPreferencesFactory(module, contextProvider);
  }

  @Override
  public UserPreferences get() {
    return module.createUserPreferences(contextProvider.get());
  }
}
