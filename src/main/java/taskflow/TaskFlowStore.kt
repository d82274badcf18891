/*
 * Abstracts reading and writing of the stored AppPrompt task flow.
 */
package taskflow

import attribution2.AppPrompt

interface TaskFlowStore {
    var taskFlow: AppPrompt
}
