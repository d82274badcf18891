/*
 * Provider that defers creating the no-op VpnConnection until get is called. Each get asks the two
 * providers for a current Lifecycle and Context, then hands them to
 * VpnConnectionFactory.createNoopConnection, so nothing is cached here and every call returns
 * whatever the factory produces.
 */
package vpn2;

import android.content.Context;
import androidx.lifecycle.Lifecycle;
import javax.inject.Provider;

/**
 * Supplies the no-op connection.
 */
public final class NoopVpnConnectionProvider implements Provider<VpnConnection> {
  private final VpnConnectionFactory module;
  private final Provider<Lifecycle> lifecycleProvider;
  private final Provider<Context> contextProvider;

  /**
   * Private; instances come only from create.
   */
  private NoopVpnConnectionProvider(VpnConnectionFactory module, Provider<Lifecycle> lifecycleProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  public static NoopVpnConnectionProvider create(VpnConnectionFactory module, Provider<Lifecycle> lifecycleProvider, Provider<Context> contextProvider) {
    return new NoopVpnConnectionProvider(module, lifecycleProvider, contextProvider);
  }

  @Override
  public VpnConnection get() {
    // The injected providers are resolved on every call, not at construction.
    return module.createNoopConnection(lifecycleProvider.get(), contextProvider.get());
  }
}
