package app.di2;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs.ServerPreference;
import vpn.VpnManager;
import vpn2.VpnConnection;

/**
 * Supplies a VpnManager from module.createVpnManager. Each get() builds a new one.
 */
public final class VpnManagerFactory implements Provider<VpnManager> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<VpnConnection> openVpnConnectionProvider;

  private final Provider<VpnConnection> strongswanConnectionProvider;

  private final Provider<ServerPreference> serverPreferenceProvider;

  public VpnManagerFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<VpnConnection> openVpnConnectionProvider,
      Provider<VpnConnection> strongswanConnectionProvider,
      Provider<ServerPreference> serverPreferenceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.openVpnConnectionProvider = openVpnConnectionProvider;
    this.strongswanConnectionProvider = strongswanConnectionProvider;
    this.serverPreferenceProvider = serverPreferenceProvider;
  }

  public static VpnManagerFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<VpnConnection> openVpnConnectionProvider,
      Provider<VpnConnection> strongswanConnectionProvider,
      Provider<ServerPreference> serverPreferenceProvider) {
    return new VpnManagerFactory(module, contextProvider, openVpnConnectionProvider, strongswanConnectionProvider, serverPreferenceProvider);
  }

  /**
   * openVpnConnection and strongswanConnection share the type VpnConnection, so swapping them compiles
   * silently. Keep their order exactly as createVpnManager expects.
   */
  public static VpnManager provideInstance(RepositoryModule module, Context context,
      VpnConnection openVpnConnection, VpnConnection strongswanConnection, ServerPreference serverPreference) {
    return Preconditions.checkNotNullFromProvides(module.createVpnManager(context, openVpnConnection, strongswanConnection, serverPreference));
  }

  @Override
  public VpnManager get() {
    // openVpnConnectionProvider must feed the first VpnConnection slot and strongswanConnectionProvider the
    // second. They are fetched in that order.
    return provideInstance(module, contextProvider.get(), openVpnConnectionProvider.get(), strongswanConnectionProvider.get(), serverPreferenceProvider.get());
  }
}
