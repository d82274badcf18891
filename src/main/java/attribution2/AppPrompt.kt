/*
 * Maps a stored label string to a prompt step.
 */
package attribution2

enum class AppPrompt(val label: String) {

    RATE_APP("need_rate_app"),
    SHARE_APP("need_share_app"),
    ALL_DONE("all_done");

    companion object {

        // Falls back to RATE_APP when no label matches
        fun fromLabel(label: String?): AppPrompt {
            // Compares the input with each constant's label in declaration order; "need_share_app"
            // returns SHARE_APP, while null or any unknown string ends at RATE_APP.
            values().forEach { prompt ->
                if (prompt.label == label) {
                    return prompt
                }
            }
            return RATE_APP
        }

    }

}
