/*
 * Supplies ChurnGiftState through FeatureFactory.createChurnGiftState and holds only the module
 * and a Context provider. Every get() resolves a Context and calls the module afresh. No instance
 * is kept between calls, so any sharing is up to the module.
 */
package app.settings;

import android.content.Context;
import churn.ChurnGiftState;
import javax.inject.Provider;

/**
 * Supplies the ChurnGiftState that FeatureFactory.createChurnGiftState builds.
 */
public final class ChurnGiftStateFactory implements Provider<ChurnGiftState> {
  private final FeatureFactory module;
  private final Provider<Context> contextProvider;

  private ChurnGiftStateFactory(FeatureFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ChurnGiftStateFactory create(FeatureFactory module, Provider<Context> contextProvider) {
    return new ChurnGiftStateFactory(module, contextProvider);
  }

  @Override
  public ChurnGiftState get() {
    return module.createChurnGiftState(contextProvider.get());
  }
}
