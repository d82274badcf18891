/*
 * Binds the fragment_servers layout, a CoordinatorLayout root with an app bar, a toolbar, a
 * RecyclerView of servers, and a FrameLayout used as an ad container. inflate builds it detached,
 * optionally attaches it, and calls bind. bind resolves four IDs in order and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ServersBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * This view is found under R.id.adView, not an ID matching the field name, so renaming the ID
     * in the layout breaks this lookup.
     */
    public final FrameLayout adContainer;

    public final RecyclerView rvServers;

    public final Toolbar toolbar;

    /**
     * Only adContainer, rvServers and toolbar get fields. appbar must still exist for bind to
     * succeed.
     */
    private ServersBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout rootView_,
            @NonNull RecyclerView rvServers, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.rvServers = rvServers;
        this.toolbar = toolbar;
    }

    @Override
  @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

  @NonNull
    public static ServersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root that bind casts. parent must be
        // non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_servers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

  @NonNull
    public static ServersBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // If rvServers is absent, adView and appbar pass, id holds R.id.rvServers, and the error
        // message names that resource.
        missingId: {
            id = R.id.adView;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            // The cast follows two lookups, so a root of another type fails with
            // ClassCastException only after adView and appbar are found.
            CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

            id = R.id.rvServers;
            RecyclerView rvServers = ViewBindings.findChildViewById(rootView, id);
            if (rvServers == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ServersBinding((CoordinatorLayout) rootView, adContainer, appbar, rootView_,
                    rvServers, toolbar);
        }
        // The failing ID is resolved to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
