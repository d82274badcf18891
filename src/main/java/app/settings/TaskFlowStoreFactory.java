/*
 * Supplies TaskFlowStore by calling FeatureFactory.createTaskFlowStore with a freshly resolved
 * Context on every get(). The factory stores only its module and context provider, never a built
 * store.
 */
package app.settings;

import android.content.Context;
import javax.inject.Provider;
import taskflow.TaskFlowStore;

/**
 * Supplies the TaskFlowStore that FeatureFactory.createTaskFlowStore builds.
 */
public final class TaskFlowStoreFactory implements Provider<TaskFlowStore> {
  private final FeatureFactory module;
  private final Provider<Context> contextProvider;

  private TaskFlowStoreFactory(FeatureFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static TaskFlowStoreFactory create(FeatureFactory module, Provider<Context> contextProvider) {
    return new TaskFlowStoreFactory(module, contextProvider);
  }

  @Override
  public TaskFlowStore get() {
    return module.createTaskFlowStore(contextProvider.get());
  }
}
