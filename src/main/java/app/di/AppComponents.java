/*
 * Assembles the app's object graph with Dagger's runtime helpers. A builder takes the required
 * AppModule, creates default instances of the other modules and hands them all to the component.
 * The component's initialize method assigns one Provider per dependency, each one after every
 * provider it takes. Most providers are wrapped in DoubleCheck, so the first get() result is kept
 * and shared for the component's lifetime. Activities receive the shared navigator holder. Each
 * create method returns a nested screen component that keeps the parent and builds presenters from
 * the parent's providers on request.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import host.mate.vpn.ui.presentation.apps.InstalledAppsListPresenter;
import host.mate.vpn.ui.presentation.browser.BrowserPresenter;
import host.mate.vpn.ui.presentation.browser.InAppBrowserPresenter;
import host.mate.vpn.ui.presentation.browser.PresetPresenter;
import host.mate.vpn.ui.presentation.connection.ConnectionPresenter;
import host.mate.vpn.ui.presentation.dialog.billing_retry.BillingRetryDialogPresenter;
import host.mate.vpn.ui.presentation.dialog.churn.ChurnGiftDialogPresenter;
import host.mate.vpn.ui.presentation.dialog.connected.ConnectedDialogPresenter;
import host.mate.vpn.ui.presentation.dialog.connection_expired.ConnectionExpiredDialogPresenter;
import host.mate.vpn.ui.presentation.dialog.restore_purchase.RestorePurchaseDialogPresenter;
import host.mate.vpn.ui.presentation.dialog.vpn_reward.VpnConnectionRewardEarnedPresenter;
import host.mate.vpn.ui.presentation.dialog.vpn_time.VpnConnectionTimeEarnedPresenter;
import host.mate.vpn.ui.presentation.drawer.DrawerPresenter;
import host.mate.vpn.ui.presentation.main.MainActivity;
import host.mate.vpn.ui.presentation.main.MainPresenter;
import host.mate.vpn.ui.presentation.main.NavigationPresenter;
import host.mate.vpn.ui.presentation.onboarding.OnBoardingActivity;
import host.mate.vpn.ui.presentation.onboarding.OnBoardingPresenter;
import host.mate.vpn.ui.presentation.premium.UpgradeToPremiumPresenter;
import host.mate.vpn.ui.presentation.servers.ServersPresenter;
import host.mate.vpn.ui.presentation.splash.SplashActivity;
import host.mate.vpn.ui.presentation.splash.SplashPresenter;
import host.mate.vpn.ui.presentation.web.WebInfoActivity;
import host.mate.vpn.ui.presentation.web.WebInfoPresenter;

import app.business.AnalyticsTracker;
import app.business.AppStartupInteractor;
import app.business.AppsWhitelistInteractor;
import app.business.BrowserPresetsProvider;
import app.business.BusinessFlowManager;
import app.business.ClipboardInteractor;
import app.business.OnBoardingFlow;
import app.business.ServerListFlow;
import app.business.SubscriptionInteractor;
import app.business.TaskFlowInteractor;
import app.business.VpnConnectionInteractor;
import app.business.VpnStatusFlow;

import app.drawer.DrawerController;
import app.prefs.ApiPreference;
import app.prefs.BusinessPreference;
import churn.ChurnGiftState;
import app.prefs.IfConfigPreference;
import app.prefs.ServerPreference;
import ssl.SslProvider;
import taskflow.TaskFlowStore;
import preferences.UserPreferences;
import app.remoteconfig.RemoteConfigSource;
import servers.ServersRepository;
import storage.StorageRepository;
import subscription.SubscriptionRepository;
import app.taskflow.TaskFlowRepositoryContract;
import user.UserRepository;
import vpn.VpnManager;
import whitelist.WhitelistRepository;
import app.scheduler.SchedulerProviderFactory;
import app.scheduler.SchedulerProvider;
import app.scheduler.SchedulerModule;
import app.screen.ActivityProvider;
import app.screen.ScreenController;
import app.router.NavigatorHolder;
import app.apps.AppsListProvider;
import app.clipboard.ClipboardRepositoryContract;
import app.vpn.events.AnalyticsReporter;
import app.device.DeviceInfoProvider;
import app.ifconfig.IfConfigSource;
import app.referrer.ReferrerSource;
import app.onboarding2.OnBoardingStore;
import app.whitelist.WhitelistStorage;
import app.settings.ApiPreferenceFactory;
import app.settings.BusinessPreferenceFactory;
import app.settings.ChurnGiftStateFactory;
import app.settings.FeatureFactory;
import app.settings.IfConfigPreferenceFactory;
import app.settings.ServerPreferenceFactory;
import app.settings.SslProviderFactory;
import app.settings.TaskFlowStoreFactory;
import app.settings.UserPreferencesFactory;
import app.settings.WhitelistStorageFactory;
import app.interceptor.ApiKeyInterceptor;
import app.interceptor.AppInfoInterceptor;
import app.interceptor.AuthorizationInterceptor;
import app.interceptor.ContentTypeInterceptor;
import app.interceptor.CryptoInterceptor;
import app.interceptor.TimestampSignInterceptor;
import app.browser.ui.BrowserPresetsProviderFactory;
import app.browser.ui.BrowserPresenterModule;
import app.browser.ui.BrowserPresenterProvider;
import app.browser.ui.InAppBrowserPresenterProvider;
import app.browser.ui.PresetPresenterProvider;
import app.browser.ui.BrowserPresenterFactory;
import app.dialog.presenter.BillingRetryPresenterProvider;
import app.dialog.presenter.ChurnGiftPresenterProvider;
import app.dialog.presenter.ConnectedPresenterProvider;
import app.dialog.presenter.ConnectionExpiredPresenterProvider;
import app.dialog.presenter.DialogPresenterFactory;
import app.dialog.presenter.DialogPresenters;
import app.dialog.presenter.RestorePurchasePresenterProvider;
import app.dialog.presenter.VpnRewardPresenterProvider;
import app.dialog.presenter.VpnTimePresenterProvider;
import app.servers.ServersInteractorFactory;
import app.servers.ServersModule;
import app.servers.ServersPresenterFactory;
import app.servers.ServersPresenterProvider;
import app.web.WebInfoModule;
import app.web.WebInfoPresenterFactory;
import app.premium.PremiumModule;
import app.premium.PremiumPresenterFactory;
import app.premium.PremiumPresenterProvider;
import appslist.InstalledAppsPresenterCreator;
import appslist.InstalledAppsPresenterFactory;
import appslist.InstalledAppsPresenterProvider;
import ui.connection.ConnectionComponent;
import ui.connection.ConnectionModule;
import ui.connection.ConnectionPresenterFactory;
import drawer.DrawerInteractorFactory;
import drawer.DrawerModule;
import drawer.DrawerPresenterFactory;
import drawer.DrawerPresenterProvider;
import injection.MainActivityInjector;
import injection.MainPresenterFactory;
import injection.NavigationPresenterFactory;
import injection.PresenterComponent;
import injection.PresenterModule;
import injection.VpnStatusFlowFactory;
import onboarding.OnBoardingActivityInjector;
import onboarding.OnBoardingFlowFactory;
import onboarding.OnBoardingModule;
import onboarding.OnBoardingPresenterFactory;
import onboarding.OnBoardingPresenterProvider;
import splash.SplashComponent;
import splash.SplashInjector;
import splash.SplashInteractorFactory;
import splash.SplashModule;
import splash.SplashPresenterFactory;
import api.ApiFactory;
import attribution.ConversionSource;
import attribution2.Environment;
import billing.BillingDataSource;
import network.connectivity.ConnectivityMonitor;
import okhttp3.Cache;
import vpn2.VpnConnection;
import vpn2.VpnConnectionFactory;
import vpn2.OpenVpnConnectionProvider;
import vpn2.NoopVpnConnectionProvider;
import di.factories.AuthorizationInterceptorFactory;
import di.factories.HttpCacheFactory;
import di.factories.NetworkModule;
import di.factories.ApiKeyInterceptorFactory;
import di.factories.ServiceFactory;
import di.factories.AppInfoInterceptorFactory;
import app.di2.RepositoryModule;
import app.di2.AnalyticsReporterFactory;
import app.di2.AppsFlyerServiceFactory;
import app.di2.SessionFactory;
import app.di2.ClipboardRepositoryFactory;
import app.di2.ConnectivityMonitorFactory;
import app.di2.DeviceInfoProviderFactory;
import app.di2.VpnManagerFactory;
import app.di2.RemoteConfigFactory;
import app.di2.StorageFactory;
import app.di2.IfConfigSourceFactory;
import app.di2.AppsListProviderFactory;
import app.di2.OnBoardingStoreFactory;
import app.di2.ReferrerSourceFactory;
import app.di2.ServersRepositoryFactory;
import app.di2.SubscriptionRepositoryFactory;
import app.di2.TaskFlowRepositoryFactory;
import app.di2.UserRepositoryFactory;
import app.di2.WhitelistRepositoryFactory;

/**
 * Holds no state of its own. The only way in is builder(), and the app reads everything from the
 * AppComponent that the builder returns.
 */
