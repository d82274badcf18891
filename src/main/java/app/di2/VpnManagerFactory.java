package app.di2;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs.ServerPreference;
import vpn.VpnManager;
import vpn2.VpnConnection;

/**
 * Supplies a VpnManager from module.createConnectionRepository. Each get() builds a new one.
 */
public final class VpnManagerFactory implements Provider<VpnManager> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<VpnConnection> primaryStoreProvider;

  private final Provider<VpnConnection> secondaryStoreProvider;

  private final Provider<ServerPreference> configProvider;

  public VpnManagerFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<VpnConnection> primaryStoreProvider,
      Provider<VpnConnection> secondaryStoreProvider,
      Provider<ServerPreference> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.primaryStoreProvider = primaryStoreProvider;
    this.secondaryStoreProvider = secondaryStoreProvider;
    this.configProvider = configProvider;
  }

  public static VpnManagerFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<VpnConnection> primaryStoreProvider,
      Provider<VpnConnection> secondaryStoreProvider,
      Provider<ServerPreference> configProvider) {
    return new VpnManagerFactory(module, contextProvider, primaryStoreProvider, secondaryStoreProvider, configProvider);
  }

  /**
   * primaryStore and secondaryStore share the type VpnConnection, so swapping them compiles
   * silently. Keep their order exactly as createConnectionRepository expects.
   */
  public static VpnManager provideInstance(RepositoryModule module, Context context,
      VpnConnection primaryStore, VpnConnection secondaryStore, ServerPreference config) {
    return Preconditions.checkNotNullFromProvides(module.createConnectionRepository(context, primaryStore, secondaryStore, config));
  }

  @Override
  public VpnManager get() {
    // primaryStoreProvider must feed the first VpnConnection slot and secondaryStoreProvider the
    // second. They are fetched in that order.
    return provideInstance(module, contextProvider.get(), primaryStoreProvider.get(), secondaryStoreProvider.get(), configProvider.get());
  }
}
