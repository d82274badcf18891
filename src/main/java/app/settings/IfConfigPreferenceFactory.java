/*
 * Unlike the other settings factories, this one takes no Context. get() calls
 * FeatureFactory.createIfConfigPreference with no arguments each time and keeps no result.
 */
package app.settings;

import app.prefs.IfConfigPreference;
import javax.inject.Provider;

/**
 * Supplies the IfConfigPreference that FeatureFactory.createIfConfigPreference builds.
 */
public final class IfConfigPreferenceFactory implements Provider<IfConfigPreference> {
  private final FeatureFactory module;

  /**
   * Private; instances come only from create.
   */
  private IfConfigPreferenceFactory(FeatureFactory module) {
    this.module = module;
  }

  public static IfConfigPreferenceFactory create(FeatureFactory module) {
    return new IfConfigPreferenceFactory(module);
  }

  @Override
  public IfConfigPreference get() {
    return module.createIfConfigPreference();
  }
}
