/*
 * Gives typed handles to one server row of the item_server_item layout. inflate creates the row
 * and hands its root to bind. bind looks up the description, icon, lock icon, selector and title
 * in that order. It builds the binding only when all five are found; otherwise it throws, naming
 * the first missing view. The views are held in final fields, so a row can be rebound to new data
 * without new lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import host.mate.vpn.R;

/**
 * Binds item_server_item: one server row; the root is the clickable row.
 */
public final class ItemServerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView selector;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only caller and every field it sets is already known to be non-null.
   */
  private ItemServerItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivLock,
      @NonNull AppCompatImageView selector, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.ivIcon = ivIcon;
    this.ivLock = ivLock;
    this.selector = selector;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root only on request. When attachToParent is true,
   * parent must be non-null.
   */
  @NonNull
  public static ItemServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching is done
    // separately below, and only when requested.
    View root = inflater.inflate(R.layout.item_server_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can be reported by name.
    int id;
    // The lookups share one id variable. A null result breaks out here with id naming the view
    // that was not found.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivLock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      // ivIcon, ivLock and selector are all AppCompatImageView, so the compiler cannot catch the
      // wrong id being used in one of these lookups.
      id = R.id.selector;
      AppCompatImageView selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after the five lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new ItemServerItemBinding((ConstraintLayout) rootView, description, ivIcon, ivLock,
          selector, title);
    }
    // Example: if ivLock is absent, description and ivIcon were found, selector and title are
    // never searched, and the message ends in id/ivLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
