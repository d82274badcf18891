/*
 * Binds the upgrade-to-premium screen layout, rooted in a CoordinatorLayout. inflate builds it and
 * hands the root to bind, which looks up seventeen child views in a fixed order and passes them,
 * with the root, to the private constructor. Only six are kept as public fields: the
 * privacy-policy and terms texts, the purchase button, the product list, the toolbar and the price
 * text. The rest, such as the app bar, the title and the layout groups, must exist for binding to
 * succeed but are not exposed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import host.mate.vpn.R;

public final class UpgradeToPremiumBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as TextView, unlike btnPurchase, so the view with this id must be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final Button btnPurchase;

  @NonNull
  public final TextView btnTermsOfUse;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPriceAndPeriods;

  /**
   * Receives every looked-up view in bind's lookup order, plus the root twice (as rootView and as
   * root), but stores only rootView and the six public fields.
   */
  private UpgradeToPremiumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView btnPrivacyPolicy, @NonNull Button btnPurchase,
      @NonNull TextView btnTermsOfUse, @NonNull CoordinatorLayout root,
      @NonNull AppCompatImageView ivIcon, @NonNull RecyclerView rvProducts,
      @NonNull Toolbar toolbar, @NonNull TextView tvPriceAndPeriods,
      @NonNull TextView tvRecurringBilling, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout vgBottomContent, @NonNull LinearLayout vgPoint1,
      @NonNull LinearLayout vgPoint2, @NonNull LinearLayout vgPoint3, @NonNull LinearLayout vgPoint4,
      @NonNull LinearLayout vgPoints, @NonNull LinearLayout vgTermsAndPolicy) {
    this.rootView = rootView;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnPurchase = btnPurchase;
    this.btnTermsOfUse = btnTermsOfUse;
    this.rvProducts = rvProducts;
    this.toolbar = toolbar;
    this.tvPriceAndPeriods = tvPriceAndPeriods;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeToPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the CoordinatorLayout itself; addView
    // attaches it afterwards when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_upgrade_to_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeToPremiumBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can be reported by name.
    int id;
    missingId: {
      // The seventeen lookups run in a fixed order, and the first null ends the block with id
      // naming that view; a layout missing both toolbar and vgPoints reports only toolbar.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      TextView btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      // Typed as Button, so if the view with this id is some other kind of view, the assignment
      // throws ClassCastException rather than the missing-view exception.
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.btnTermsOfUse;
      TextView btnTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsOfUse == null) {
        break missingId;
      }

      // The root is cast partway through the lookups, so a root that is not a CoordinatorLayout
      // passes the first four checks and then throws ClassCastException before ivIcon is looked
      // up.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPriceAndPeriods;
      TextView tvPriceAndPeriods = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceAndPeriods == null) {
        break missingId;
      }

      id = R.id.tvRecurringBilling;
      TextView tvRecurringBilling = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurringBilling == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vgBottomContent;
      ConstraintLayout vgBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (vgBottomContent == null) {
        break missingId;
      }

      id = R.id.vgPoint1;
      LinearLayout vgPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (vgPoint1 == null) {
        break missingId;
      }

      id = R.id.vgPoint2;
      LinearLayout vgPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (vgPoint2 == null) {
        break missingId;
      }

      id = R.id.vgPoint3;
      LinearLayout vgPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (vgPoint3 == null) {
        break missingId;
      }

      id = R.id.vgPoint4;
      LinearLayout vgPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (vgPoint4 == null) {
        break missingId;
      }

      id = R.id.vgPoints;
      LinearLayout vgPoints = ViewBindings.findChildViewById(rootView, id);
      if (vgPoints == null) {
        break missingId;
      }

      id = R.id.vgTermsAndPolicy;
      LinearLayout vgTermsAndPolicy = ViewBindings.findChildViewById(rootView, id);
      if (vgTermsAndPolicy == null) {
        break missingId;
      }

      // rootView and root are the same CoordinatorLayout, passed once for each constructor slot.
      return new UpgradeToPremiumBinding((CoordinatorLayout) rootView, appbar, btnPrivacyPolicy,
          btnPurchase, btnTermsOfUse, root, ivIcon, rvProducts, toolbar, tvPriceAndPeriods,
          tvRecurringBilling, tvTitle, vgBottomContent, vgPoint1, vgPoint2, vgPoint3, vgPoint4,
          vgPoints, vgTermsAndPolicy);
    }
    // id still holds the view whose lookup failed, so the message gives that view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
