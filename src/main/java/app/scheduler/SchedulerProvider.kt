package app.scheduler

import tb.o_2

/**
 * Callers depend on this interface, so any implementation can stand in for RxSchedulerProvider.
 */
interface SchedulerProvider {
    fun mainThread(): o_2
    fun computation(): o_2
    fun io(): o_2
}
