/*
 * Binds a drawer row that has a divider, an icon, a SwitchCompat toggle and a title. inflate
 * always places the layout's views into the non-null parent and binds that parent as the root.
 * bind then requires the four ids in a fixed order and throws a NullPointerException naming the
 * first one that cannot be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

public final class DrawerSwitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final SwitchCompat switchButton;

  @NonNull
  public final TextView titleText;

  private DrawerSwitchBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull AppCompatImageView icon, @NonNull SwitchCompat switchButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.switchButton = switchButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the container handed to bind, which after inflate is the caller's parent.
    return rootView;
  }

  @NonNull
  public static DrawerSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument form attaches to parent whenever parent is non-null, which the check above
    // guarantees.
    inflater.inflate(R.layout.view_drawer_switch, parent);
    return DrawerSwitchBinding.bind(parent);
  }

  @NonNull
  public static DrawerSwitchBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so on a break it identifies the missing view for the message.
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

      id = R.id.switchButton;
      // The view at this id must be a SwitchCompat, because the lookup result is assigned to that
      // type.
      SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // No cast is applied to rootView, so the root can be any view class.
      return new DrawerSwitchBinding(rootView, divider, icon, switchButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