public final class AppComponents {

    /**
     * Returns a new Builder on each call, so two callers never share module fields or the
     * component they build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the modules for one component. Only appModule has a setter here, so the other six
     * fields stay null until build() fills them with default instances.
     */
    public static final class Builder {
        /**
         * Required input. build() refuses to run while this is still null.
         */
        private AppModule appModule;
        private CiceroneHolder ciceroneHolder;
        private RepositoryModule repositoryModule;
        private SchedulerModule schedulerModule;
        private NetworkModule networkModule;
        private VpnConnectionFactory vpnConnectionFactory;
        private FeatureFactory featureFactory;

        /**
         * Private, so builder() is the only way to get an instance.
         */
        private Builder() {
        }

        /**
         * checkNotNull rejects a null module with a NullPointerException at this call rather than
         * later in build(). Calling it twice keeps only the last module. Returning this lets the
         * call chain straight into build().
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Calling build() a second time on the same Builder still works. The null checks below are
         * already false, so the new component gets the same module objects as the first. It still
         * wraps them in fresh DoubleCheck providers, so it holds its own cached instances,
         * separate from the first component's.
         */
        public AppComponent build() {
            // appModule has no default because it is the source of the context, application,
            // lifecycle and the other provider inputs used in initialize.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // Modules without a setter are created with their default constructors.
            if (ciceroneHolder == null) {
                // The same holder is read twice in initialize: once for the navigator holder and
                // once for the drawer controller. Both therefore come from one object.
                this.ciceroneHolder = new CiceroneHolder();
            }
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            if (schedulerModule == null) {
                this.schedulerModule = new SchedulerModule();
            }
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (vpnConnectionFactory == null) {
                this.vpnConnectionFactory = new VpnConnectionFactory();
            }
            if (featureFactory == null) {
                this.featureFactory = new FeatureFactory();
            }
            // Hands every module to the component. From here on only appModule and
            // schedulerModule are kept as fields. The others live on only inside the
            // providers created from them.
            return new AppComponentImpl(appModule, ciceroneHolder, repositoryModule, schedulerModule, networkModule, vpnConnectionFactory, featureFactory);
        }
    }

