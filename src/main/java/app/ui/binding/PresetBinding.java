/*
 * Binds the fragment_preset layout, whose root is a FrameLayout, exposing its RecyclerView of web
 * pages and an explicit-content TextView. inflate creates the view detached, optionally adds it to
 * the parent, and passes it to bind, which requires both children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PresetBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final RecyclerView rvWebPages;

    public final TextView tvExplicitContent;

    private PresetBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvWebPages,
            @NonNull TextView tvExplicitContent) {
        this.rootView = rootView;
        this.rvWebPages = rvWebPages;
        this.tvExplicitContent = tvExplicitContent;
    }

    @Override
  @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

  @NonNull
    public static PresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, the returned view is the layout root, which bind then casts to
        // FrameLayout. parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

  @NonNull
    public static PresetBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // If tvExplicitContent is missing, id is R.id.tvExplicitContent when the break skips the
        // return, so that name appears in the error.
        missingId: {
            id = R.id.rvWebPages;
            RecyclerView rvWebPages = ViewBindings.findChildViewById(rootView, id);
            if (rvWebPages == null) {
                break missingId;
            }

            id = R.id.tvExplicitContent;
            TextView tvExplicitContent = ViewBindings.findChildViewById(rootView, id);
            if (tvExplicitContent == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed. A root that is not a FrameLayout
            // throws ClassCastException here, not the missing-view error.
            return new PresetBinding((FrameLayout) rootView, rvWebPages, tvExplicitContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
