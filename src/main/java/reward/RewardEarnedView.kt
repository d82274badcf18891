/*
 * Marks the reward dialog as a DialogView with no extra methods.
 */
package reward

import app.dialog.presenter.DialogView

interface RewardEarnedView : DialogView
