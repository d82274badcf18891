package app.browser.ui;

import app.business.BrowserPresetsProvider;
import app.remoteconfig.RemoteConfigSource;
import app.scheduler.SchedulerProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a BrowserPresetsProvider through BrowserPresenterModule.createInteractor.
 */
public final class BrowserPresetsProviderFactory implements Provider<BrowserPresetsProvider> {
    private final BrowserPresenterModule module;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public BrowserPresetsProviderFactory(BrowserPresenterModule browserPresenterModule, Provider<RemoteConfigSource> remoteConfigSourceProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        this.module = browserPresenterModule;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    @Override
    public BrowserPresetsProvider get() {
        // Both providers are resolved on every get call; nothing is cached here.
        return BrowserPresetsProviderFactory.provide(this.module, this.remoteConfigSourceProvider.get(), this.schedulerProviderProvider.get());
    }

    public static BrowserPresetsProviderFactory create(BrowserPresenterModule browserPresenterModule, Provider<RemoteConfigSource> remoteConfigSourceProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        return new BrowserPresetsProviderFactory(browserPresenterModule, remoteConfigSourceProvider, schedulerProviderProvider);
    }

    public static BrowserPresetsProvider provide(BrowserPresenterModule browserPresenterModule, RemoteConfigSource remoteConfigSource, SchedulerProvider schedulerProvider) {
        // The created interactor passes through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(browserPresenterModule.createInteractor(remoteConfigSource, schedulerProvider));
    }
}
