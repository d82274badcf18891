package app.browser.ui;

import app.business.BrowserPresetsProvider;
import app.remoteconfig.RemoteConfigSource;
import app.scheduler.SchedulerProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a BrowserPresetsProvider through BrowserPresenterModule.createInteractor.
 */
public final class BrowserModuleProvider implements Provider {
    private final BrowserPresenterModule module;
    /**
     * hostProvider supplies the RemoteConfigSource and settingsProvider supplies the
     * SchedulerProvider.
     */
    private final Provider<RemoteConfigSource> hostProvider;
    private final Provider<SchedulerProvider> settingsProvider;

    public BrowserModuleProvider(BrowserPresenterModule browserPresenterModule, Provider<RemoteConfigSource> hostProvider, Provider<SchedulerProvider> settingsProvider) {
        this.module = browserPresenterModule;
        this.hostProvider = hostProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public BrowserPresetsProvider get() {
        // Both providers are resolved on every get call; nothing is cached here.
        return BrowserModuleProvider.provide(this.module, this.hostProvider.get(), this.settingsProvider.get());
    }

    public static BrowserModuleProvider create(BrowserPresenterModule browserPresenterModule, Provider<RemoteConfigSource> hostProvider, Provider<SchedulerProvider> settingsProvider) {
        return new BrowserModuleProvider(browserPresenterModule, hostProvider, settingsProvider);
    }

    public static BrowserPresetsProvider provide(BrowserPresenterModule browserPresenterModule, RemoteConfigSource remoteConfigSource, SchedulerProvider schedulerProvider) {
        // The created interactor passes through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(browserPresenterModule.createInteractor(remoteConfigSource, schedulerProvider));
    }
}
