/*
 * Gives typed access to the fragment_installed_apps_list layout. It has a CoordinatorLayout root
 * holding an app bar with a toolbar, a loading ProgressBar, a RecyclerView for the list, and an
 * apply-changes container with two text views. inflate creates the hierarchy without attaching it,
 * optionally adds it to the parent, and delegates to bind. bind checks seven child IDs in order.
 * It returns a binding only when all of them are found and otherwise throws a NullPointerException
 * naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InstalledAppsBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final ConstraintLayout btnApplyChanges;

    public final ProgressBar pbLoading;

    public final RecyclerView rvApps;

    public final Toolbar toolbar;

    public final AppCompatTextView tvApplyChangesVpnWarning;

    /**
     * Only the views with fields above can be reached from the binding. appbar and tvApplyChanges
     * must still be present for bind to succeed.
     */
    private InstalledAppsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appbar, @NonNull ConstraintLayout btnApplyChanges,
            @NonNull CoordinatorLayout rootView_, @NonNull ProgressBar pbLoading,
            @NonNull RecyclerView rvApps, @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView tvApplyChanges,
            @NonNull AppCompatTextView tvApplyChangesVpnWarning) {
        this.rootView = rootView;
        this.btnApplyChanges = btnApplyChanges;
        this.pbLoading = pbLoading;
        this.rvApps = rvApps;
        this.toolbar = toolbar;
        this.tvApplyChangesVpnWarning = tvApplyChangesVpnWarning;
    }

    @Override
  @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

  @NonNull
    public static InstalledAppsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root rather than the parent, which
        // is what bind casts to CoordinatorLayout.
        View root = inflater.inflate(R.layout.fragment_installed_apps_list, parent, false);
        if (attachToParent) {
            // This branch needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

  @NonNull
    public static InstalledAppsBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // If tvApplyChanges is absent, the five lookups before it pass, id is left at
        // R.id.tvApplyChanges, and the break skips the constructor call, so that name appears in
        // the error.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            // btnApplyChanges is a ConstraintLayout, not a Button. The ID must name a
            // ConstraintLayout in the layout, or this lookup throws.
            id = R.id.btnApplyChanges;
            ConstraintLayout btnApplyChanges = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyChanges == null) {
                break missingId;
            }

            // The cast sits after two lookups, so a non-CoordinatorLayout root throws
            // ClassCastException only once appbar and btnApplyChanges exist.
            CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

            id = R.id.pbLoading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.rvApps;
            RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
            if (rvApps == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvApplyChanges;
            // tvApplyChanges is required but not exposed. Of the two text views, the binding keeps
            // only tvApplyChangesVpnWarning.
            AppCompatTextView tvApplyChanges = ViewBindings.findChildViewById(rootView, id);
            if (tvApplyChanges == null) {
                break missingId;
            }

            id = R.id.tvApplyChangesVpnWarning;
            AppCompatTextView tvApplyChangesVpnWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvApplyChangesVpnWarning == null) {
                break missingId;
            }

            return new InstalledAppsBinding((CoordinatorLayout) rootView, appbar, btnApplyChanges,
                    rootView_, pbLoading, rvApps, toolbar, tvApplyChanges,
                    tvApplyChangesVpnWarning);
        }
        // The resource name, not the raw integer, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
