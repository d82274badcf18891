package app.scheduler

class SchedulerProviderFactory {
    /**
     * Returns a new provider on every call.
     */
    fun create(): SchedulerProvider {
        return RxSchedulerProvider()
    }
}
