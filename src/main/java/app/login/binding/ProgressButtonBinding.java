/*
 * Binds the nid_rounded_button_view layout: an AppCompatButton and a LottieAnimationView named
 * progressAnimation inside a ConstraintLayout root. inflate creates the tree, and bind finds both
 * children in that order. It returns a binding only when both exist, and otherwise throws a
 * NullPointerException naming the first absent one.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class ProgressButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  /**
   * Lottie's animation view; this binding only holds the reference and does not start or stop it.
   */
  @NonNull
  public final LottieAnimationView progressAnimation;

  private ProgressButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull LottieAnimationView progressAnimation) {
    this.rootView = rootView;
    this.button = button;
    this.progressAnimation = progressAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards only on request, so bind sees the layout's own
    // root.
    View root = inflater.inflate(com.navercorp.nid.login.R.layout.nid_rounded_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      id = com.navercorp.nid.login.R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Reached only if button was found; if progressAnimation is missing, the error names
      // progressAnimation, not button.
      id = com.navercorp.nid.login.R.id.progressAnimation;
      LottieAnimationView progressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (progressAnimation == null) {
        break missingId;
      }

      // Both lookups succeeded; the root is cast to ConstraintLayout, throwing ClassCastException
      // for any other root type.
      return new ProgressButtonBinding((ConstraintLayout) rootView, button, progressAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
