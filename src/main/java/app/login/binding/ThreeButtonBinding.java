/*
 * Binds a layout with three required FrameLayout children to typed fields. inflate creates the
 * view tree and passes its root to bind, which checks each child in turn before building the
 * binding. A missing child stops the lookups and raises a NullPointerException naming that child's
 * resource id, so a constructed binding always holds all three views.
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

public final class ThreeButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout viewDeleteId;

  @NonNull
  public final FrameLayout viewLogout;

  @NonNull
  public final FrameLayout viewOtn;

  private ThreeButtonBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout viewDeleteId,
      @NonNull FrameLayout viewLogout, @NonNull FrameLayout viewOtn) {
    this.rootView = rootView;
    this.viewDeleteId = viewDeleteId;
    this.viewLogout = viewLogout;
    this.viewOtn = viewOtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_simple_item_login_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeButtonBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so a break out of the labeled block leaves it on the id
    // that failed; for example, if viewDeleteId and viewLogout are found but viewOtn is not, the
    // message names the viewOtn resource.
    int id;
    missingId: {
      id = com.navercorp.nid.login.R.id.viewDeleteId;
      FrameLayout viewDeleteId = ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteId == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.viewLogout;
      FrameLayout viewLogout = ViewBindings.findChildViewById(rootView, id);
      if (viewLogout == null) {
        break missingId;
      }

      id = com.navercorp.nid.login.R.id.viewOtn;
      FrameLayout viewOtn = ViewBindings.findChildViewById(rootView, id);
      if (viewOtn == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new ThreeButtonBinding((LinearLayout) rootView, viewDeleteId, viewLogout, viewOtn);
    }
    // Reached only through a break, so getResourceName resolves the one id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
