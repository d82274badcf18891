package app.di2;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs.ServerPreference;
import app.vpn.events.AnalyticsReporter;

/**
 * Supplies a AnalyticsReporter built by module.createAnalyticsRepository. It holds no instance, so
 * every get() builds a new one.
 */
public final class CacheLifecycleFactory implements Provider<AnalyticsReporter> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Lifecycle> lifecycleOwnerProvider;

  private final Provider<String> keyProvider;

  private final Provider<ServerPreference> configProvider;

  public CacheLifecycleFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<Lifecycle> lifecycleOwnerProvider, Provider<String> keyProvider,
      Provider<ServerPreference> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.keyProvider = keyProvider;
    this.configProvider = configProvider;
  }

  public static CacheLifecycleFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<Lifecycle> lifecycleOwnerProvider,
      Provider<String> keyProvider, Provider<ServerPreference> configProvider) {
    return new CacheLifecycleFactory(module, contextProvider, lifecycleOwnerProvider, keyProvider,
        configProvider);
  }

  /**
   * Parameter order must match createAnalyticsRepository. key is a plain String, so a swapped
   * String argument would still compile.
   */
  public static AnalyticsReporter provideInstance(RepositoryModule module, Context context,
      Lifecycle lifecycleOwner, String key, ServerPreference config) {
    return Preconditions.checkNotNullFromProvides(module.createAnalyticsRepository(context, lifecycleOwner, key, config));
  }

  @Override
  public AnalyticsReporter get() {
    // Java evaluates these arguments left to right. If one provider throws, the providers after it
    // are never asked.
    return provideInstance(module, contextProvider.get(), lifecycleOwnerProvider.get(), keyProvider.get(), configProvider.get());
  }
}
