/*
 * Supplies SslProvider for injection. Each get() resolves a Context and hands it to
 * FeatureFactory.createSslProvider. The factory keeps no result, so repeated calls depend on the
 * module for reuse.
 */
package app.settings;

import android.content.Context;
import javax.inject.Provider;
import ssl.SslProvider;

/**
 * Supplies the SslProvider that FeatureFactory.createSslProvider builds.
 */
public final class SslProviderFactory implements Provider<SslProvider> {
  private final FeatureFactory module;
  private final Provider<Context> contextProvider;

  private SslProviderFactory(FeatureFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static SslProviderFactory create(FeatureFactory module, Provider<Context> contextProvider) {
    return new SslProviderFactory(module, contextProvider);
  }

  @Override
  public SslProvider get() {
    return module.createSslProvider(contextProvider.get());
  }
}
