/*
 * Wraps the inflated activity_main view tree in typed references. inflate always inflates without
 * attaching, adds the root to the parent itself only when asked, and then passes the root to bind.
 * bind looks up each required child by id and fails with the resource name of the first one
 * missing. The binding only stores views and holds no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import host.mate.vpn.R;

/**
 * Binds activity_main. The root is the DrawerLayout, kept also as drawer; container takes the
 * screens, loader covers them while loading, drawerFragment is the drawer pane.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final FragmentContainerView drawerFragment;

  @NonNull
  public final FrameLayout loader;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout container,
      @NonNull DrawerLayout drawer, @NonNull FragmentContainerView drawerFragment,
      @NonNull FrameLayout loader) {
    this.rootView = rootView;
    this.container = container;
    this.drawer = drawer;
    this.drawerFragment = drawerFragment;
    this.loader = loader;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root comes back detached and is never added to anything
    // here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and a null parent would throw here, so a
      // caller that asks to attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root itself serves as drawer, so no lookup is needed, but this cast throws
      // ClassCastException when the layout root is not a DrawerLayout.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.drawerFragment;
      FragmentContainerView drawerFragment = ViewBindings.findChildViewById(rootView, id);
      if (drawerFragment == null) {
        break missingId;
      }

      id = R.id.loader;
      FrameLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, container, drawer, drawerFragment,
          loader);
    }
    // This is reached only through a break, with id still holding the lookup that failed; for
    // example, it is R.id.loader when only the loader is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
