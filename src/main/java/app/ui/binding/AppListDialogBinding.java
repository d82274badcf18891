/*
 * Gives typed handles to the dialog_bottom_app_list views. inflate creates the layout and hands
 * its root to bind. bind searches the root for the dismiss icon, skip button, rating bar and apps
 * container, and builds the binding only after all four lookups succeed. Otherwise it turns the
 * failing id into its resource name and throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Handles for dialog_bottom_app_list. The root must be a LinearLayout.
 */
public final class AppListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnDismiss;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final RatingBar rbRating;

  @NonNull
  public final LinearLayout vgApps;

  /**
   * Private, so every instance comes from bind with four non-null children already checked.
   */
  private AppListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnDismiss, @NonNull Button btnSkip,
      @NonNull RatingBar rbRating, @NonNull LinearLayout vgApps) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnSkip = btnSkip;
    this.rbRating = rbRating;
    this.vgApps = vgApps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root only on request. When attachToParent is true,
   * parent must be non-null.
   */
  @NonNull
  public static AppListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets layout params sized for it; attaching is left to
    // the next step.
    View root = inflater.inflate(R.layout.dialog_bottom_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AppListDialogBinding.bind(root);
  }

  /**
   * Requires all four children. The first missing ID is reported.
   */
  @NonNull
  public static AppListDialogBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block, and the code below uses whatever id was set
    // last.
    missingId: {
      id = R.id.btnDismiss;
      AppCompatImageView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.rbRating;
      RatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.vgApps;
      LinearLayout vgApps = ViewBindings.findChildViewById(rootView, id);
      if (vgApps == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root that is not a LinearLayout fails
      // with ClassCastException here.
      return new AppListDialogBinding((LinearLayout) rootView, btnDismiss, btnSkip, rbRating,
          vgApps);
    }
    // Example: with btnDismiss present and btnSkip absent, rbRating and vgApps are not searched
    // and the message ends in id/btnSkip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
