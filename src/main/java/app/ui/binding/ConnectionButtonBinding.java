/*
 * Collects the ten child views of a connection button and exposes them as final fields: two state
 * icons, three dots, three layered status backgrounds, a status label and a window background.
 * Unlike the dialog and fragment bindings, inflate always adds the layout's views straight into
 * the given parent and then binds that parent, so the parent itself becomes the root. bind walks
 * the ids in a fixed order and throws a NullPointerException naming the first view it cannot find.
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

public final class ConnectionButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView connectedIcon;

  @NonNull
  public final AppCompatImageView disconnectedIcon;

  @NonNull
  public final AppCompatImageView ivDotCenter;

  @NonNull
  public final AppCompatImageView ivDotEnd;

  @NonNull
  public final AppCompatImageView ivDotStart;

  @NonNull
  public final View statusBackground;

  @NonNull
  public final View statusBackgroundShadow;

  @NonNull
  public final View statusBackgroundSubstrate;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final View windowBackground;

  /**
   * Arguments follow bind's lookup order, and the short parameter names are stored into the ivDot*
   * and tvStatus fields.
   */
  private ConnectionButtonBinding(@NonNull View rootView,
      @NonNull AppCompatImageView connectedIcon, @NonNull AppCompatImageView disconnectedIcon,
      @NonNull AppCompatImageView dotCenter, @NonNull AppCompatImageView dotEnd,
      @NonNull AppCompatImageView dotStart, @NonNull View statusBackground,
      @NonNull View statusBackgroundShadow, @NonNull View statusBackgroundSubstrate,
      @NonNull TextView statusText, @NonNull View windowBackground) {
    this.rootView = rootView;
    this.connectedIcon = connectedIcon;
    this.disconnectedIcon = disconnectedIcon;
    this.ivDotCenter = dotCenter;
    this.ivDotEnd = dotEnd;
    this.ivDotStart = dotStart;
    this.statusBackground = statusBackground;
    this.statusBackgroundShadow = statusBackgroundShadow;
    this.statusBackgroundSubstrate = statusBackgroundSubstrate;
    this.tvStatus = statusText;
    this.windowBackground = windowBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view that was passed to bind; after inflate, that is the caller's parent, not a
    // newly created view.
    return rootView;
  }

  @NonNull
  public static ConnectionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checking parent first makes a null parent fail with the message "parent" before the inflater
    // is reached.
    Objects.requireNonNull(parent, "parent");
    // Given a non-null root, this two-argument inflate attaches the layout to parent, so binding
    // parent finds the newly added children.
    inflater.inflate(R.layout.view_connection_button, parent);
    return ConnectionButtonBinding.bind(parent);
  }

  @NonNull
  public static ConnectionButtonBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, breaking out leaves it set to the first id in
    // this sequence that was not found.
    missingId: {
      id = R.id.ivConnectedIcon;
      AppCompatImageView connectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectedIcon == null) {
        break missingId;
      }

      id = R.id.ivDisconnectedIcon;
      AppCompatImageView disconnectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (disconnectedIcon == null) {
        break missingId;
      }

      id = R.id.ivDotCenter;
      AppCompatImageView dotCenter = ViewBindings.findChildViewById(rootView, id);
      if (dotCenter == null) {
        break missingId;
      }

      id = R.id.ivDotEnd;
      AppCompatImageView dotEnd = ViewBindings.findChildViewById(rootView, id);
      if (dotEnd == null) {
        break missingId;
      }

      id = R.id.ivDotStart;
      AppCompatImageView dotStart = ViewBindings.findChildViewById(rootView, id);
      if (dotStart == null) {
        break missingId;
      }

      // The three status backgrounds and windowBackground are typed as plain View, so any view
      // class at these ids passes the lookup.
      id = R.id.statusBackground;
      View statusBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBackground == null) {
        break missingId;
      }

      id = R.id.statusBackgroundShadow;
      View statusBackgroundShadow = ViewBindings.findChildViewById(rootView, id);
      if (statusBackgroundShadow == null) {
        break missingId;
      }

      id = R.id.statusBackgroundSubstrate;
      View statusBackgroundSubstrate = ViewBindings.findChildViewById(rootView, id);
      if (statusBackgroundSubstrate == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.windowBackground;
      View windowBackground = ViewBindings.findChildViewById(rootView, id);
      if (windowBackground == null) {
        break missingId;
      }

      // No cast is done here, so rootView may be any View type, including whatever parent inflate
      // was given.
      return new ConnectionButtonBinding(rootView, connectedIcon, disconnectedIcon, dotCenter,
          dotEnd, dotStart, statusBackground, statusBackgroundShadow, statusBackgroundSubstrate,
          statusText, windowBackground);
    }
    // The missing id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
