/*
 * Keeps the current AppPrompt in TaskFlowStore and broadcasts each update through a
 * BehaviorSubject, holding updates back while the lifecycle is stopped. updateTaskFlow writes the
 * store and then pushes the value to the subject. observeTaskFlowUpdates waits one second after
 * the last update, then either passes the value on or parks it in pendingTaskFlows while inactive.
 * onStart sets active again and sends the parked values back into the subject. getTaskFlow reads
 * only the store.
 */
package host.mate.vpn.domain.repositories.task_flow

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.taskflow.TaskFlowRepositoryContract
import taskflow.TaskFlowStore
import io.reactivex.rxjava3.subjects.BehaviorSubject
import attribution2.AppPrompt
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

class TaskFlowRepository constructor(
    lifecycle: Lifecycle,
    private val taskFlowPreference: TaskFlowStore) : TaskFlowRepositoryContract {

    // Read and written under the pending list's lock: the debounced filter runs on a timer thread.
    private var active: Boolean = true

    /**
     * Values the filter blocked while stopped. They are guarded by this list's own monitor and
     * emptied on each onStart.
     */
    private val pendingTaskFlows = mutableListOf<AppPrompt>()

    /**
     * Replays its latest value to each new subscriber, so a late subscriber still gets the last
     * update after the debounce.
     */
    private val taskFlowSubject = BehaviorSubject.create<AppPrompt>()

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStart(owner: LifecycleOwner) = synchronized(pendingTaskFlows) {
                this@TaskFlowRepository.active = true
                emitPendingTaskFlows()
            }

            override fun onStop(owner: LifecycleOwner) = synchronized(pendingTaskFlows) {
                this@TaskFlowRepository.active = false
            }

        })
    }

    /**
     * The caller must hold the pendingTaskFlows lock. Sent values pass the debounce again, so
     * three parked values come out as only the last one, about a second later.
     */
    private fun emitPendingTaskFlows() {
        for (taskFlow in pendingTaskFlows) taskFlowSubject.onNext(taskFlow)
        pendingTaskFlows.clear()
    }

    /**
     * Single.just reads the store when this is called, not on subscription.
     */
    override fun getTaskFlow(): Single<AppPrompt> {
        return Single.just(taskFlowPreference.taskFlow)
    }

    /**
     * The store is written before subscribers are notified, so a getTaskFlow call made after a
     * notification sees the new value.
     */
    override fun updateTaskFlow(taskFlow: AppPrompt): Completable {
        return Completable.fromAction {
            taskFlowPreference.taskFlow = taskFlow
            taskFlowSubject.onNext(taskFlow)
        }
    }

    /**
     * Each subscription gets its own debounce and filter. With two subscribers, a blocked value is
     * parked twice and sent again twice.
     */
    override fun observeTaskFlowUpdates(): Observable<AppPrompt> {
        return taskFlowSubject
            .debounce(1000, TimeUnit.MILLISECONDS)
            .filter {
                synchronized(pendingTaskFlows) {
                    val canBeEmittedNow = active
                    if (!canBeEmittedNow) {
                        pendingTaskFlows.add(it)
                    }
                    canBeEmittedNow
                }
            }
    }

}
