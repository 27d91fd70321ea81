/*
 * Binds the id list item layout: a ConstraintLayout with a button area, delete and menu images, an
 * id text and the loggedIcon image. bind resolves those children by id in a fixed order and builds
 * the instance only when each one is found. The two inflate methods simply produce a root and pass
 * it to bind. The root is reachable both through getRoot and as layout.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class IdItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final AppCompatImageView delete;

  @NonNull
  public final AppCompatTextView idText;

  /**
   * This holds the root cast to ConstraintLayout, so layout and getRoot refer to the same view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView loggedIcon;

  @NonNull
  public final AppCompatImageView menu;

  private IdItemBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout buttonLayout,
      @NonNull AppCompatImageView delete, @NonNull AppCompatTextView idText,
      @NonNull ConstraintLayout layout, @NonNull AppCompatImageView loggedIcon,
      @NonNull AppCompatImageView menu) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.delete = delete;
    this.idText = idText;
    this.layout = layout;
    this.loggedIcon = loggedIcon;
    this.menu = menu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation here never attaches. Attaching happens below only on request, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.nid_simple_login_id_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdItemBinding bind(@NonNull View rootView) {
    // This tracks the id being looked up, so the throw after the block reports whichever view
    // broke the chain.
    int id;
    missingId: {
      // The order here decides which missing view is reported: button_layout first, then delete,
      // id_text, logged_icon and menu.
      id = R.id.button_layout;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.delete;
      AppCompatImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.id_text;
      AppCompatTextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a wrong root type is noticed, as a
      // ClassCastException, only after button_layout, delete and id_text were found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.logged_icon;
      AppCompatImageView loggedIcon = ViewBindings.findChildViewById(rootView, id);
      if (loggedIcon == null) {
        break missingId;
      }

      id = R.id.menu;
      AppCompatImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      return new IdItemBinding((ConstraintLayout) rootView, buttonLayout, delete, idText, layout,
          loggedIcon, menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
