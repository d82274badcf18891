/*
 * Binds the browser fragment layout, whose kept views are a search button, a search input, a tab
 * strip and a pager. inflate creates the layout unattached and defers to bind. bind resolves the
 * children by id in a fixed order and throws a NullPointerException naming the first one it cannot
 * find. The root view is exposed through getRoot as a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BrowserFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView searchButton;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final TabLayout presetTabs;

  @NonNull
  public final ViewPager2 presetPager;

  private BrowserFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView searchButton, @NonNull ConstraintLayout clBrowser,
      @NonNull AppCompatEditText searchInput, @NonNull TabLayout presetTabs,
      @NonNull TextView descriptionText, @NonNull ViewPager2 presetPager) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.searchInput = searchInput;
    this.presetTabs = presetTabs;
    this.presetPager = presetPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params here, and attaching is decided
    // by the flag below.
    View root = inflater.inflate(R.layout.fragment_browser, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return BrowserFragmentBinding.bind(root);
  }

  @NonNull
  public static BrowserFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it still names the view whose lookup
    // returned null.
    missingId: {
      id = R.id.btnSearch;
      AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The root is cast after the search button check but before the remaining lookups. A root
      // that is not a ConstraintLayout therefore throws ClassCastException before the input, tabs,
      // description or pager are checked.
      ConstraintLayout clBrowser = (ConstraintLayout) rootView;

      id = R.id.etSearchInput;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.tlPresets;
      TabLayout presetTabs = ViewBindings.findChildViewById(rootView, id);
      if (presetTabs == null) {
        break missingId;
      }

      // tvDescription is required like the others, and its absence ends bind with its own name in
      // the message.
      id = R.id.tvDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.vpPresets;
      ViewPager2 presetPager = ViewBindings.findChildViewById(rootView, id);
      if (presetPager == null) {
        break missingId;
      }

      // The single cast root is passed as both the root and the layout argument.
      return new BrowserFragmentBinding(clBrowser, searchButton, clBrowser, searchInput, presetTabs,
          descriptionText, presetPager);
    }
    // The message carries the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
