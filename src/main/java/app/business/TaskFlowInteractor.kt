/*
 * Passes AppPrompt task-flow reads, writes and updates through to the repository, subscribing each
 * on the io scheduler and delivering results on the main thread.
 */
package app.business

import app.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import attribution2.AppPrompt
import app.taskflow.TaskFlowRepositoryContract

class TaskFlowInteractor(
    private val taskFlowRepository: TaskFlowRepositoryContract,
    private val schedulerProvider: SchedulerProvider,
) {

    fun getTaskFlow(): Single<AppPrompt> {
        return taskFlowRepository.getTaskFlow()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    fun setTaskFlow(taskFlow: AppPrompt): Completable {
        return taskFlowRepository.updateTaskFlow(taskFlow)
            .delay(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    fun observeTaskFlow(): Observable<AppPrompt> {
        return taskFlowRepository.observeTaskFlowUpdates()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

}
