package taskflow

import android.content.Context
import attribution2.AppPrompt
import app.settings.PreferenceStore

class TaskFlowPrefs(context: Context) : PreferenceStore(context), TaskFlowStore {
    /**
     * The value is stored as its label. An unset key hands null to fromLabel.
     */
    override var taskFlow: AppPrompt
        get() = AppPrompt.fromLabel(getString2(KEY_TASK_FLOW, null))
        set(taskFlow) {
            putString2(KEY_TASK_FLOW, taskFlow.label)
        }

    companion object {
        private const val KEY_TASK_FLOW = "task_flow"
    }
}
