/*
 * Provider that defers creating the OpenVPN VpnConnection until get is called. Each get asks the
 * two providers for a current Lifecycle and Context, then hands them to
 * VpnConnectionFactory.createOpenVpnConnection, so nothing is cached here and every call returns
 * whatever the factory produces.
 */
package vpn2;

import android.content.Context;
import androidx.lifecycle.Lifecycle;
import javax.inject.Provider;

/**
 * Supplies the OpenVPN connection.
 */
public final class OpenVpnConnectionProvider implements Provider<VpnConnection> {
  private final VpnConnectionFactory module;
  private final Provider<Lifecycle> lifecycleProvider;
  private final Provider<Context> contextProvider;

  /**
   * Private; instances come only from create.
   */
  private OpenVpnConnectionProvider(VpnConnectionFactory module, Provider<Lifecycle> lifecycleProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  public static OpenVpnConnectionProvider create(VpnConnectionFactory module, Provider<Lifecycle> lifecycleProvider, Provider<Context> contextProvider) {
    return new OpenVpnConnectionProvider(module, lifecycleProvider, contextProvider);
  }

  @Override
  public VpnConnection get() {
    // The injected providers are resolved on every call, not at construction.
    return module.createOpenVpnConnection(lifecycleProvider.get(), contextProvider.get());
  }
}
