package app.di2;

import androidx.lifecycle.Lifecycle;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import taskflow.TaskFlowStore;
import app.taskflow.TaskFlowRepositoryContract;

/**
 * Supplies a TaskFlowRepositoryContract from module.createTaskFlowRepository, built from an h_2
 * and a TaskFlowStore.
 */
public final class TaskFlowRepositoryFactory implements Provider<TaskFlowRepositoryContract> {
  private final RepositoryModule module;

  private final Provider<Lifecycle> lifecycleOwnerProvider;

  private final Provider<TaskFlowStore> sourceProvider;

  public TaskFlowRepositoryFactory(RepositoryModule module, Provider<Lifecycle> lifecycleOwnerProvider,
      Provider<TaskFlowStore> sourceProvider) {
    this.module = module;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.sourceProvider = sourceProvider;
  }

  public static TaskFlowRepositoryFactory create(RepositoryModule module,
      Provider<Lifecycle> lifecycleOwnerProvider,
      Provider<TaskFlowStore> sourceProvider) {
    return new TaskFlowRepositoryFactory(module, lifecycleOwnerProvider, sourceProvider);
  }

  /**
   * The Lifecycle comes before the store, matching createTaskFlowRepository's parameter order.
   */
  public static TaskFlowRepositoryContract provideInstance(RepositoryModule module,
      Lifecycle lifecycleOwner, TaskFlowStore source) {
    return Preconditions.checkNotNullFromProvides(module.createTaskFlowRepository(lifecycleOwner, source));
  }

  @Override
  public TaskFlowRepositoryContract get() {
    // Each get() fetches both inputs again and builds a new instance. Nothing is shared between
    // calls.
    return provideInstance(module, lifecycleOwnerProvider.get(), sourceProvider.get());
  }
}
