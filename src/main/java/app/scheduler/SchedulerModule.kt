/*
 * Factory that builds a new RxSchedulerProvider on each call to create.
 */
package app.scheduler

class SchedulerModule {
    fun create(): SchedulerProvider {
        return RxSchedulerProvider()
    }
}