    /**
     * Owns every provider in the graph. The provider fields are not final because initialize
     * assigns them, not the constructor body. Each is written once and then only read, both here
     * and by the nested screen components through appComponentImpl.
     */
    private static final class AppComponentImpl implements AppComponent {
        private final AppModule appModule;
        private final SchedulerModule schedulerModule;
        /**
         * Points at this same object. The create methods pass it to each nested component, which
         * reads the parent's provider fields through it.
         */
        private final AppComponentImpl appComponentImpl = this;
        /**
         * One cached navigator holder, which all three activity inject methods receive.
         */
        private Provider<NavigatorHolder> provideNavigatorHolderProvider;
        /**
         * Cached application context. Almost every factory in initialize takes this provider.
         */
        private Provider<Context> provideContextProvider;
        private Provider<AppsFlyerLib> provideAppsFlyerLibProvider;
        private Provider<Environment> provideEnvironmentProvider;
        private Provider<ConversionSource> provideConversionSourceProvider;
        private Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> provideRemoteConfigProvider;
        private Provider<ApiPreference> provideApiPreferenceProvider;
        private Provider<RemoteConfigSource> provideRemoteConfigSourceProvider;
        private Provider<com.google.firebase.storage.FirebaseStorage> provideStorageProvider;
        /**
         * One cached SSL provider, passed to both the storage repository and the API factory.
         */
        private Provider<SslProvider> sslProvider;
        /**
         * One of three Provider<String> fields, along with the invite link and API URL. They share
         * a type and differ only in which factory fills them.
         */
        private Provider<String> provideStorageUrlProvider;
        private Provider<StorageRepository> provideStorageRepositoryProvider;
        private Provider<Cache> provideCacheProvider;
        private Provider<CryptoInterceptor> provideCryptoProvider;
        private Provider<ContentTypeInterceptor> contentTypeInterceptorProvider;
        private Provider<TimestampSignInterceptor> timestampSignInterceptorProvider;
        private Provider<AuthorizationInterceptor> authorizationInterceptorProvider;
        private Provider<ApiKeyInterceptor> rapidApiKeyInterceptorProvider;
        /**
         * Cached invite link string, read by the connection presenter and the drawer presenter.
         */
        private Provider<String> provideInviteLinkProvider;
        private Provider<IfConfigPreference> ifConfigPreferenceProvider;
        private Provider<ServerPreference> serverPreferenceProvider;
        private Provider<AppInfoInterceptor> appInfoInterceptorProvider;
        private Provider<UserPreferences> provideUserPreferencesProvider;
        private Provider<String> provideApiUrlProvider;
        private Provider<ApiFactory> provideApiFactoryProvider;
        private Provider<IfConfigSource> provideIfConfigSourceProvider;
        private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;
        private Provider<FirebaseMessaging> provideFirebaseMessagingProvider;
        private Provider<String> provideLocaleProvider;
        private Provider<SchedulerProvider> provideSchedulerProvider;
        private Provider<DeviceInfoProvider> provideDeviceInfoProvider;
        private Provider<UserRepository> provideUserRepositoryProvider;
        private Provider<ServersRepository> provideServersRepositoryProvider;
        private Provider<androidx.lifecycle.Lifecycle> provideLifecycleProvider;
        /**
         * The analytics reporter feeds the billing interactor, business flow, VPN connection
         * interactor, installed-apps interactor and analytics tracker, and reaches several screen
         * components directly.
         */
        private Provider<AnalyticsReporter> provideAnalyticsReporterProvider;
        private Provider<ReferrerSource> provideReferrerSourceProvider;
        private Provider<Application> provideApplicationProvider;
        private Provider<ActivityProvider> provideActivityProvider;
        private Provider<BillingDataSource> provideBillingDataSourceProvider;
        private Provider<SubscriptionRepository> provideSubscriptionRepositoryProvider;
        private Provider<SubscriptionInteractor> provideBillingInteractorProvider;
        private Provider<ScreenController> provideScreenControllerProvider;
        /**
         * Both VpnConnection fields have the same type. The VPN manager factory receives both, the
         * open connection first and the no-op connection second.
         */
        private Provider<VpnConnection> provideOpenVpnConnectionProvider;
        private Provider<VpnConnection> provideNoopVpnConnectionProvider;
        private Provider<VpnManager> provideVpnManagerProvider;
        private Provider<BusinessPreference> businessPreferenceProvider;
        /**
         * The most widely read node. Nearly every presenter built by the nested components
         * receives this one business flow.
         */
        private Provider<BusinessFlowManager> provideBusinessFlowProvider;
        private Provider<DrawerController> provideDrawerControllerProvider;
        private Provider<ChurnGiftState> provideChurnGiftStateProvider;
        private Provider<OnBoardingStore> provideOnBoardingStoreProvider;
        private Provider<AnalyticsTracker> provideAnalyticsProvider;
        private Provider<ConnectivityMonitor> provideConnectivityMonitorProvider;
        private Provider<WhitelistStorage> whitelistStorageProvider;
        private Provider<WhitelistRepository> provideWhitelistRepositoryProvider;
        private Provider<VpnConnectionInteractor> provideVpnConnectionInteractorProvider;
        private Provider<TaskFlowStore> taskFlowStoreProvider;
        private Provider<TaskFlowRepositoryContract> provideTaskFlowRepositoryProvider;
        private Provider<ClipboardRepositoryContract> provideClipboardRepositoryProvider;
        private Provider<AppsListProvider> provideAppsListProvider;
        /**
         * Read only by the installed-apps screen component.
         */
        private Provider<AppsWhitelistInteractor> provideInstalledAppsInteractorProvider;

        /**
         * Keeps appModule and schedulerModule because the helper methods below call their
         * static providers directly on every request.
         */
        private AppComponentImpl(AppModule appModule, CiceroneHolder ciceroneHolder, RepositoryModule repositoryModule, SchedulerModule schedulerModule, NetworkModule networkModule, VpnConnectionFactory vpnConnectionFactory, FeatureFactory featureFactory) {
            // Assigned before initialize runs. getAppVersion reads this field and is handed out as
            // a method reference in initialize, so the field must be set by the time any provider
            // invokes it.
            this.appModule = appModule;
            // schedulerModule is read only by getTaskFlowInteractor. Every other path reaches the
            // scheduler through provideSchedulerProvider.
            this.schedulerModule = schedulerModule;
            // Must run in the constructor. The inject and create methods read these provider
            // fields and would find them null otherwise.
            initialize(appModule, ciceroneHolder, repositoryModule, schedulerModule, networkModule, vpnConnectionFactory, featureFactory);
        }

