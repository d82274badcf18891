/*
 * Bottom sheet that shows a reward sequence and a time-left message, built from the arguments that
 * newInstance stores. initViews reads those arguments and hands the streak values to the
 * presenter. It then fills rewardSequence with small items, spacers and one big item, and styles
 * the time part of the description. The three buttons only forward clicks to the presenter.
 */
package reward

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.ui.core.BaseBottomSheetDialogFragment
import app.ui.binding.RewardEarnedDialogBinding
import app.ui.binding.RewardItemBigBinding
import app.ui.binding.RewardItemSmallBinding
import app.dialog.presenter.DialogPresenterFactory
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.ui.presentation.dialog.vpn_reward.VpnConnectionRewardEarnedPresenter
import moxy.ktx.moxyPresenter
import pb.dpToPx
import pb.formatDuration

class RewardEarnedDialog : BaseBottomSheetDialogFragment<RewardEarnedDialogBinding>(),
    RewardEarnedView {

  override fun shouldBeCancelable(): Boolean = false

  /**
   * Built lazily by moxyPresenter from the app component's dialog component.
   */
  private val presenter: VpnConnectionRewardEarnedPresenter by moxyPresenter {
    ApplicationLauncher.appComponent()
        .createDialogComponent(DialogPresenterFactory())
        .getVpnConnectionRewardEarnedPresenter()
  }

  override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> RewardEarnedDialogBinding {
    return RewardEarnedDialogBinding::inflate
  }

  override fun initViews() {
    // requireArguments throws if the fragment has no arguments bundle; a key missing from the
    // bundle reads as 0.
    val timeLeftInMillis = requireArguments().getLong(ARG_TIME_LEFT)
    val rewardInMinutes = requireArguments().getInt(ARG_REWARD_MINUTES)
    val largeRewardInMinutes = requireArguments().getInt(ARG_LARGE_REWARD_MINUTES)
    val currentRewardInARow = requireArguments().getInt(ARG_CURRENT_REWARD_IN_A_ROW)
    val rewardsUntilBigRewardCount = requireArguments().getInt(ARG_REWARDS_UNTIL_BIG_REWARD_COUNT)

    // Gives the presenter the same streak values that the row below is built from.
    presenter.setReward(currentRewardInARow, rewardsUntilBigRewardCount)

    // Clears any existing children so the row holds only the items added here.
    binding.rewardSequence.removeAllViews()

    with(LayoutInflater.from(requireContext())) {
      // Every index but the last adds a small item followed by a spacer, and the last index adds
      // the big item. Example: a count of 4 with currentRewardInARow 2 gives small, small, small,
      // big, and the first two small items are selected. A count of 0 or less adds nothing.
      for (i in 0 until rewardsUntilBigRewardCount) {
        if (i < rewardsUntilBigRewardCount - 1) {
          RewardItemSmallBinding.inflate(this, null, false).apply {
            root.layoutParams = LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            tvTitle.text =
              getString(R.string.reward_dialog_plus_minutes, rewardInMinutes.toString())
            // An item is selected when its index is below currentRewardInARow, so earned steps
            // show as selected.
            ivSelector.isSelected = i <= (currentRewardInARow - 1)
            binding.rewardSequence.addView(root)
          }

          // This zero-size view has weight 1, so each spacer after a small item takes an equal
          // share of the spare width and the items spread evenly.
          View(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(0,0, 1F)
            binding.rewardSequence.addView(this)
          }

        } else {
          // The big item gets no selector state, so its look does not depend on the streak.
          RewardItemBigBinding.inflate(this, null, false).apply {
            root.layoutParams = LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            titleText.text =
              getString(
                R.string.reward_dialog_plus_minutes,
                largeRewardInMinutes.toString()
              )
            binding.rewardSequence.addView(root)
          }
        }
      }
    }
    val timeLeftStr = formatDuration(timeLeftInMillis)
    val description = getString(
      R.string.reward_dialog_message,
      formatDuration(timeLeftInMillis)
    )
    // The time text is searched case-insensitively; if the message lacks it, indexOf gives -1 and
    // the description is shown unstyled.
    val spannableDescription = SpannableStringBuilder(description)
    // highlighting time left with the accent color and a larger text size
    spannableDescription.indexOf(timeLeftStr, ignoreCase = true).takeIf { it != -1 }?.let { index ->
      SpannableStringBuilder(timeLeftStr).apply {
        setSpan(
          ForegroundColorSpan(
            ContextCompat.getColor(requireContext(), R.color.colorAccentLight)
          ),
          0,
          length,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        setSpan(
          AbsoluteSizeSpan(requireContext().dpToPx(20)),
          0,
          length,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // Replaces the matched range with a styled copy of the same text, so the wording is
        // unchanged and only spans are added; only the first match is styled.
        spannableDescription.replace(index, timeLeftStr.length + index, this)
      }
    }
    binding.descriptionText.text = spannableDescription

    with(binding) {
      // dismissButton and notNowButton share one action; only watchAdButton calls onWatchAdClicked.
      dismissButton.setOnClickListener {
        presenter.onCancelClicked()
      }

      notNowButton.setOnClickListener {
        presenter.onCancelClicked()
      }

      watchAdButton.setOnClickListener {
        presenter.onWatchAdClicked()
      }
    }
  }

  companion object {

    private const val ARG_TIME_LEFT = "time_left"
    private const val ARG_REWARD_MINUTES = "reward_minutes"
    private const val ARG_LARGE_REWARD_MINUTES = "large_reward_minutes"
    private const val ARG_CURRENT_REWARD_IN_A_ROW = "currentRewardInARow"
    private const val ARG_REWARDS_UNTIL_BIG_REWARD_COUNT = "rewardsUntilBigRewardCount"

    /**
     * Fills the argument bundle that initViews reads back key by key.
     */
    fun newInstance(
      timeLeftInMillis: Long,
      rewardInMinutes: Int,
      largeRewardInMinutes: Int,
      currentRewardInARow: Int,
      rewardsUntilBigRewardCount: Int,
    ) = RewardEarnedDialog().apply {
      arguments = bundleOf(
        ARG_TIME_LEFT to timeLeftInMillis,
        ARG_REWARD_MINUTES to rewardInMinutes,
        ARG_LARGE_REWARD_MINUTES to largeRewardInMinutes,
        ARG_CURRENT_REWARD_IN_A_ROW to currentRewardInARow,
        ARG_REWARDS_UNTIL_BIG_REWARD_COUNT to rewardsUntilBigRewardCount,
      )
    }
  }
}
