/*
 * Binds a drawer row made of a divider, an icon, a trailing arrow icon and a title. inflate puts
 * the layout's views directly into the required parent and then binds that parent, so the
 * binding's root is the caller's container. bind checks the four ids in order and throws a
 * NullPointerException naming the first one that is absent.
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

public final class DrawerButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView titleText;

  private DrawerButtonBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull AppCompatImageView arrowIcon, @NonNull AppCompatImageView icon,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.arrowIcon = arrowIcon;
    this.icon = icon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate, this is the parent that was passed in, not a separate row view.
    return rootView;
  }

  @NonNull
  public static DrawerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this overload attaches the inflated views to it, so the following
    // bind searches parent for them.
    inflater.inflate(R.layout.view_drawer_button, parent);
    return DrawerButtonBinding.bind(parent);
  }

  @NonNull
  public static DrawerButtonBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break carries the missing view's id down to the
    // exception.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View that contains these four ids can be bound.
      return new DrawerButtonBinding(rootView, divider, arrowIcon, icon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