        /**
         * The assignment order here is the dependency order: each line passes only provider fields
         * assigned on earlier lines. Moving a line above one whose field it passes would hand that
         * factory a null, because the field is still unset at that point. DoubleCheck.provider
         * wraps a factory so the first get() runs it and later calls return the kept instance.
         */
        private void initialize(AppModule appModule, CiceroneHolder ciceroneHolder, RepositoryModule repositoryModule, SchedulerModule schedulerModule, NetworkModule networkModule, VpnConnectionFactory vpnConnectionFactory, FeatureFactory featureFactory) {
            // Cached, so MainActivity, OnBoardingActivity and SplashActivity all receive the same
            // navigator holder.
            this.provideNavigatorHolderProvider = DoubleCheck.provider(NavigatorHolderProvider.create(ciceroneHolder));
            // Cached, so every factory below that takes the context gets one shared instance.
            this.provideContextProvider = DoubleCheck.provider(ContextProvider.create(appModule));
            // This one is not wrapped in DoubleCheck, so nothing here caches its value. Each get()
            // goes back to the factory. The same holds for remote config, storage, storage URL,
            // API URL, ifconfig source, analytics, messaging, locale, scheduler, lifecycle
            // and activity providers.
            this.provideAppsFlyerLibProvider = AppsFlyerProvider.create(appModule);
            // Cached. The conversion source, remote config source, crypto interceptor, API factory
            // and drawer presenter all read this one environment.
            this.provideEnvironmentProvider = DoubleCheck.provider(EnvironmentProvider.create(appModule));
            // The AppsFlyer provider it takes is uncached, but this conversion source is cached.
            // Its result is shared by the billing interactor, the splash startup interactor and
            // the onboarding flow.
            this.provideConversionSourceProvider = DoubleCheck.provider(AppsFlyerServiceFactory.create(repositoryModule, provideContextProvider, provideAppsFlyerLibProvider, provideEnvironmentProvider));
            this.provideRemoteConfigProvider = RemoteConfigProvider.create(appModule);
            // The remote config source, authorization interceptor, API factory and user repository
            // all read this one cached API preference.
            this.provideApiPreferenceProvider = DoubleCheck.provider(ApiPreferenceFactory.create(featureFactory, provideContextProvider));
            // Cached remote config source, read by the billing interactor, business flow, VPN
            // connection interactor, browser presets, status flow, startup interactor, onboarding
            // flow and server list flow.
            this.provideRemoteConfigSourceProvider = DoubleCheck.provider(RemoteConfigFactory.create(repositoryModule, provideContextProvider, provideRemoteConfigProvider, provideApiPreferenceProvider, provideEnvironmentProvider));
            this.provideStorageProvider = StorageProvider.create(appModule);
            this.sslProvider = DoubleCheck.provider(SslProviderFactory.create(featureFactory, provideContextProvider));
            this.provideStorageUrlProvider = StorageUrlProvider.create(appModule, provideContextProvider);
            // Cached storage repository. Only the splash startup interactor takes it.
            this.provideStorageRepositoryProvider = DoubleCheck.provider(StorageFactory.create(repositoryModule, provideContextProvider, provideStorageProvider, sslProvider, provideStorageUrlProvider));
            // HTTP cache built from the context. Only the API factory takes it.
            this.provideCacheProvider = DoubleCheck.provider(HttpCacheFactory.create(networkModule, provideContextProvider));
            // This line and the next four build five cached interceptors. The API factory is the
            // only consumer of these five, and the app-info interceptor assigned a few lines later
            // goes to it as well.
            this.provideCryptoProvider = DoubleCheck.provider(di.factories.CryptoInterceptorFactory.create(networkModule, provideEnvironmentProvider));
            this.contentTypeInterceptorProvider = DoubleCheck.provider(di.factories.ContentTypeInterceptorFactory.create(networkModule));
            this.timestampSignInterceptorProvider = DoubleCheck.provider(di.factories.TimestampSignInterceptorFactory.create(networkModule, provideContextProvider));
            this.authorizationInterceptorProvider = DoubleCheck.provider(AuthorizationInterceptorFactory.create(networkModule, provideApiPreferenceProvider));
            this.rapidApiKeyInterceptorProvider = DoubleCheck.provider(ApiKeyInterceptorFactory.create(networkModule));
            // Cached, so the connection and drawer presenters get the same invite link string.
            this.provideInviteLinkProvider = DoubleCheck.provider(InviteLinkProvider.create(appModule));
            // One ifconfig preference, shared by the app-info interceptor, the ifconfig source and
            // the device info provider.
            this.ifConfigPreferenceProvider = DoubleCheck.provider(IfConfigPreferenceFactory.create(featureFactory));
            // One server preference, shared by the app-info interceptor, servers repository,
            // analytics reporter and VPN manager.
            this.serverPreferenceProvider = DoubleCheck.provider(ServerPreferenceFactory.create(featureFactory, provideContextProvider));
            // The app-info interceptor reads the version name, ifconfig preference and server
            // preference. All three must be assigned before this line.
            this.appInfoInterceptorProvider = DoubleCheck.provider(AppInfoInterceptorFactory.create(networkModule, provideContextProvider, this::getAppVersion, ifConfigPreferenceProvider, serverPreferenceProvider));
            // Cached user preferences, read by the API factory, the user repository and the
            // referrer source.
            this.provideUserPreferencesProvider = DoubleCheck.provider(UserPreferencesFactory.create(featureFactory, provideContextProvider));
            this.provideApiUrlProvider = ApiUrlProvider.create(appModule, provideContextProvider);
            // Takes twelve providers plus the network module: the cache, six interceptors, the API
            // and user preferences, SSL, API URL and environment. Because it is cached, the
            // ifconfig source and the user, servers and subscription repositories all share one
            // API factory.
            this.provideApiFactoryProvider = DoubleCheck.provider(ServiceFactory.create(networkModule, provideCacheProvider, provideCryptoProvider, contentTypeInterceptorProvider, timestampSignInterceptorProvider, authorizationInterceptorProvider, rapidApiKeyInterceptorProvider, appInfoInterceptorProvider, provideApiPreferenceProvider, provideUserPreferencesProvider, sslProvider, provideApiUrlProvider, provideEnvironmentProvider));
            // Unwrapped. The status flow factory and the startup interactor factory each receive
            // this provider itself rather than a stored instance.
            this.provideIfConfigSourceProvider = IfConfigSourceFactory.create(repositoryModule, provideApiFactoryProvider, ifConfigPreferenceProvider);
            // Unwrapped Firebase Analytics provider. Only the device info provider takes it.
            this.provideFirebaseAnalyticsProvider = FirebaseAnalyticsProvider.create(appModule, provideContextProvider);
            this.provideFirebaseMessagingProvider = FirebaseMessagingProvider.create(appModule);
            // Unwrapped locale provider, given to the device info provider and the servers
            // repository. getLocale further down computes the locale without going through this
            // field.
            this.provideLocaleProvider = LocaleProvider.create(appModule, provideContextProvider);
            // The scheduler provider is left unwrapped. getTaskFlowInteractor does not use this
            // field and calls SchedulerProviderFactory.provideScheduler itself.
            this.provideSchedulerProvider = SchedulerProviderFactory.create(schedulerModule);
            // Cached device info, built from seven inputs including the scheduler. The billing
            // interactor and the startup interactor read it.
            this.provideDeviceInfoProvider = DoubleCheck.provider(DeviceInfoProviderFactory.create(repositoryModule, provideContextProvider, provideFirebaseAnalyticsProvider, provideFirebaseMessagingProvider, ifConfigPreferenceProvider, provideLocaleProvider, provideSchedulerProvider));
            // Cached user repository, read by the startup interactor and the drawer's clipboard
            // interactor.
            this.provideUserRepositoryProvider = DoubleCheck.provider(UserRepositoryFactory.create(repositoryModule, provideApiFactoryProvider, provideUserPreferencesProvider, provideApiPreferenceProvider));
            // Cached servers repository, read by the VPN connection interactor, startup interactor
            // and server list flow.
            this.provideServersRepositoryProvider = DoubleCheck.provider(ServersRepositoryFactory.create(repositoryModule, provideApiFactoryProvider, serverPreferenceProvider, provideLocaleProvider));
            // Unwrapped lifecycle provider. It is passed to the analytics reporter, billing data
            // source, billing interactor, both VPN connections, business flow, VPN connection
            // interactor and task flow repository.
            this.provideLifecycleProvider = LifecycleProvider.create(appModule);
            // Takes the getAppVersion method reference, so it receives a provider of the version
            // name rather than a fixed string.
            this.provideAnalyticsReporterProvider = DoubleCheck.provider(AnalyticsReporterFactory.create(repositoryModule, provideContextProvider, provideLifecycleProvider, this::getAppVersion, serverPreferenceProvider));
            // Cached referrer source. Only the startup interactor takes it.
            this.provideReferrerSourceProvider = DoubleCheck.provider(ReferrerSourceFactory.create(repositoryModule, provideContextProvider, provideUserPreferencesProvider));
            this.provideApplicationProvider = DoubleCheck.provider(ApplicationProvider.create(appModule));
            // The activity provider itself is unwrapped, but the application it is built from is
            // cached, so every activity provider built here receives the same application.
            this.provideActivityProvider = ActivityProviderProvider.create(appModule, provideApplicationProvider);
            // SessionFactory supplies the BillingDataSource. It is cached, and only the billing
            // interactor consumes it.
            this.provideBillingDataSourceProvider = DoubleCheck.provider(SessionFactory.create(repositoryModule, provideLifecycleProvider, provideContextProvider, provideActivityProvider));
            // Cached subscription repository, read by the billing interactor, business flow and
            // VPN connection interactor.
            this.provideSubscriptionRepositoryProvider = DoubleCheck.provider(SubscriptionRepositoryFactory.create(repositoryModule, provideApiFactoryProvider));
            // The billing interactor is one of the widest nodes. It needs the lifecycle,
            // billing data source, subscription repository, remote config, conversion source,
            // device info, analytics reporter and scheduler. All of these must be set before this
            // line.
            this.provideBillingInteractorProvider = DoubleCheck.provider(BillingInteractorProvider.create(appModule, provideLifecycleProvider, provideBillingDataSourceProvider, provideSubscriptionRepositoryProvider, provideRemoteConfigSourceProvider, provideConversionSourceProvider, provideDeviceInfoProvider, provideAnalyticsReporterProvider, provideSchedulerProvider));
            // Cached screen controller, read by the business flow and the main, splash, onboarding
            // and connection-expired presenters.
            this.provideScreenControllerProvider = DoubleCheck.provider(ScreenControllerProvider.create(appModule, provideContextProvider));
            // The open and no-op connections are built from the same factory module with the same
            // lifecycle and context. Each is cached on its own.
            this.provideOpenVpnConnectionProvider = DoubleCheck.provider(OpenVpnConnectionProvider.create(vpnConnectionFactory, provideLifecycleProvider, provideContextProvider));
            this.provideNoopVpnConnectionProvider = DoubleCheck.provider(NoopVpnConnectionProvider.create(vpnConnectionFactory, provideLifecycleProvider, provideContextProvider));
            // Cached VPN manager, read by the business flow, VPN connection interactor,
            // installed-apps interactor and status flow.
            this.provideVpnManagerProvider = DoubleCheck.provider(VpnManagerFactory.create(repositoryModule, provideContextProvider, provideOpenVpnConnectionProvider, provideNoopVpnConnectionProvider, serverPreferenceProvider));
            // Cached business preference. Only the business flow takes it.
            this.businessPreferenceProvider = DoubleCheck.provider(BusinessPreferenceFactory.create(featureFactory, provideContextProvider));
            // The business flow depends on the VPN manager, remote config, subscriptions, the
            // analytics reporter and business preferences. All of them must already be assigned above
            // this line. Most presenters below read this single shared instance.
            this.provideBusinessFlowProvider = DoubleCheck.provider(BusinessFlowProvider.create(appModule, provideLifecycleProvider, provideScreenControllerProvider, provideVpnManagerProvider, provideRemoteConfigSourceProvider, provideSubscriptionRepositoryProvider, provideAnalyticsReporterProvider, businessPreferenceProvider, provideSchedulerProvider));
            // Built from the same ciceroneHolder as the navigator holder. Almost every presenter
            // in the nested components receives this cached controller.
            this.provideDrawerControllerProvider = DoubleCheck.provider(DrawerControllerProvider.create(ciceroneHolder));
            this.provideChurnGiftStateProvider = DoubleCheck.provider(ChurnGiftStateFactory.create(featureFactory, provideContextProvider));
            // Built on the churn gift state, so that state must be assigned on the line above.
            this.provideOnBoardingStoreProvider = DoubleCheck.provider(OnBoardingStoreFactory.create(repositoryModule, provideChurnGiftStateProvider));
            // Cached analytics tracker built on the reporter. Presenters receive this tracker
            // rather than the reporter itself.
            this.provideAnalyticsProvider = DoubleCheck.provider(AnalyticsProvider.create(appModule, provideAnalyticsReporterProvider));
            // Cached connectivity monitor. Only the status flow reads it.
            this.provideConnectivityMonitorProvider = DoubleCheck.provider(ConnectivityMonitorFactory.create(repositoryModule, provideContextProvider));
            this.whitelistStorageProvider = DoubleCheck.provider(WhitelistStorageFactory.create(featureFactory, provideContextProvider));
            this.provideWhitelistRepositoryProvider = DoubleCheck.provider(WhitelistRepositoryFactory.create(repositoryModule, whitelistStorageProvider));
            // Cached VPN connection interactor built from nine inputs. The connection presenter
            // and the connection-expired dialog presenter share it.
            this.provideVpnConnectionInteractorProvider = DoubleCheck.provider(VpnConnectionInteractorProvider.create(appModule, provideLifecycleProvider, provideVpnManagerProvider, provideServersRepositoryProvider, provideWhitelistRepositoryProvider, provideSubscriptionRepositoryProvider, provideRemoteConfigSourceProvider, provideAnalyticsReporterProvider, provideSchedulerProvider));
            this.taskFlowStoreProvider = DoubleCheck.provider(TaskFlowStoreFactory.create(featureFactory, provideContextProvider));
            // The repository is cached, but getTaskFlowInteractor wraps it in a new interactor on
            // every call.
            this.provideTaskFlowRepositoryProvider = DoubleCheck.provider(TaskFlowRepositoryFactory.create(repositoryModule, provideLifecycleProvider, taskFlowStoreProvider));
            // Cached clipboard repository. Only the drawer's clipboard interactor reads it.
            this.provideClipboardRepositoryProvider = DoubleCheck.provider(ClipboardRepositoryFactory.create(repositoryModule, provideContextProvider));
            this.provideAppsListProvider = DoubleCheck.provider(AppsListProviderFactory.create(repositoryModule, provideContextProvider));
            // Built from the apps list, whitelist repository, VPN manager and analytics reporter
            // providers. The whitelist repository is the same cached one that the VPN connection
            // interactor receives.
            this.provideInstalledAppsInteractorProvider = DoubleCheck.provider(InstalledAppsInteractorProvider.create(appModule, provideAppsListProvider, provideWhitelistRepositoryProvider, provideVpnManagerProvider, provideAnalyticsReporterProvider, provideSchedulerProvider));
        }

