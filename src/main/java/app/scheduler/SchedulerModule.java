package app.scheduler;

import javax.inject.Provider;

/**
 * Supplies the SchedulerProvider that SchedulerProviderFactory.create builds.
 */
public final class SchedulerModule implements Provider<SchedulerProvider> {
  private final SchedulerProviderFactory module;

  private SchedulerModule(SchedulerProviderFactory module) {
    this.module = module;
  }

  public static SchedulerModule create(SchedulerProviderFactory module) {
    return new SchedulerModule(module);
  }

  public static SchedulerProvider provideScheduler(SchedulerProviderFactory module) {
    return module.create();
  }

  @Override
  public SchedulerProvider get() {
    return provideScheduler(module);
  }
}
