/*
 * Holds typed references to the views of the fragment_drawer layout, whose root is a LinearLayout.
 * Callers either inflate the layout through inflate, which creates the hierarchy, optionally adds
 * it to a parent and then calls bind, or pass an existing view to bind directly. bind resolves
 * fourteen child IDs in a fixed order and builds an instance only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first absent ID. Every field is final and
 * is set once in the private constructor, so a binding never changes after it is built.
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

import host.mate.vpn.R;
import host.mate.vpn.ui.view.drawer.DrawerButtonView;
import host.mate.vpn.ui.view.drawer.DrawerSwitchView;
import host.mate.vpn.ui.view.drawer.DrawerTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DrawerBinding implements ViewBinding {
    /**
     * This is the same object that bind received, cast to LinearLayout, and getRoot returns it.
     */
    private final LinearLayout rootView;

    public final DrawerButtonView dbvRateUs;

    public final DrawerButtonView dbvReferral;

    public final DrawerButtonView dbvRestorePurchase;

    public final DrawerButtonView dbvSubscription;

    public final DrawerButtonView dbvSupport;

    public final DrawerButtonView dbvTermsOfUse;

    public final DrawerButtonView dbvWhitelist;

    public final DrawerTextView divUserId;

    public final DrawerTextView divUserPackage;

    public final DrawerButtonView dvbPrivacyPolicy;

    public final TextView tvVersion;

    /**
     * Only the views held in fields above can be reached from the binding. btnDebug,
     * dbvProtocolSettings and dsvKillSwitch must still exist for bind to succeed.
     */
    private DrawerBinding(@NonNull LinearLayout rootView, @NonNull Button btnDebug,
            @NonNull LinearLayout rootView_,
            @NonNull DrawerButtonView dbvProtocolSettings, @NonNull DrawerButtonView dbvRateUs,
            @NonNull DrawerButtonView dbvReferral, @NonNull DrawerButtonView dbvRestorePurchase,
            @NonNull DrawerButtonView dbvSubscription, @NonNull DrawerButtonView dbvSupport,
            @NonNull DrawerButtonView dbvTermsOfUse, @NonNull DrawerButtonView dbvWhitelist,
            @NonNull DrawerTextView divUserId, @NonNull DrawerTextView divUserPackage,
            @NonNull DrawerSwitchView dsvKillSwitch, @NonNull DrawerButtonView dvbPrivacyPolicy,
            @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.dbvRateUs = dbvRateUs;
        this.dbvReferral = dbvReferral;
        this.dbvRestorePurchase = dbvRestorePurchase;
        this.dbvSubscription = dbvSubscription;
        this.dbvSupport = dbvSupport;
        this.dbvTermsOfUse = dbvTermsOfUse;
        this.dbvWhitelist = dbvWhitelist;
        this.divUserId = divUserId;
        this.divUserPackage = divUserPackage;
        this.dvbPrivacyPolicy = dvbPrivacyPolicy;
        this.tvVersion = tvVersion;
    }

    @Override
  @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

  @NonNull
    public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root rather than the parent,
        // and bind searches under the right view. The parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_drawer, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null here.
            parent.addView(root);
        }
        // bind runs after the view is added, so a missing child throws while the view is already
        // in parent.
        return bind(root);
    }

  @NonNull
    public static DrawerBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks out of this labeled block and skips the return, with id still
        // holding the ID just tried. For example, if dbvSupport is absent, the six lookups before
        // it succeed, id equals R.id.dbvSupport, and the error names that resource.
        missingId: {
            id = R.id.btnDebug;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself. The assignment assumes the view under this ID is a Button or a subclass of
            // it.
            Button btnDebug = ViewBindings.findChildViewById(rootView, id);
            if (btnDebug == null) {
                break missingId;
            }

            // The root is cast after the first lookup, so a root that is not a LinearLayout fails
            // with ClassCastException only once btnDebug has been found.
            LinearLayout rootView_ = (LinearLayout) rootView;

            id = R.id.dbvProtocolSettings;
            DrawerButtonView dbvProtocolSettings = ViewBindings.findChildViewById(rootView, id);
            if (dbvProtocolSettings == null) {
                break missingId;
            }

            id = R.id.dbvRateUs;
            DrawerButtonView dbvRateUs = ViewBindings.findChildViewById(rootView, id);
            if (dbvRateUs == null) {
                break missingId;
            }

            id = R.id.dbvReferral;
            DrawerButtonView dbvReferral = ViewBindings.findChildViewById(rootView, id);
            if (dbvReferral == null) {
                break missingId;
            }

            id = R.id.dbvRestorePurchase;
            DrawerButtonView dbvRestorePurchase = ViewBindings.findChildViewById(rootView, id);
            if (dbvRestorePurchase == null) {
                break missingId;
            }

            id = R.id.dbvSubscription;
            DrawerButtonView dbvSubscription = ViewBindings.findChildViewById(rootView, id);
            if (dbvSubscription == null) {
                break missingId;
            }

            id = R.id.dbvSupport;
            DrawerButtonView dbvSupport = ViewBindings.findChildViewById(rootView, id);
            if (dbvSupport == null) {
                break missingId;
            }

            id = R.id.dbvTermsOfUse;
            DrawerButtonView dbvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
            if (dbvTermsOfUse == null) {
                break missingId;
            }

            id = R.id.dbvWhitelist;
            DrawerButtonView dbvWhitelist = ViewBindings.findChildViewById(rootView, id);
            if (dbvWhitelist == null) {
                break missingId;
            }

            id = R.id.divUserId;
            DrawerTextView divUserId = ViewBindings.findChildViewById(rootView, id);
            if (divUserId == null) {
                break missingId;
            }

            id = R.id.divUserPackage;
            DrawerTextView divUserPackage = ViewBindings.findChildViewById(rootView, id);
            if (divUserPackage == null) {
                break missingId;
            }

            id = R.id.dsvKillSwitch;
            // dsvKillSwitch has no field, but it must be present, or binding fails with its ID in
            // the message.
            DrawerSwitchView dsvKillSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dsvKillSwitch == null) {
                break missingId;
            }

            id = R.id.dvbPrivacyPolicy;
            DrawerButtonView dvbPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (dvbPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // rootView_ is passed twice: once as the stored root and once in the constructor's
            // second root slot. Both refer to the same view.
            return new DrawerBinding(rootView_, btnDebug, rootView_, dbvProtocolSettings,
                    dbvRateUs, dbvReferral, dbvRestorePurchase, dbvSubscription, dbvSupport,
                    dbvTermsOfUse, dbvWhitelist, divUserId, divUserPackage, dsvKillSwitch,
                    dvbPrivacyPolicy, tvVersion);
        }
        // getResourceName gives the package:type/entry form, so the message shows the ID by name
        // rather than by its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, and the caller never receives a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