        /**
         * Sets nothing on the application.
         */
        @Override
        public void injectApplication(Application app) {
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
            injectMain(mainActivity);
        }

        @Override
        public void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity) {
            // Delegates to injectOnBoarding, which hands over the same navigator holder as the
            // main activity gets.
            injectOnBoarding(onBoardingActivity);
        }

        @Override
        public void injectWebInfoActivity(WebInfoActivity webInfoActivity) {
        }

        @Override
        public void injectSplashActivity(SplashActivity splashActivity) {
            // Delegates to injectSplash, which hands over the same shared navigator holder.
            injectSplash(splashActivity);
        }

        @Override
        public DrawerPresenterProvider createDrawerComponent(DrawerModule module) {
            Preconditions.checkNotNull(module);
            return new DrawerSubcomponentImpl(appComponentImpl, module);
        }

        @Override
        public InstalledAppsPresenterProvider createInstalledAppsComponent(InstalledAppsPresenterFactory installedAppsPresenterFactory) {
            Preconditions.checkNotNull(installedAppsPresenterFactory);
            return new InstalledAppsListSubcomponentImpl(appComponentImpl, installedAppsPresenterFactory);
        }

        @Override
        public WebInfoPresenterFactory createWebInfoPresenterFactory(WebInfoModule module) {
            Preconditions.checkNotNull(module);
            return new WebInfoSubcomponentImpl(appComponentImpl, module);
        }

