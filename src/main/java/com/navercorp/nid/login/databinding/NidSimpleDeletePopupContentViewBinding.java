/*
 * Binds the nid_simple_delete_popup_content_view layout, which exposes only its ConstraintLayout
 * root and no child fields. inflate builds the tree and passes it to bind, which does no ID
 * lookups.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.navercorp.nid.login.R;

public final class NidSimpleDeletePopupContentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private NidSimpleDeletePopupContentViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleDeletePopupContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleDeletePopupContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_simple_delete_popup_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleDeletePopupContentViewBinding bind(@NonNull View rootView) {
    // With no child IDs to check, null input is the only failure case. It throws a
    // NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout; any other view type throws ClassCastException here.
    return new NidSimpleDeletePopupContentViewBinding((ConstraintLayout) rootView);
  }
}
