/*
 * Static helper with no Provider interface. Callers pass the module, repository and scheduler
 * directly, and create() forwards them to provideTaskFlowInteractor.
 */
package app.di;

import app.business.TaskFlowInteractor;
import app.scheduler.SchedulerProvider;
import app.taskflow.TaskFlowRepositoryContract;

/**
 * Builds a TaskFlowInteractor; a new one on every call.
 */
public final class TaskFlowProvider {
  private TaskFlowProvider() {
  }

  public static TaskFlowInteractor create(AppModule module, TaskFlowRepositoryContract taskFlowRepository, SchedulerProvider schedulerProvider) {
    return module.provideTaskFlowInteractor(taskFlowRepository, schedulerProvider);
  }
}
