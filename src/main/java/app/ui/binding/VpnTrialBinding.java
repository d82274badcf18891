/*
 * Binds the VPN trial view, which must be a ConstraintLayout containing an icon, a description and
 * a title. bind casts the root and then requires all three children. The binding keeps the root,
 * as both rootView and root, and the title text; the icon and description must exist but are not
 * stored.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import host.mate.vpn.R;

public final class VpnTrialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Comes from the tvVpnTrialTitle id and is the only child view this binding exposes.
   */
  @NonNull
  public final AppCompatTextView title;

  private VpnTrialBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
      @NonNull AppCompatImageView ivVpnTrialIcon,
      @NonNull AppCompatTextView tvVpnTrialDescription,
      @NonNull AppCompatTextView tvVpnTrialTitle) {
    this.rootView = rootView;
    this.root = root;
    this.title = tvVpnTrialTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnTrialBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can be reported by name.
    int id;
    missingId: {
      // Cast before the lookups, so a root of another type throws ClassCastException first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.ivVpnTrialIcon;
      AppCompatImageView ivVpnTrialIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVpnTrialIcon == null) {
        break missingId;
      }

      id = R.id.tvVpnTrialDescription;
      AppCompatTextView tvVpnTrialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVpnTrialDescription == null) {
        break missingId;
      }

      id = R.id.tvVpnTrialTitle;
      AppCompatTextView tvVpnTrialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVpnTrialTitle == null) {
        break missingId;
      }

      return new VpnTrialBinding((ConstraintLayout) rootView, root, ivVpnTrialIcon,
          tvVpnTrialDescription, tvVpnTrialTitle);
    }
    // Only the first missing id is reported, checked in the order icon, description, title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
