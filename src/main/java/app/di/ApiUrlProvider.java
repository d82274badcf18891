package app.di;

import android.content.Context;
import javax.inject.Provider;

/**
 * Supplies the fallback API URL.
 */
public final class ApiUrlProvider implements Provider<String> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  private ApiUrlProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ApiUrlProvider create(AppModule module, Provider<Context> contextProvider) {
    return new ApiUrlProvider(module, contextProvider);
  }

  @Override
  public String get() {
    return module.provideApiUrl(contextProvider.get());
  }
}
