/*
 * Supplies WhitelistStorage by passing a Context from its provider to
 * FeatureFactory.createWhitelistStorage on every get(). Nothing built is held here, so each call
 * reaches the module again.
 */
package app.settings;

import android.content.Context;
import app.whitelist.WhitelistStorage;
import javax.inject.Provider;

/**
 * Supplies the WhitelistStorage that FeatureFactory.createWhitelistStorage builds.
 */
public final class WhitelistStorageFactory implements Provider<WhitelistStorage> {
  private final FeatureFactory module;
  private final Provider<Context> contextProvider;

  private WhitelistStorageFactory(FeatureFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static WhitelistStorageFactory create(FeatureFactory module, Provider<Context> contextProvider) {
    return new WhitelistStorageFactory(module, contextProvider);
  }

  @Override
  public WhitelistStorage get() {
    return module.createWhitelistStorage(contextProvider.get());
  }
}
