/*
 * Binds view_reward_item_small, a LinearLayoutCompat root with a selector image and a title text.
 * inflate creates it detached, adds it to the parent only when asked, then calls bind. bind
 * returns a binding when both children exist and otherwise throws a NullPointerException naming
 * the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import host.mate.vpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RewardItemSmallBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final AppCompatImageView ivSelector;

    public final AppCompatTextView tvTitle;

    private RewardItemSmallBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView ivSelector, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivSelector = ivSelector;
        this.tvTitle = tvTitle;
    }

    @Override
  @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

  @NonNull
    public static RewardItemSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so layout parameters come from it, but the item is not attached at
        // inflation time. That keeps the returned view the item's own root.
        View root = inflater.inflate(R.layout.view_reward_item_small, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

  @NonNull
    public static RewardItemSmallBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // Lookups run in order and stop at the first miss. If ivSelector is missing, id is
        // R.id.ivSelector and tvTitle is never looked up.
        missingId: {
            id = R.id.ivSelector;
            AppCompatImageView ivSelector = ViewBindings.findChildViewById(rootView, id);
            if (ivSelector == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast runs only when both children were found. A root of another type then throws
            // ClassCastException instead of the missing-view error.
            return new RewardItemSmallBinding((LinearLayoutCompat) rootView, ivSelector, tvTitle);
        }
        // The message carries the ID's package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
