/*
 * Binds the fragment_in_app_browser layout, rooted at a CoordinatorLayout, to typed fields. The
 * fields cover its app bar, toolbar, search input with clear button, progress indicator, web view,
 * and two frame layouts named for video and non-video content. inflate creates the hierarchy
 * detached, optionally adds it to the parent, then hands it to bind. bind looks up eight child IDs
 * in order and either builds the binding or throws a NullPointerException naming the first missing
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import host.mate.vpn.R;
import host.mate.vpn.utils.webview.VideoEnabledWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InAppBrowserBinding implements ViewBinding {
    /**
     * This is the CoordinatorLayout cast from the view given to bind, and getRoot exposes it.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appbar;

    public final AppCompatImageView btnClearInput;

    public final AppCompatEditText etSearchInput;

    public final FrameLayout nonVideoLayout;

    public final LinearProgressIndicator progressBar;

    public final Toolbar toolbar;

    public final FrameLayout videoLayout;

    public final VideoEnabledWebView webView;

    /**
     * In the only call, from bind, rootView_ is the same object as rootView, and only rootView is
     * stored.
     */
    private InAppBrowserBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull AppCompatImageView btnClearInput, @NonNull CoordinatorLayout rootView_,
            @NonNull AppCompatEditText etSearchInput, @NonNull FrameLayout nonVideoLayout,
            @NonNull LinearProgressIndicator progressBar, @NonNull Toolbar toolbar,
            @NonNull FrameLayout videoLayout, @NonNull VideoEnabledWebView webView) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.btnClearInput = btnClearInput;
        this.etSearchInput = etSearchInput;
        this.nonVideoLayout = nonVideoLayout;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.videoLayout = videoLayout;
        this.webView = webView;
    }

    @Override
  @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

  @NonNull
    public static InAppBrowserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root itself. With true it would
        // return the parent, and bind would look for children and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_in_app_browser, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

  @NonNull
    public static InAppBrowserBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // A failed lookup leaves id at the ID just tried and jumps past the return. In a layout
        // without progressBar, appbar, btnClearInput, etSearchInput and nonVideoLayout are found
        // first, id ends at R.id.progressBar, and the error names that resource.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.btnClearInput;
            AppCompatImageView btnClearInput = ViewBindings.findChildViewById(rootView, id);
            if (btnClearInput == null) {
                break missingId;
            }

            // The root is cast between lookups, so a root of another type throws
            // ClassCastException only after appbar and btnClearInput are found.
            CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

            id = R.id.etSearchInput;
            AppCompatEditText etSearchInput = ViewBindings.findChildViewById(rootView, id);
            if (etSearchInput == null) {
                break missingId;
            }

            id = R.id.nonVideoLayout;
            FrameLayout nonVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (nonVideoLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.videoLayout;
            FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }

            id = R.id.webView;
            // Each lookup assumes the layout declares that exact type, or a subclass, under the ID.
            // A different type throws ClassCastException instead of the missing-view error.
            VideoEnabledWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast again here and also passed as rootView_, so both constructor
            // arguments are the same view.
            return new InAppBrowserBinding((CoordinatorLayout) rootView, appbar, btnClearInput,
                    rootView_, etSearchInput, nonVideoLayout, progressBar, toolbar, videoLayout,
                    webView);
        }
        // The integer ID is resolved to its package:type/entry name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
