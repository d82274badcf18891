/*
 * Binds the connection screen layout: the connect button, a background overlay, the server card
 * with its icon and name, header and trial containers, and six included sub-layouts that each get
 * their own binding object. inflate creates the layout unattached and passes it to bind, which
 * looks up every id in a fixed order. For an included layout, bind first finds the container view
 * and then hands it to that sub-binding's bind, so a nested binding is built only once its
 * container exists. An absent container or view at this level ends with a NullPointerException
 * naming its id, and the finished object never changes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import host.mate.vpn.R;
import host.mate.vpn.ui.view.ConnectionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConnectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConnectionButton connectionButton;

  @NonNull
  public final AppCompatImageView backgroundOverlay;

  @NonNull
  public final AppCompatImageView serverIcon;

  @NonNull
  public final FrameLayout trialBannerView;

  @NonNull
  public final FrameLayout trialView;

  @NonNull
  public final TextView serverNameText;

  @NonNull
  public final CardView serverCard;

  /**
   * The six sub-binding fields wrap included layouts, and each is filled only after its container
   * lookup has returned a non-null view.
   */
  @NonNull
  public final TaskGoPremiumBinding goPremiumLayout;

  @NonNull
  public final TaskRateAppBinding rateAppLayout;

  @NonNull
  public final TaskShareAppBinding shareAppLayout;

  @NonNull
  public final StatusBinding statusLayout;

  @NonNull
  public final TrafficStatsBinding trafficLayout;

  @NonNull
  public final VpnTrialBinding trialTimerLayout;

  @NonNull
  public final FrameLayout headerContainer;

  /**
   * Parameter order follows bind's lookup sequence, with the nested bindings between the icons and
   * the plain containers.
   */
  private ConnectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConnectionButton connectionButton, @NonNull AppCompatImageView backgroundOverlay,
      @NonNull AppCompatImageView serverIcon, @NonNull TaskGoPremiumBinding goPremiumLayout,
      @NonNull TaskRateAppBinding rateAppLayout,
      @NonNull TaskShareAppBinding shareAppLayout, @NonNull StatusBinding statusLayout,
      @NonNull TrafficStatsBinding trafficLayout, @NonNull VpnTrialBinding trialTimerLayout,
      @NonNull FrameLayout trialBannerView, @NonNull FrameLayout trialView,
      @NonNull TextView serverNameText, @NonNull FrameLayout headerContainer,
      @NonNull CardView serverCard) {
    this.rootView = rootView;
    this.connectionButton = connectionButton;
    this.backgroundOverlay = backgroundOverlay;
    this.serverIcon = serverIcon;
    this.goPremiumLayout = goPremiumLayout;
    this.rateAppLayout = rateAppLayout;
    this.shareAppLayout = shareAppLayout;
    this.statusLayout = statusLayout;
    this.trafficLayout = trafficLayout;
    this.trialTimerLayout = trialTimerLayout;
    this.trialBannerView = trialBannerView;
    this.trialView = trialView;
    this.serverNameText = serverNameText;
    this.headerContainer = headerContainer;
    this.serverCard = serverCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only for layout params, and whether to attach is left to the flag.
    View root = inflater.inflate(R.layout.fragment_connection, parent, false);
    // attachToParent set to true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return ConnectionFragmentBinding.bind(root);
  }

  @NonNull
  public static ConnectionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id pointing at the missing view in this
    // layout.
    missingId: {
      id = R.id.btnConnection;
      ConnectionButton connectionButton = ViewBindings.findChildViewById(rootView, id);
      if (connectionButton == null) {
        break missingId;
      }

      id = R.id.ivBackgroundOverlay;
      AppCompatImageView backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.ivServerIcon;
      AppCompatImageView serverIcon = ViewBindings.findChildViewById(rootView, id);
      if (serverIcon == null) {
        break missingId;
      }

      // A null container breaks out with this level's id. Any exception thrown by the nested bind
      // propagates out of this method unchanged instead of reaching the message below.
      id = R.id.layoutGoPremium;
      View layoutGoPremium = ViewBindings.findChildViewById(rootView, id);
      TaskGoPremiumBinding goPremiumLayout;
      if (layoutGoPremium != null) {
        goPremiumLayout = TaskGoPremiumBinding.bind(layoutGoPremium);
      } else {
        break missingId;
      }

      // The rate-app, share-app, status, traffic and trial-timer sub-layouts follow the same
      // pattern: find the container, then bind it.
      id = R.id.layoutRateApp;
      View layoutRateApp = ViewBindings.findChildViewById(rootView, id);
      TaskRateAppBinding rateAppLayout;
      if (layoutRateApp != null) {
        rateAppLayout = TaskRateAppBinding.bind(layoutRateApp);
      } else {
        break missingId;
      }

      id = R.id.layoutShareApp;
      View layoutShareApp = ViewBindings.findChildViewById(rootView, id);
      TaskShareAppBinding shareAppLayout;
      if (layoutShareApp != null) {
        shareAppLayout = TaskShareAppBinding.bind(layoutShareApp);
      } else {
        break missingId;
      }

      id = R.id.layoutStatus;
      View layoutStatus = ViewBindings.findChildViewById(rootView, id);
      StatusBinding statusLayout;
      if (layoutStatus != null) {
        statusLayout = StatusBinding.bind(layoutStatus);
      } else {
        break missingId;
      }

      id = R.id.layoutTraffic;
      View layoutTraffic = ViewBindings.findChildViewById(rootView, id);
      TrafficStatsBinding trafficLayout;
      if (layoutTraffic != null) {
        trafficLayout = TrafficStatsBinding.bind(layoutTraffic);
      } else {
        break missingId;
      }

      id = R.id.layoutTrialTimer;
      View layoutTrialTimer = ViewBindings.findChildViewById(rootView, id);
      VpnTrialBinding trialTimerLayout;
      if (layoutTrialTimer != null) {
        trialTimerLayout = VpnTrialBinding.bind(layoutTrialTimer);
      } else {
        break missingId;
      }

      // The plain containers and views are checked only after all six nested bindings were built.
      id = R.id.trialBannerView;
      FrameLayout trialBannerView = ViewBindings.findChildViewById(rootView, id);
      if (trialBannerView == null) {
        break missingId;
      }

      id = R.id.trialView;
      FrameLayout trialView = ViewBindings.findChildViewById(rootView, id);
      if (trialView == null) {
        break missingId;
      }

      id = R.id.tvServerName;
      TextView serverNameText = ViewBindings.findChildViewById(rootView, id);
      if (serverNameText == null) {
        break missingId;
      }

      id = R.id.vgHeader;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.vgServer;
      CardView serverCard = ViewBindings.findChildViewById(rootView, id);
      if (serverCard == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast runs last, so any missing id is reported
      // ahead of a root type mismatch.
      return new ConnectionFragmentBinding((ConstraintLayout) rootView, connectionButton,
          backgroundOverlay, serverIcon, goPremiumLayout, rateAppLayout, shareAppLayout,
          statusLayout, trafficLayout, trialTimerLayout, trialBannerView, trialView, serverNameText,
          headerContainer, serverCard);
    }
    // Reached only through a break, and the message holds the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
