/*
 * Wraps an existing status view that must be a LinearLayout with a tvStatus child. There is no
 * inflate here, so callers pass a view that has already been inflated to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import host.mate.vpn.R;

public final class StatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, because bind passes rootView both as rootView and as container.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView status;

  private StatusBinding(@NonNull LinearLayout rootView, @NonNull TextView status,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named status but is looked up by the tvStatus id, and a missing view is
      // reported under that id.
      TextView status = ViewBindings.findChildViewById(rootView, R.id.tvStatus);
      if (status == null) {
        id = R.id.tvStatus;
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;
      return new StatusBinding((LinearLayout) rootView, status, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
