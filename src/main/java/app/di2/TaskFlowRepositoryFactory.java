/*
 * Provides a TaskFlowRepositoryContract by feeding a Lifecycle and a TaskFlowStore, each fetched
 * from its own provider, into RepositoryModule.createTaskFlowRepository. The static
 * provideInstance does the module call and the null check, while get() only resolves the providers
 * and delegates to it.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import taskflow.TaskFlowStore;
import app.taskflow.TaskFlowRepositoryContract;

/**
 * Supplies a TaskFlowRepositoryContract from module.createTaskFlowRepository, built from a Lifecycle
 * and a TaskFlowStore.
 */
public final class TaskFlowRepositoryFactory implements Provider<TaskFlowRepositoryContract> {
  private final RepositoryModule module;

  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<TaskFlowStore> taskFlowStoreProvider;

  public TaskFlowRepositoryFactory(RepositoryModule module, Provider<Lifecycle> lifecycleProvider,
      Provider<TaskFlowStore> taskFlowStoreProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.taskFlowStoreProvider = taskFlowStoreProvider;
  }

  public static TaskFlowRepositoryFactory create(RepositoryModule module,
      Provider<Lifecycle> lifecycleProvider,
      Provider<TaskFlowStore> taskFlowStoreProvider) {
    return new TaskFlowRepositoryFactory(module, lifecycleProvider, taskFlowStoreProvider);
  }

  /**
   * The Lifecycle comes before the store, matching createTaskFlowRepository's parameter order.
   */
  public static TaskFlowRepositoryContract provideInstance(RepositoryModule module,
      Lifecycle lifecycle, TaskFlowStore taskFlowStore) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.createTaskFlowRepository(lifecycle, taskFlowStore));
  }

  @Override
  public TaskFlowRepositoryContract get() {
    // The Lifecycle is fetched before the store, so if lifecycleProvider throws,
    // taskFlowStoreProvider is never asked.
    return provideInstance(module, lifecycleProvider.get(), taskFlowStoreProvider.get());
  }
}