        @Override
        public ServersPresenterProvider createServersComponent(ServersModule module) {
            Preconditions.checkNotNull(module);
            return new ServersSubcomponentImpl(appComponentImpl, module);
        }

        @Override
        public PremiumPresenterProvider createPremiumComponent(PremiumModule module) {
            Preconditions.checkNotNull(module);
            return new UpgradeToPremiumSubcomponentImpl(appComponentImpl, module);
        }

        @Override
        public BrowserPresenterFactory createBrowserComponent(BrowserPresenterModule module) {
            Preconditions.checkNotNull(module);
            return new BrowserSubcomponentImpl(appComponentImpl, module);
        }

        @Override
        public SplashComponent createSplashComponent(SplashModule module) {
            Preconditions.checkNotNull(module);
            return new SplashSubcomponentImpl(appComponentImpl, module);
        }

        @Override
        public OnBoardingPresenterProvider createOnBoardingComponent(OnBoardingModule module) {
            Preconditions.checkNotNull(module);
            return new OnBoardingSubcomponentImpl(appComponentImpl, module);
        }

        @Override
        public ConnectionComponent createConnectionComponent(ConnectionModule module) {
            Preconditions.checkNotNull(module);
            return new ConnectionSubcomponentImpl(appComponentImpl, module);
        }

        @Override
        public DialogPresenters createDialogComponent(DialogPresenterFactory module) {
            Preconditions.checkNotNull(module);
            return new DialogSubcomponentImpl(appComponentImpl, module);
        }

        @Override
        public PresenterComponent createPresenterComponent(PresenterModule presenterModule) {
            Preconditions.checkNotNull(presenterModule);
            return new NavigationSubcomponentImpl(appComponentImpl, presenterModule);
        }

        private MainActivity injectMain(MainActivity mainActivity) {
            // Reads the cached navigator holder, so every activity injected here gets the same
            // object. The activity is returned only so the caller could chain on it.
            MainActivityInjector.injectActivity(mainActivity, provideNavigatorHolderProvider.get());
            return mainActivity;
        }

        private OnBoardingActivity injectOnBoarding(OnBoardingActivity onBoardingActivity) {
            OnBoardingActivityInjector.injectActivity(onBoardingActivity, provideNavigatorHolderProvider.get());
            return onBoardingActivity;
        }

        private SplashActivity injectSplash(SplashActivity splashActivity) {
            SplashInjector.injectActivity(splashActivity, provideNavigatorHolderProvider.get());
            return splashActivity;
        }

        /**
         * Calls the static LocaleProvider.provideInstance directly instead of
         * provideLocaleProvider.get(), so the locale is computed again on each call with the
         * cached context. The premium, preset and onboarding presenters use it.
         */
        private String getLocale() {
            return LocaleProvider.provideInstance(appModule, provideContextProvider.get());
        }

        private String getAppVersion() {
            // Computes the version name with the cached context on each call. The app-info
            // interceptor and the analytics reporter reach it through method references, and the
            // drawer presenter calls it directly.
            return VersionNameProvider.create(appModule, provideContextProvider.get());
        }

        /**
         * Builds a new task flow interactor on each call. The task flow repository inside it is
         * the shared cached one, and the scheduler is obtained straight from
         * schedulerModule.
         */
        private TaskFlowInteractor getTaskFlowInteractor() {
            // Two presenters from this path get two different interactors over one shared
            // repository.
            return TaskFlowProvider.create(appModule, provideTaskFlowRepositoryProvider.get(), SchedulerProviderFactory.provideScheduler(schedulerModule));
        }

        /**
         * Premium screen. It holds no provider of its own.
         */
        private static final class UpgradeToPremiumSubcomponentImpl implements PremiumPresenterProvider {
            private final PremiumModule module;
            private final AppComponentImpl appComponentImpl;

            private UpgradeToPremiumSubcomponentImpl(AppComponentImpl appComponentImpl, PremiumModule module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
            }

            @Override
            public UpgradeToPremiumPresenter getPresenter() {
                // Each call passes the factory the cached billing interactor, analytics tracker
                // and drawer controller, plus a locale computed at this moment.
                return PremiumPresenterFactory.create(module, appComponentImpl.provideBillingInteractorProvider.get(), appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideDrawerControllerProvider.get(), appComponentImpl.getLocale());
            }
        }

        /**
         * Browser screens. One presets provider is cached per instance and shared by all three
         * presenters below.
         */
        private static final class BrowserSubcomponentImpl implements BrowserPresenterFactory {
            private final BrowserPresenterModule module;
            private final AppComponentImpl appComponentImpl;
            private Provider<BrowserPresetsProvider> provideBrowserPresetsProvider;

            private BrowserSubcomponentImpl(AppComponentImpl appComponentImpl, BrowserPresenterModule module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
                // Runs after both fields are set because initialize reads appComponentImpl.
                // Calling it first would dereference a null parent.
                initialize(module);
            }

            private void initialize(BrowserPresenterModule module) {
                // Built from the parent's remote config source and scheduler. The presets object
                // is created on the first presenter request.
                this.provideBrowserPresetsProvider = DoubleCheck.provider(BrowserPresetsProviderFactory.create(module, appComponentImpl.provideRemoteConfigSourceProvider, appComponentImpl.provideSchedulerProvider));
            }

