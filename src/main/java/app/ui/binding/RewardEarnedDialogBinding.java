/*
 * Holds the views of a reward dialog: a dismiss icon, a "not now" text action, a watch-ad button,
 * title and description texts, and a container for the reward sequence. inflate builds the layout
 * without attaching it, optionally adds it to parent, and then calls bind. bind fetches the six
 * ids in order, throws a NullPointerException naming the first one missing, and finally casts the
 * root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RewardEarnedDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dismissButton;

  @NonNull
  public final TextView notNowButton;

  @NonNull
  public final Button watchAdButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout rewardSequence;

  @NonNull
  public final TextView descriptionText;

  /**
   * Arguments follow the lookup order in bind, which places descriptionText before titleText.
   */
  private RewardEarnedDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dismissButton, @NonNull TextView notNowButton,
      @NonNull Button watchAdButton, @NonNull TextView descriptionText,
      @NonNull TextView titleText, @NonNull LinearLayout rewardSequence) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.notNowButton = notNowButton;
    this.watchAdButton = watchAdButton;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.rewardSequence = rewardSequence;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardEarnedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false uses parent only for layout params, and the root is added
    // below only on request.
    View root = inflater.inflate(R.layout.dialog_bottom_vpn_connection_reward_earned, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return RewardEarnedDialogBinding.bind(root);
  }

  @NonNull
  public static RewardEarnedDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so a break leaves the missing view's id ready for the
    // message.
    missingId: {
      id = R.id.btnDismiss;
      AppCompatImageView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.btnNotNow;
      // The not-now action only has to be a TextView, while the watch-ad view at the next id must
      // be a Button.
      TextView notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.btnWatchAd;
      Button watchAdButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAdButton == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vgRewardSequence;
      // The reward sequence must be a LinearLayout, because the lookup result is assigned to that
      // type.
      LinearLayout rewardSequence = ViewBindings.findChildViewById(rootView, id);
      if (rewardSequence == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and runs only after all six lookups have
      // succeeded.
      return new RewardEarnedDialogBinding((ConstraintLayout) rootView, dismissButton, notNowButton,
          watchAdButton, descriptionText, titleText, rewardSequence);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
