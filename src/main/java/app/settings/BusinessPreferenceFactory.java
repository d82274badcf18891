/*
 * Supplies BusinessPreference by forwarding a Context to FeatureFactory.createBusinessPreference
 * on every get(). The factory holds only the module and the context provider.
 */
package app.settings;

import android.content.Context;
import app.prefs.BusinessPreference;
import javax.inject.Provider;

/**
 * Supplies the BusinessPreference that FeatureFactory.createBusinessPreference builds.
 */
public final class BusinessPreferenceFactory implements Provider<BusinessPreference> {
  private final FeatureFactory module;
  private final Provider<Context> contextProvider;

  private BusinessPreferenceFactory(FeatureFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static BusinessPreferenceFactory create(FeatureFactory module, Provider<Context> contextProvider) {
    return new BusinessPreferenceFactory(module, contextProvider);
  }

  /**
   * The Context is fetched first; if its provider throws, the module is never called.
   */
  @Override
  public BusinessPreference get() {
    return module.createBusinessPreference(contextProvider.get());
  }
}