            @Override
            public BrowserPresenter getBrowserPresenter() {
                // Only the browser presenter takes the presets.
                return BrowserPresenterProvider.provide(module, provideBrowserPresetsProvider.get(), appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideDrawerControllerProvider.get());
            }

            @Override
            public InAppBrowserPresenter getInAppBrowserPresenter() {
                // Takes the business flow, analytics tracker and drawer controller. It does not
                // take the presets.
                return InAppBrowserPresenterProvider.provide(module, appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideDrawerControllerProvider.get());
            }

            @Override
            public PresetPresenter getPresetPresenter() {
                // Gets a locale computed at call time, like the premium and onboarding presenters.
                return PresetPresenterProvider.provide(module, appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideDrawerControllerProvider.get(), appComponentImpl.getLocale());
            }
        }

        /**
         * Navigation and main presenters. One VPN status flow is cached per instance.
         */
        private static final class NavigationSubcomponentImpl implements PresenterComponent {
            private final PresenterModule module;
            private final AppComponentImpl appComponentImpl;
            private Provider<VpnStatusFlow> provideVpnStatusFlowProvider;

            private NavigationSubcomponentImpl(AppComponentImpl appComponentImpl, PresenterModule module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
                // Same order as the other nested components: the parent must be stored before
                // initialize reads its providers.
                initialize(module);
            }

            /**
             * The status flow combines the VPN manager, connectivity monitor, ifconfig source,
             * remote config and analytics reporter. The ifconfig source is not cached at the parent,
             * so its factory is asked again on first use here.
             */
            private void initialize(PresenterModule presenterModule) {
                this.provideVpnStatusFlowProvider = DoubleCheck.provider(VpnStatusFlowFactory.create(presenterModule, appComponentImpl.provideVpnManagerProvider, appComponentImpl.provideConnectivityMonitorProvider, appComponentImpl.provideIfConfigSourceProvider, appComponentImpl.provideRemoteConfigSourceProvider, appComponentImpl.provideAnalyticsReporterProvider, appComponentImpl.provideSchedulerProvider));
            }

            @Override
            public NavigationPresenter getNavigationPresenter() {
                // Does not take the status flow. It uses the billing interactor, business flow,
                // analytics tracker and drawer controller.
                return NavigationPresenterFactory.create(module, appComponentImpl.provideBillingInteractorProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideDrawerControllerProvider.get());
            }

            @Override
            public MainPresenter getMainPresenter() {
                // Takes the status flow cached in this component, so repeated main presenters from
                // the same component share it.
                return MainPresenterFactory.create(module, provideVpnStatusFlowProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideBillingInteractorProvider.get(), appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideScreenControllerProvider.get(), appComponentImpl.provideDrawerControllerProvider.get());
            }
        }

        /**
         * Installed-apps screen. It holds the factory object passed to the create method as its
         * module.
         */
        private static final class InstalledAppsListSubcomponentImpl implements InstalledAppsPresenterProvider {
            private final InstalledAppsPresenterFactory module;
            private final AppComponentImpl appComponentImpl;

            private InstalledAppsListSubcomponentImpl(AppComponentImpl appComponentImpl, InstalledAppsPresenterFactory module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
            }

            @Override
            public InstalledAppsListPresenter getPresenter() {
                // Combines the cached installed-apps interactor with the shared business flow and
                // drawer controller.
                return InstalledAppsPresenterCreator.create(module, appComponentImpl.provideInstalledAppsInteractorProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideDrawerControllerProvider.get());
            }
        }

        /**
         * Web info screen. It stores only the module and the parent.
         */
        private static final class WebInfoSubcomponentImpl implements WebInfoPresenterFactory {
            private final WebInfoModule module;
            private final AppComponentImpl appComponentImpl;

            private WebInfoSubcomponentImpl(AppComponentImpl appComponentImpl, WebInfoModule module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
            }

            @Override
            public WebInfoPresenter getPresenter() {
                // The module builds the presenter itself, given only the shared business flow.
                return module.createPresenter(appComponentImpl.provideBusinessFlowProvider.get());
            }
        }

        /**
         * Connection screen. Each presenter call also builds a new task flow interactor.
         */
        private static final class ConnectionSubcomponentImpl implements ConnectionComponent {
            private final ConnectionModule module;
            private final AppComponentImpl appComponentImpl;

            private ConnectionSubcomponentImpl(AppComponentImpl appComponentImpl, ConnectionModule module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
            }

            @Override
            public ConnectionPresenter presenter() {
                // Gathers eight dependencies. These include a new task flow interactor made on
                // this call and the cached invite link string.
                return ConnectionPresenterFactory.create(module, appComponentImpl.provideVpnConnectionInteractorProvider.get(), appComponentImpl.provideBillingInteractorProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.getTaskFlowInteractor(), appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideDrawerControllerProvider.get(), appComponentImpl.provideInviteLinkProvider.get());
            }
        }

        /**
         * Dialogs. Every method reads the parent's shared instances, and none caches a presenter.
         */
        private static final class DialogSubcomponentImpl implements DialogPresenters {
            private final DialogPresenterFactory module;
            private final AppComponentImpl appComponentImpl;

            private DialogSubcomponentImpl(AppComponentImpl appComponentImpl, DialogPresenterFactory module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
            }

            @Override
            public BillingRetryDialogPresenter getBillingRetryPresenter() {
                // Takes only the analytics tracker.
                return BillingRetryPresenterProvider.providePresenter(module, appComponentImpl.provideAnalyticsProvider.get());
            }

            @Override
            public VpnConnectionRewardEarnedPresenter getVpnConnectionRewardEarnedPresenter() {
                // Takes the analytics tracker and the shared business flow.
                return VpnRewardPresenterProvider.providePresenter(module, appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideBusinessFlowProvider.get());
            }

            @Override
            public ChurnGiftDialogPresenter getChurnGiftPresenter() {
                // Takes the analytics tracker and the shared billing interactor.
                return ChurnGiftPresenterProvider.providePresenter(module, appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideBillingInteractorProvider.get());
            }

            @Override
            public VpnConnectionTimeEarnedPresenter getVpnConnectionTimeEarnedPresenter() {
                // The module alone builds this presenter. Nothing is taken from the parent.
                return VpnTimePresenterProvider.providePresenter(module);
            }

            @Override
            public ConnectionExpiredDialogPresenter getConnectionExpiredPresenter() {
                // The widest dialog, with five shared inputs: analytics, VPN connection
                // interactor, business flow, screen controller and drawer controller.
                return ConnectionExpiredPresenterProvider.providePresenter(module, appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideVpnConnectionInteractorProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideScreenControllerProvider.get(), appComponentImpl.provideDrawerControllerProvider.get());
            }

