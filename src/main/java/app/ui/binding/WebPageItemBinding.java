/*
 * Gives typed handles to one web page row of the item_web_page layout. inflate creates the row and
 * passes its root to bind. bind looks up the icon, then the title, and builds the binding only
 * when both are found; otherwise it throws, naming the missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import host.mate.vpn.R;

/**
 * Binds item_web_page: a LinearLayout with a page's icon and name. Fields are renamed from their
 * ids: ivIcon is icon and tvTitle is title.
 */
public final class WebPageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  private WebPageItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = ivIcon;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only the three-argument inflate, so callers always choose the parent. A null
   * parent with false returns a detached root.
   */
  @NonNull
  public static WebPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can be reported by name.
    int id;
    // The icon is looked up first. If it is missing, the title is never searched and the error
    // names ivIcon.
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast follows both lookups, so a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new WebPageItemBinding((LinearLayout) rootView, ivIcon, tvTitle);
    }
    // Example: with the icon found and tvTitle absent, the message ends in id/tvTitle, the id name
    // rather than the field name title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
