/*
 * Turns RepositoryModule.createDeviceInfoProvider into a javax.inject Provider of
 * DeviceInfoProvider. The factory holds the module plus one provider for each of the six inputs.
 * get() asks each provider once, in the order the fields are declared, and passes the results to
 * the static provideInstance, which calls the module and refuses a null result. create and the
 * public constructor take the same arguments in the same order, so either can be used to wire it
 * up.
 */
package app.di2;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.device.DeviceInfoProvider;
import app.scheduler.SchedulerProvider;
import app.prefs.IfConfigPreference;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a DeviceInfoProvider from module.createDeviceInfoProvider, using FirebaseAnalytics and
 * FirebaseMessaging plus four other inputs. Each get() builds a new instance.
 */
public final class DeviceInfoProviderFactory implements Provider<DeviceInfoProvider> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<FirebaseMessaging> messagingProvider;

  private final Provider<IfConfigPreference> ifConfigPreferenceProvider;

  /**
   * This provider is typed only as Provider<String>, so the binding that fills it, not its type,
   * decides which text arrives as lang.
   */
  private final Provider<String> langProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * No argument is checked for null, so a missing provider only surfaces as a NullPointerException
   * inside get().
   */
  public DeviceInfoProviderFactory(RepositoryModule module, Provider<Context> contextProvider,
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<FirebaseMessaging> messagingProvider,
      Provider<IfConfigPreference> ifConfigPreferenceProvider, Provider<String> langProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.messagingProvider = messagingProvider;
    this.ifConfigPreferenceProvider = ifConfigPreferenceProvider;
    this.langProvider = langProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static DeviceInfoProviderFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<FirebaseAnalytics> analyticsProvider,
      Provider<FirebaseMessaging> messagingProvider,
      Provider<IfConfigPreference> ifConfigPreferenceProvider, Provider<String> langProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new DeviceInfoProviderFactory(module, contextProvider, analyticsProvider, messagingProvider, ifConfigPreferenceProvider, langProvider, schedulerProviderProvider);
  }

  /**
   * The six inputs follow createDeviceInfoProvider's order. Only lang is a String and every
   * other type differs, so the compiler catches most misorders. Keep this list in step with the
   * module method.
   */
  public static DeviceInfoProvider provideInstance(RepositoryModule module, Context context,
      FirebaseAnalytics analytics, FirebaseMessaging messaging,
      IfConfigPreference ifConfigPreference, String lang, SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNullFromProvides(module.createDeviceInfoProvider(context, analytics, messaging, ifConfigPreference, lang, schedulerProvider));
  }

  @Override
  public DeviceInfoProvider get() {
    // The six get() calls run left to right, and an exception from any provider stops the later
    // ones from being asked, so no DeviceInfoProvider is built.
    return provideInstance(module, contextProvider.get(), analyticsProvider.get(), messagingProvider.get(), ifConfigPreferenceProvider.get(), langProvider.get(), schedulerProviderProvider.get());
  }
}