            @Override
            public RestorePurchaseDialogPresenter getRestorePurchasePresenter() {
                // Takes only the shared billing interactor.
                return RestorePurchasePresenterProvider.providePresenter(module, appComponentImpl.provideBillingInteractorProvider.get());
            }

            @Override
            public ConnectedDialogPresenter getConnectedPresenter() {
                // Takes analytics, the business flow and the drawer controller.
                return ConnectedPresenterProvider.providePresenter(module, appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideDrawerControllerProvider.get());
            }
        }

        /**
         * Splash screen. One startup interactor is cached per instance.
         */
        private static final class SplashSubcomponentImpl implements SplashComponent {
            private final SplashModule module;
            private final AppComponentImpl appComponentImpl;
            private Provider<AppStartupInteractor> provideStartupInteractorProvider;

            private SplashSubcomponentImpl(AppComponentImpl appComponentImpl, SplashModule module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
                // The parent must be stored first because initialize reads its providers.
                initialize(module);
            }

            private void initialize(SplashModule module) {
                // Passes ten parent providers. Among them, the ifconfig source and scheduler are
                // the only ones the parent does not cache.
                this.provideStartupInteractorProvider = DoubleCheck.provider(SplashInteractorFactory.create(module, appComponentImpl.provideConversionSourceProvider, appComponentImpl.provideRemoteConfigSourceProvider, appComponentImpl.provideStorageRepositoryProvider, appComponentImpl.provideIfConfigSourceProvider, appComponentImpl.provideDeviceInfoProvider, appComponentImpl.provideUserRepositoryProvider, appComponentImpl.provideServersRepositoryProvider, appComponentImpl.provideAnalyticsReporterProvider, appComponentImpl.provideReferrerSourceProvider, appComponentImpl.provideSchedulerProvider));
            }

            @Override
            public SplashPresenter getSplashPresenter() {
                // Combines the per-instance startup interactor with the parent's billing
                // interactor, business flow, screen controller and drawer controller.
                return SplashPresenterFactory.create(module, provideStartupInteractorProvider.get(), appComponentImpl.provideBillingInteractorProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideScreenControllerProvider.get(), appComponentImpl.provideDrawerControllerProvider.get());
            }
        }

        /**
         * Onboarding screen. One onboarding flow is cached per instance.
         */
        private static final class OnBoardingSubcomponentImpl implements OnBoardingPresenterProvider {
            private final OnBoardingModule module;
            private final AppComponentImpl appComponentImpl;
            private Provider<OnBoardingFlow> provideOnBoardingFlowProvider;

            private OnBoardingSubcomponentImpl(AppComponentImpl appComponentImpl, OnBoardingModule module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
                // The parent must be stored first because initialize reads its providers.
                initialize(module);
            }

            private void initialize(OnBoardingModule module) {
                // Built from the conversion source, remote config source, onboarding store,
                // analytics reporter and scheduler.
                this.provideOnBoardingFlowProvider = DoubleCheck.provider(OnBoardingFlowFactory.create(module, appComponentImpl.provideConversionSourceProvider, appComponentImpl.provideRemoteConfigSourceProvider, appComponentImpl.provideOnBoardingStoreProvider, appComponentImpl.provideAnalyticsReporterProvider, appComponentImpl.provideSchedulerProvider));
            }

            @Override
            public OnBoardingPresenter getPresenter() {
                // Combines the per-instance flow with shared parent instances and a locale
                // computed at call time.
                return OnBoardingPresenterFactory.create(module, provideOnBoardingFlowProvider.get(), appComponentImpl.provideBillingInteractorProvider.get(), appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideScreenControllerProvider.get(), appComponentImpl.provideDrawerControllerProvider.get(), appComponentImpl.getLocale());
            }
        }

        /**
         * Server list screen. One server list flow is cached per instance.
         */
        private static final class ServersSubcomponentImpl implements ServersPresenterProvider {
            private final ServersModule module;
            private final AppComponentImpl appComponentImpl;
            private Provider<ServerListFlow> provideServerListFlowProvider;

            private ServersSubcomponentImpl(AppComponentImpl appComponentImpl, ServersModule module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
                // The parent must be stored first because initialize reads its providers.
                initialize(module);
            }

            private void initialize(ServersModule module) {
                // Built from the parent's servers repository, remote config source and scheduler.
                this.provideServerListFlowProvider = DoubleCheck.provider(ServersInteractorFactory.create(module, appComponentImpl.provideServersRepositoryProvider, appComponentImpl.provideRemoteConfigSourceProvider, appComponentImpl.provideSchedulerProvider));
            }

            @Override
            public ServersPresenter getPresenter() {
                // Combines the per-instance flow with the parent's billing interactor, business
                // flow, analytics tracker and drawer controller.
                return ServersPresenterFactory.create(module, provideServerListFlowProvider.get(), appComponentImpl.provideBillingInteractorProvider.get(), appComponentImpl.provideBusinessFlowProvider.get(), appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideDrawerControllerProvider.get());
            }
        }

        /**
         * Drawer. Its clipboard interactor is cached per instance and built from the user
         * repository and the clipboard repository.
         */
        private static final class DrawerSubcomponentImpl implements DrawerPresenterProvider {
            private final DrawerModule module;
            private final AppComponentImpl appComponentImpl;
            private Provider<ClipboardInteractor> provideClipboardInteractorProvider;

            private DrawerSubcomponentImpl(AppComponentImpl appComponentImpl, DrawerModule module) {
                this.appComponentImpl = appComponentImpl;
                this.module = module;
                // The parent must be stored first because initialize reads its providers.
                initialize(module);
            }

            private void initialize(DrawerModule module) {
                // The user repository, clipboard repository and scheduler all come from the
                // parent. The resulting interactor is kept only within this drawer component.
                this.provideClipboardInteractorProvider = DoubleCheck.provider(DrawerInteractorFactory.create(module, appComponentImpl.provideUserRepositoryProvider, appComponentImpl.provideClipboardRepositoryProvider, appComponentImpl.provideSchedulerProvider));
            }

            @Override
            public DrawerPresenter getPresenter() {
                // Takes seven values besides the module. The environment is read from the cached
                // provider, and the version name is computed anew on each call.
                return DrawerPresenterFactory.create(module, provideClipboardInteractorProvider.get(), appComponentImpl.provideBillingInteractorProvider.get(), appComponentImpl.provideAnalyticsProvider.get(), appComponentImpl.provideDrawerControllerProvider.get(), appComponentImpl.provideInviteLinkProvider.get(), appComponentImpl.provideEnvironmentProvider.get(), appComponentImpl.getAppVersion());
            }
        }

    }
}
