package app.taskflow

import attribution2.AppPrompt
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The current rate / share / done prompt, its updates and their observers.
 */
interface TaskFlowRepositoryContract {
    fun getTaskFlow(): Single<AppPrompt>
    fun updateTaskFlow(taskFlow: AppPrompt): Completable
    fun observeTaskFlowUpdates(): Observable<AppPrompt>
}
