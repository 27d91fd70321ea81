/*
 * Binds the icon item layout, a RelativeLayout row holding delete and more icons, an id text and
 * an icon frame. bind resolves these views by id, either when called directly or after inflate.
 * The first absent view stops binding with a NullPointerException that names it. The root is
 * exposed both through getRoot and as itemLayout.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class IconItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final ImageView iconMore;

  /**
   * This is set to the root itself, not to a child found by id.
   */
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView textId;

  @NonNull
  public final FrameLayout viewIcon;

  private IconItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconDelete,
      @NonNull ImageView iconMore, @NonNull RelativeLayout itemLayout, @NonNull TextView textId,
      @NonNull FrameLayout viewIcon) {
    this.rootView = rootView;
    this.iconDelete = iconDelete;
    this.iconMore = iconMore;
    this.itemLayout = itemLayout;
    this.textId = textId;
    this.viewIcon = viewIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to parent only when attachToParent is set, and that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_simple_login_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run icon_delete, icon_more, text_id, then view_icon. An exit from this block
    // carries the id of the first failing check to the throw.
    missingId: {
      id = R.id.icon_delete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, but only once both
      // icons were found.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.text_id;
      TextView textId = ViewBindings.findChildViewById(rootView, id);
      if (textId == null) {
        break missingId;
      }

      id = R.id.view_icon;
      FrameLayout viewIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      return new IconItemBinding((RelativeLayout) rootView, iconDelete, iconMore, itemLayout,
          textId, viewIcon);
    }
    // This converts the id to its resource name; for example, if text_id was missing the message
    // ends in <package>:id/text_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
