/*
 * Holds typed references to the onboarding layout's views, so callers use fields instead of id
 * lookups. Either inflate builds the view tree and hands it to bind. bind looks up each required
 * view under the root and fails with the missing view's resource name if any is absent. Otherwise
 * it builds the binding, whose fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import host.mate.vpn.R;

/**
 * Binds activity_onboarding: the pages and their dots, the buttons, the price line, the
 * privacy / terms links and the loading cover (container).
 */
public final class ActivityOnboardingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnContinueWithBasic;

  @NonNull
  public final AppCompatImageView btnDismiss;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DotsIndicator dots;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView priceAndPeriods;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final LinearLayout termsAndPolicy;

  @NonNull
  public final TextView termsOfUse;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnContinueWithBasic, @NonNull AppCompatImageView btnDismiss,
      @NonNull FrameLayout container, @NonNull DotsIndicator dots, @NonNull Button next,
      @NonNull TextView priceAndPeriods, @NonNull TextView privacyPolicy,
      @NonNull LinearLayout termsAndPolicy, @NonNull TextView termsOfUse,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnContinueWithBasic = btnContinueWithBasic;
    this.btnDismiss = btnDismiss;
    this.container = container;
    this.dots = dots;
    this.next = next;
    this.priceAndPeriods = priceAndPeriods;
    this.privacyPolicy = privacyPolicy;
    this.termsAndPolicy = termsAndPolicy;
    this.termsOfUse = termsOfUse;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no parent layout params and stays unattached.
   */
  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root only on request. When attachToParent is true,
   * parent must be non-null.
   */
  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still given for layout params even when not attaching. Passing false keeps the
    // inflater from adding the view itself.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out with id set to the missing view and skips the
    // constructor. Breaking out is the only way to reach the code after the block.
    missingId: {
      // Lookups run in field order, so when several views are missing the error names the first.
      // For example, with both container and dots absent, the error reports container.
      id = R.id.btnContinueWithBasic;
      TextView btnContinueWithBasic = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueWithBasic == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      AppCompatImageView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dots;
      // The library indicator view is found the same way as the platform views.
      DotsIndicator dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.priceAndPeriods;
      TextView priceAndPeriods = ViewBindings.findChildViewById(rootView, id);
      if (priceAndPeriods == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.termsAndPolicy;
      LinearLayout termsAndPolicy = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPolicy == null) {
        break missingId;
      }

      id = R.id.termsOfUse;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a ConstraintLayout fails here with
      // ClassCastException after all lookups have passed.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, btnContinueWithBasic,
          btnDismiss, container, dots, next, priceAndPeriods, privacyPolicy, termsAndPolicy,
          termsOfUse, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends here, so bind never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
