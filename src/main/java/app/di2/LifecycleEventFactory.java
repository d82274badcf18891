package app.di2;

import androidx.lifecycle.h_2;

import inject.Provider;
import providers.ProviderHelper;
import taskflow.TaskFlowStore;
import app.taskflow.TaskFlowRepositoryContract;

/**
 * Supplies a TaskFlowRepositoryContract from module.createTaskFlowRepository, built from an h_2
 * and a TaskFlowStore.
 */
public final class LifecycleEventFactory implements Provider<TaskFlowRepositoryContract> {
  private final RepositoryModule module;

  private final Provider<h_2> lifecycleOwnerProvider;

  private final Provider<TaskFlowStore> sourceProvider;

  public LifecycleEventFactory(RepositoryModule module, Provider<h_2> lifecycleOwnerProvider,
      Provider<TaskFlowStore> sourceProvider) {
    this.module = module;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.sourceProvider = sourceProvider;
  }

  public static LifecycleEventFactory create(RepositoryModule module,
      Provider<h_2> lifecycleOwnerProvider,
      Provider<TaskFlowStore> sourceProvider) {
    return new LifecycleEventFactory(module, lifecycleOwnerProvider, sourceProvider);
  }

  /**
   * The h_2 comes before the store, matching createTaskFlowRepository's parameter order.
   */
  public static TaskFlowRepositoryContract provideInstance(RepositoryModule module,
      h_2 lifecycleOwner, TaskFlowStore source) {
    return ProviderHelper.checkNotNull(module.createTaskFlowRepository(lifecycleOwner, source));
  }

  @Override
  public TaskFlowRepositoryContract get() {
    // Each get() fetches both inputs again and builds a new instance. Nothing is shared between
    // calls.
    return provideInstance(module, lifecycleOwnerProvider.get(), sourceProvider.get());
  }
}
