/*
 * Holds typed references to the handle and outside views of the nid_modal_handle_view layout.
 * Either inflate overload builds the view tree and hands its root to bind. bind finds both views
 * under that root, or throws a NullPointerException naming the first one it cannot find.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetHandleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout handle;

  @NonNull
  public final LinearLayout outside;

  /**
   * Private, so bind is the only way to create an instance; every field is set once here and never
   * reassigned.
   */
  private BottomSheetHandleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout handle, @NonNull LinearLayout outside) {
    this.rootView = rootView;
    this.handle = handle;
    this.outside = outside;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetHandleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetHandleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater generate layout parameters for the root, but attaching is
    // left to the check below. When attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_modal_handle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetHandleBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    // If handle is found but outside is not, the break leaves id at R.id.outside, and the message
    // names outside.
    missingId: {
      id = com.navercorp.nid.login.R.id.handle;
      RelativeLayout handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.outside;
      LinearLayout outside = ViewBindings.findChildViewById(rootView, id);
      if (outside == null) {
        break missingId;
      }

      return new BottomSheetHandleBinding((ConstraintLayout) rootView, handle, outside);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
