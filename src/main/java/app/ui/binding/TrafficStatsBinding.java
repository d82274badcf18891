/*
 * Binds the traffic statistics view: bind looks up the incoming and outgoing value texts, their
 * title texts and a divider, in that order, then casts the root to ConstraintLayout. Only the two
 * value texts, the divider and the root are kept as fields. The title texts must exist but are not
 * exposed, and a missing view throws a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import host.mate.vpn.R;

public final class TrafficStatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View byteDivider;

  @NonNull
  public final TextView byteIn;

  @NonNull
  public final TextView byteOut;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Parameters follow the lookup order in bind, with the root cast passed last.
   */
  private TrafficStatsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvByteIn,
      @NonNull TextView tvByteInTitle, @NonNull TextView tvByteOut,
      @NonNull TextView tvByteOutTitle, @NonNull View vByteDivider,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.byteIn = tvByteIn;
    this.byteOut = tvByteOut;
    this.byteDivider = vByteDivider;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficStatsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if tvByteIn and vByteDivider are both absent,
      // the message names tvByteIn.
      id = R.id.tvByteIn;
      TextView tvByteIn = ViewBindings.findChildViewById(rootView, id);
      if (tvByteIn == null) {
        break missingId;
      }

      id = R.id.tvByteInTitle;
      TextView tvByteInTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvByteInTitle == null) {
        break missingId;
      }

      id = R.id.tvByteOut;
      TextView tvByteOut = ViewBindings.findChildViewById(rootView, id);
      if (tvByteOut == null) {
        break missingId;
      }

      id = R.id.tvByteOutTitle;
      TextView tvByteOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvByteOutTitle == null) {
        break missingId;
      }

      id = R.id.vByteDivider;
      View vByteDivider = ViewBindings.findChildViewById(rootView, id);
      if (vByteDivider == null) {
        break missingId;
      }

      // The cast comes only after all five lookups pass, so a root of the wrong type that is also
      // missing a child reports the missing id rather than a ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new TrafficStatsBinding((ConstraintLayout) rootView, tvByteIn, tvByteInTitle,
          tvByteOut, tvByteOutTitle, vByteDivider, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
