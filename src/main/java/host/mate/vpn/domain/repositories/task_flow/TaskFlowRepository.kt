package host.mate.vpn.domain.repositories.task_flow

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import contracts.TaskFlowRepositoryContract
import taskflow.TaskFlowStore
import subjects.BehaviorSubject
import entities.TaskFlow
import reactive.Completable
import reactive.Observable
import reactive.Single2
import java.util.concurrent.TimeUnit

/**
 * Keeps the current task flow in a store and pushes updates to observers, holding them back while
 * the lifecycle is stopped.
 */
class TaskFlowRepository constructor(
    lifecycle: Lifecycle,
    private val taskFlowPreference: TaskFlowStore) : TaskFlowRepositoryContract {

    private var active: Boolean = true

    private val pendingTaskFlows = mutableListOf<TaskFlow>()

    private val taskFlowSubject = BehaviorSubject.create<TaskFlow>()

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStart(owner: LifecycleOwner) {
                this@TaskFlowRepository.active = true
                emitPendingTaskFlows()
            }

            override fun onStop(owner: LifecycleOwner) {
                this@TaskFlowRepository.active = false
            }

        })
    }

    /**
     * Replays held-back updates in arrival order, then empties the list so each is re-sent only
     * once.
     */
    private fun emitPendingTaskFlows() {
        for (taskFlow in pendingTaskFlows) taskFlowSubject.onNext(taskFlow)
        pendingTaskFlows.clear()
    }

    override fun getTaskFlow(): Single2<TaskFlow> {
        return Single2.just(taskFlowPreference.getTaskFlow())
    }

    /**
     * Nothing happens until subscribed. The store is written before emitting, so getTaskFlow
     * already returns the new value when observers hear of it.
     */
    override fun updateTaskFlow(taskFlow: TaskFlow): Completable {
        return Completable.fromAction {
            taskFlowPreference.setTaskFlow(taskFlow)
            taskFlowSubject.onNext(taskFlow)
        }
    }

    /**
     * Only the last update in any 1000 ms quiet window passes. One that arrives while stopped is
     * parked and re-sent on the next onStart.
     */
    override fun observeTaskFlowUpdates(): Observable<TaskFlow> {
        return taskFlowSubject
            .debounce(1000, TimeUnit.MILLISECONDS)
            .filter {
                val canBeEmittedNow = active
                if (!canBeEmittedNow) {
                    pendingTaskFlows.add(it)
                }
                canBeEmittedNow
            }
    }

}
