package app.business

import app.scheduler.SchedulerProvider
import tb.b_2
import tb.l_2
import tb.p_2
import java.util.concurrent.TimeUnit
import attribution2.AppPrompt
import app.taskflow.TaskFlowRepositoryContract

/**
 * Runs task-flow repository calls on the io scheduler and delivers results on the ui scheduler.
 */
class TaskFlowInteractor(
    private val taskFlowRepository: TaskFlowRepositoryContract,
    private val schedulerProvider: SchedulerProvider,
) {

    fun getTaskFlow(): p_2<AppPrompt> {
        return taskFlowRepository.getTaskFlow()
            .E(schedulerProvider.io())
            .w(schedulerProvider.ui())
    }

    /**
     * Unlike reads and observation, saving passes a fixed 1000 ms time argument.
     */
    fun setTaskFlow(taskFlow: AppPrompt): b_2 {
        return taskFlowRepository.setTaskFlow(taskFlow)
            .h(1000L, TimeUnit.MILLISECONDS)
            .w(schedulerProvider.io())
            .q(schedulerProvider.ui())
    }

    fun observeTaskFlow(): l_2<AppPrompt> {
        return taskFlowRepository.subscribeTaskFlow()
            .N(schedulerProvider.io())
            .E(schedulerProvider.ui())
    }

}
