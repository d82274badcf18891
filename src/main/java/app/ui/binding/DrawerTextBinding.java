/*
 * Binds a drawer row with a divider, an icon, a title and a body text. inflate adds the layout's
 * views into the required parent and binds that parent, so the parent acts as the root. bind
 * resolves four ids in order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

public final class DrawerTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView titleText;

  private DrawerTextBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull AppCompatImageView icon, @NonNull TextView bodyText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.bodyText = bodyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is the view that was given to bind, which after inflate is the caller's container.
    return rootView;
  }

  @NonNull
  public static DrawerTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before the layout is inflated.
    Objects.requireNonNull(parent, "parent");
    // Attaching into parent is what lets bind find these children by searching parent.
    inflater.inflate(R.layout.view_drawer_text, parent);
    return DrawerTextBinding.bind(parent);
  }

  @NonNull
  public static DrawerTextBinding bind(@NonNull View rootView) {
    int id;
    // Each id is saved before its lookup, so the exception below names the exact view that was
    // absent.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The body text is found under the tvText id, while the title uses tvTitle.
      id = R.id.tvText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no type requirement on the root.
      return new DrawerTextBinding(rootView, divider, icon, bodyText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
