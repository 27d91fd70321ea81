/*
 * Binds the nid_modal_view_activity layout, giving a ConstraintLayout root and one required child
 * view named outside. inflate creates the tree and hands it to bind, which either returns the
 * holder or throws.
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

import com.navercorp.nid.login.R;

public final class NidModalViewActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View outside;

  private NidModalViewActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View outside) {
    this.rootView = rootView;
    this.outside = outside;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidModalViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidModalViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_modal_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidModalViewActivityBinding bind(@NonNull View rootView) {
    // Only one ID is checked, so no labelled block is used: the failure is thrown right where the
    // lookup returns null.
    int id = R.id.outside;
    View outside = ViewBindings.findChildViewById(rootView, id);
    if (outside == null) {
      // The message resolves the ID to its full package:type/entry name, for example one ending in
      // id/outside.
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(id)));
    }

    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new NidModalViewActivityBinding((ConstraintLayout) rootView, outside);
  }
}
