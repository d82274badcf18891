/*
 * Exposes RepositoryModule.createConnectivityMonitor as a javax.inject Provider of
 * ConnectivityMonitor, where get() fetches a Context and passes it through the static
 * provideInstance.
 */
package app.di2;

import android.content.Context;

import network.connectivity.ConnectivityMonitor;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a ConnectivityMonitor from module.createConnectivityMonitor. The produced type follows
 * that method, and each get() builds anew.
 */
public final class ConnectivityMonitorFactory implements Provider<ConnectivityMonitor> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public ConnectivityMonitorFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConnectivityMonitorFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new ConnectivityMonitorFactory(module, contextProvider);
  }

  public static ConnectivityMonitor provideInstance(RepositoryModule module, Context context) {
    // A null from createConnectivityMonitor becomes a NullPointerException here rather than a null
    // handed to the caller.
    return Preconditions.checkNotNullFromProvides(module.createConnectivityMonitor(context));
  }

  @Override
  public ConnectivityMonitor get() {
    // The Context is fetched again on every call, since the factory holds nothing between calls
    // besides the module and the provider.
    return provideInstance(module, contextProvider.get());
  }
}
