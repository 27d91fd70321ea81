/*
 * Binds the nid_modal_view_activity layout, exposing its ConstraintLayout root and one child with
 * id outside. inflate builds the tree, and bind finds that child or throws a NullPointerException
 * with the resource name if it is absent.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OutsideViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view type carrying the outside id is accepted with no cast
   * failure.
   */
  @NonNull
  public final View outside;

  private OutsideViewBinding(@NonNull ConstraintLayout rootView, @NonNull View outside) {
    this.rootView = rootView;
    this.outside = outside;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutsideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutsideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs. If
    // attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_modal_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutsideViewBinding bind(@NonNull View rootView) {
    int id = com.navercorp.nid.login.R.id.outside;
    View outside = ViewBindings.findChildViewById(rootView, id);
    if (outside == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new OutsideViewBinding((ConstraintLayout) rootView, outside);
  }
}
