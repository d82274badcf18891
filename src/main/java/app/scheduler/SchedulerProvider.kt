/*
 * Interface naming three RxJava schedulers: main thread, computation and I/O.
 */
package app.scheduler

import io.reactivex.rxjava3.core.Scheduler

interface SchedulerProvider {
    fun mainThread(): Scheduler
    fun computation(): Scheduler
    fun io(): Scheduler
}
