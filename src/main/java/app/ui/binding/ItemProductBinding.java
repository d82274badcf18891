/*
 * Wraps one inflated item_product card. inflate inflates it unattached and optionally adds it to
 * the parent. bind looks up tvPrice, tvPromotionalText and tvTitle in that order and stops at the
 * first absent one. ProductsAdapter's onCreateViewHolder calls inflate with attachToParent false,
 * since RecyclerView adds item views itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import host.mate.vpn.R;

/**
 * Binds item_product: one product card of the premium screen with its title, price and
 * promotional text.
 */
public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPromotionalText;

  @NonNull
  public final TextView tvTitle;

  private ItemProductBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrice,
      @NonNull TextView tvPromotionalText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvPrice = tvPrice;
    this.tvPromotionalText = tvPromotionalText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the card's root layout attributes be turned into
    // the parent's LayoutParams type.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can be reported by name.
    int id;
    // Lookups run as price, promotional text, then title, so when several are absent the error
    // names only the first of them.
    missingId: {
      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPromotionalText;
      TextView tvPromotionalText = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionalText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and any other root type throws ClassCastException.
      return new ItemProductBinding((LinearLayout) rootView, tvPrice, tvPromotionalText, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
