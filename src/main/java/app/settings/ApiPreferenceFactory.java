/*
 * Adapts FeatureFactory.createApiPreference to javax.inject.Provider. Nothing is cached here: each
 * get() asks the context provider for a Context and calls the module again. Whether callers share
 * one ApiPreference therefore depends only on what the module returns.
 */
package app.settings;

import android.content.Context;
import app.prefs.ApiPreference;
import javax.inject.Provider;

/**
 * Supplies the ApiPreference that FeatureFactory.createApiPreference builds.
 */
public final class ApiPreferenceFactory implements Provider<ApiPreference> {
  private final FeatureFactory module;
  private final Provider<Context> contextProvider;

  private ApiPreferenceFactory(FeatureFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ApiPreferenceFactory create(FeatureFactory module, Provider<Context> contextProvider) {
    return new ApiPreferenceFactory(module, contextProvider);
  }

  @Override
  public ApiPreference get() {
    return module.createApiPreference(contextProvider.get());
  }
}
