/*
 * Resolves a language String from a Context through AppModule.provideLocaleLanguage. It does this
 * lazily via get(), or eagerly via the static provideInstance when a Context is already in hand.
 */
package app.di;

import android.content.Context;
import javax.inject.Provider;

/**
 * Supplies the language of the current locale.
 */
public final class LocaleProvider implements Provider<String> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  private LocaleProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static LocaleProvider create(AppModule module, Provider<Context> contextProvider) {
    return new LocaleProvider(module, contextProvider);
  }

  public static String provideInstance(AppModule module, Context context) {
    return module.provideLocaleLanguage(context);
  }

  @Override
  public String get() {
    // Makes the same call as provideInstance, but the Context is fetched from the provider at each
    // get().
    return module.provideLocaleLanguage(contextProvider.get());
  }
}
