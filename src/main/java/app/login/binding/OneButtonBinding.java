/*
 * Binds a layout with one required FrameLayout child to a typed field. inflate builds the view
 * tree and passes its root to bind, which looks up viewDeleteId and wraps it together with the
 * LinearLayout root.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OneButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout viewDeleteId;

  private OneButtonBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout viewDeleteId) {
    this.rootView = rootView;
    this.viewDeleteId = viewDeleteId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params and the addView
    // below does the attaching; that call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_simple_item_logout_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneButtonBinding bind(@NonNull View rootView) {
    int id = com.navercorp.nid.login.R.id.viewDeleteId;
    FrameLayout viewDeleteId = ViewBindings.findChildViewById(rootView, id);
    // When the child is absent, the resource name of its id goes into the exception message.
    if (viewDeleteId == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the inflated root to be a LinearLayout, or it fails with
    // ClassCastException.
    return new OneButtonBinding((LinearLayout) rootView, viewDeleteId);
  }
}
