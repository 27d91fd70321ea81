/*
 * Binds the nid_highlight_message_view layout: a ConstraintLayout root plus the highlight and
 * message text views and an icon button. bind exposes the root twice, once through getRoot and
 * once as the public container field. It then finds the other three views under that root, failing
 * with a NullPointerException that names the first missing one.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HighlightMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object that getRoot returns, not a separate child looked up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView highlight;

  @NonNull
  public final AppCompatButton icon;

  @NonNull
  public final AppCompatTextView message;

  private HighlightMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView highlight,
      @NonNull AppCompatButton icon, @NonNull AppCompatTextView message) {
    this.rootView = rootView;
    this.container = container;
    this.highlight = highlight;
    this.icon = icon;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_highlight_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightMessageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      // The root view itself serves as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = com.navercorp.nid.login.R.id.highlight;
      AppCompatTextView highlight = ViewBindings.findChildViewById(rootView, id);
      if (highlight == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.icon;
      // The icon id must belong to an AppCompatButton or a subclass; any other view type fails the
      // cast in this assignment.
      AppCompatButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through container, as the container field.
      // Changes made to the view through either reference are seen through the other.
      return new HighlightMessageBinding((ConstraintLayout) rootView, container, highlight, icon,
          message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
