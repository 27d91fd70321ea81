/*
 * Gives typed access to a navigation bar made of a ConstraintLayout root with exit and logo image
 * views. bind looks up exit and then logo and throws an exception naming the first one absent.
 * inflate routes each newly created view through the same check.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class TopBarBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * exit and logo have the same class, so only their IDs tell them apart; bind cannot detect them
   * swapped in the layout.
   */
  @NonNull
  public final AppCompatImageView exit;

  @NonNull
  public final AppCompatImageView logo;

  private TopBarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView exit,
      @NonNull AppCompatImageView logo) {
    this.rootView = rootView;
    this.exit = exit;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so a found exit with no logo breaks out with id at the logo ID,
    // and the message names that view.
    missingId: {
      id = R.id.exit;
      AppCompatImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      return new TopBarBinding((ConstraintLayout) rootView, exit, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.passkey_bridge_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
