/*
 * Wraps the fragment_navigation layout, a CoordinatorLayout root with an app bar, a container, a
 * toolbar, bottom navigation and a ViewPager2. inflate builds the hierarchy detached, optionally
 * attaches it, then calls bind. bind resolves five IDs in order and throws a NullPointerException
 * naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.fragment_navigation. Besides the root, only bottomNavigation, toolbar and
 * pager (vpPages) are exposed.
 */
public final class NavigationBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final BottomNavigationView bottomNavigation;

    public final Toolbar toolbar;

    /**
     * This view is found under R.id.vpPages, so the field name differs from the layout ID.
     */
    public final ViewPager2 pager;

    /**
     * bind requires appbar and container but gives them no field, and vpPages is stored as pager.
     */
    private NavigationBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull BottomNavigationView bottomNavigation, @NonNull ConstraintLayout container,
            @NonNull CoordinatorLayout rootView_, @NonNull Toolbar toolbar,
            @NonNull ViewPager2 vpPages) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.toolbar = toolbar;
        this.pager = vpPages;
    }

    @Override
  @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

  @NonNull
    public static NavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind expects. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

  @NonNull
    public static NavigationBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // If container is missing, appbar and bottomNavigation pass, id stays at R.id.container,
        // and the error names that resource.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.bottomNavigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The root is cast only after three lookups succeed, so a root of the wrong type
            // surfaces as ClassCastException at this point.
            CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.vpPages;
            ViewPager2 vpPages = ViewBindings.findChildViewById(rootView, id);
            if (vpPages == null) {
                break missingId;
            }

            return new NavigationBinding((CoordinatorLayout) rootView, appbar, bottomNavigation,
                    container, rootView_, toolbar, vpPages);
        }
        // The failing ID is turned into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
