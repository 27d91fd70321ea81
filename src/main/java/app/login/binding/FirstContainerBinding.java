/*
 * Gives typed access to one LinearLayout child, firstContainer, inside a LinearLayout root.
 * inflate creates the view tree without attaching it and adds it to the parent only if asked. It
 * then passes the tree to bind, which throws at once if the child is absent.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class FirstContainerBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstContainer;

  private FirstContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstContainer) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstContainerBinding bind(@NonNull View rootView) {
    int id = R.id.first_container;
    // findChildViewById returns null when no view below the root has this ID, and also when the
    // root is not a ViewGroup.
    LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
    if (firstContainer == null) {
      // With only one required view there is no labelled block; the ID is turned into its resource
      // name directly for the error message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FirstContainerBinding((LinearLayout) rootView, firstContainer);
  }

  @NonNull
  public static FirstContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the parent only provides layout params; adding happens in the branch
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.social_login_first_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
