/*
 * Adapts SchedulerModule to javax.inject.Provider with no caching. get() calls module.create()
 * each time, and create() builds a new RxSchedulerProvider per call, so each get() yields a
 * separate instance.
 */
package app.scheduler;

import javax.inject.Provider;

/**
 * Supplies the SchedulerProvider that SchedulerModule.create builds.
 */
public final class SchedulerProviderFactory implements Provider<SchedulerProvider> {
  private final SchedulerModule module;

  private SchedulerProviderFactory(SchedulerModule module) {
    this.module = module;
  }

  public static SchedulerProviderFactory create(SchedulerModule module) {
    return new SchedulerProviderFactory(module);
  }

  /**
   * This static path serves callers that hold only the module and no factory instance.
   */
  public static SchedulerProvider provideScheduler(SchedulerModule module) {
    return module.create();
  }

  @Override
  public SchedulerProvider get() {
    return provideScheduler(module);
  }
}
