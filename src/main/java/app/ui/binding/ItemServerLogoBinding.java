/*
 * Gives typed access to the item_server_logo layout, whose root is one AppCompatImageView.
 * inflate() builds the view and passes it to bind(), which casts and wraps it; getRoot() returns
 * that same image view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import host.mate.vpn.R;

/**
 * Binds item_server_logo: the list footer, a single image that is the root.
 */
public final class ItemServerLogoBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private ItemServerLogoBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so the returned root is the layout's
    // own view. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_server_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerLogoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type fails this cast.
    return new ItemServerLogoBinding((AppCompatImageView) rootView);
  }
}
