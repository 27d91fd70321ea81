/*
 * Binds the nid_social_login_container layout to three NidSocialLoginRoundButton fields under a
 * ConstraintLayout root. inflate creates the tree and forwards it to bind, which resolves
 * facebookLogin, googleLogin and lineLogin in that order. The holder is built only when all three
 * exist. Otherwise a NullPointerException names the first ID that was not found.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton;
import com.navercorp.nid.login.R;

public final class NidSocialLoginContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All three button fields share one type, so callers tell the buttons apart only by which field
   * they read, not by their class.
   */
  @NonNull
  public final NidSocialLoginRoundButton facebookLogin;

  @NonNull
  public final NidSocialLoginRoundButton googleLogin;

  @NonNull
  public final NidSocialLoginRoundButton lineLogin;

  private NidSocialLoginContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull NidSocialLoginRoundButton facebookLogin,
      @NonNull NidSocialLoginRoundButton googleLogin, @NonNull NidSocialLoginRoundButton lineLogin) {
    this.rootView = rootView;
    this.facebookLogin = facebookLogin;
    this.googleLogin = googleLogin;
    this.lineLogin = lineLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params. The later
    // addView attaches it only when attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.nid_social_login_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSocialLoginContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID before searching, so after a break id still holds the failing
    // one. If googleLogin is absent, facebookLogin was already found and the message names
    // googleLogin.
    missingId: {
      id = R.id.facebookLogin;
      NidSocialLoginRoundButton facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = R.id.googleLogin;
      NidSocialLoginRoundButton googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.lineLogin;
      NidSocialLoginRoundButton lineLogin = ViewBindings.findChildViewById(rootView, id);
      if (lineLogin == null) {
        break missingId;
      }

      // Reached only when all three buttons were found. The cast throws ClassCastException unless
      // the root is a ConstraintLayout.
      return new NidSocialLoginContainerBinding((ConstraintLayout) rootView, facebookLogin,
          googleLogin, lineLogin);
    }
    // The message uses the full package:type/entry resource name, not the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
