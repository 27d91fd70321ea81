/*
 * Binds the nid_social_login_round_button layout, giving a ConstraintLayout root and one required
 * AppCompatImageView field named logo. inflate builds the tree and passes it to bind, which either
 * returns the holder or throws when logo is absent.
 */
package com.navercorp.nid.login.databinding;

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

public final class NidSocialLoginRoundButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView logo;

  private NidSocialLoginRoundButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSocialLoginRoundButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSocialLoginRoundButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only by the explicit addView, which
    // throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nid_social_login_round_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSocialLoginRoundButtonBinding bind(@NonNull View rootView) {
    // A single required view needs no labelled block: a null result throws at once, with the
    // resource name ending in id/logo.
    int id = R.id.logo;
    AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
    if (logo == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(id)));
    }

    // logo is known to be non-null here. The root must be a ConstraintLayout or the cast throws
    // ClassCastException.
    return new NidSocialLoginRoundButtonBinding((ConstraintLayout) rootView, logo);
  }
}
