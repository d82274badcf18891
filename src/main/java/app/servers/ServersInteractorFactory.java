/*
 * Adapts ServersModule.provideServersInteractor to javax.inject.Provider for ServerListFlow. The
 * factory holds the module and three dependency providers. Each get() asks all three providers
 * again and passes the servers repository, the remote config source and the scheduler provider to
 * the module. The flow is therefore built from whatever those providers return on that call, and
 * nothing is kept between calls.
 */
package app.servers;

import app.business.ServerListFlow;
import app.remoteconfig.RemoteConfigSource;
import app.scheduler.SchedulerProvider;
import javax.inject.Provider;
import servers.ServersRepository;

/**
 * Supplies the server list flow.
 */
public final class ServersInteractorFactory implements Provider<ServerListFlow> {
  private final ServersModule module;
  private final Provider<ServersRepository> serversRepositoryProvider;
  private final Provider<RemoteConfigSource> remoteConfigRepositoryProvider;
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private ServersInteractorFactory(ServersModule module, Provider<ServersRepository> serversRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static ServersInteractorFactory create(ServersModule module, Provider<ServersRepository> serversRepositoryProvider, Provider<RemoteConfigSource> remoteConfigRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new ServersInteractorFactory(module, serversRepositoryProvider, remoteConfigRepositoryProvider, schedulerProviderProvider);
  }

  @Override
  public ServerListFlow get() {
    // Arguments are fetched in parameter order. A provider that throws stops get() before the
    // module is called.
    return module.provideServersInteractor(serversRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), schedulerProviderProvider.get());
  }
}
