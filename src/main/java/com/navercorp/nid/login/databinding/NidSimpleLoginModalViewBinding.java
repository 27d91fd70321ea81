/*
 * Typed references to the header, recyclerView, space and customToast views of
 * R.layout.nid_simple_login_modal_view, rooted at a ConstraintLayout. inflate builds the tree, and
 * bind looks up each child by id in that order. bind returns a binding only when all four exist,
 * and the first missing one raises a NullPointerException naming its resource.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/**
 * Binding for R.layout.nid_simple_login_modal_view (the simple-login modal: its header, the id list, the spacer shown under a single id and the toast stub).
 */
public final class NidSimpleLoginModalViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final NidModalHeaderView header;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final Space space;
  /**
   * This is the ViewStub itself, found at bind time. Once inflated, a stub is removed from the
   * hierarchy, so this field keeps pointing at the stub, not at the view it inflated.
   */
  @NonNull
  public final ViewStub customToast;

  private NidSimpleLoginModalViewBinding(@NonNull ConstraintLayout rootView, @NonNull NidModalHeaderView header, @NonNull RecyclerView recyclerView, @NonNull Space space, @NonNull ViewStub customToast) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
    this.space = space;
    this.customToast = customToast;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleLoginModalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleLoginModalViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent false lets the parent shape the layout params without attaching. addView
    // attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_simple_login_modal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleLoginModalViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      // Each lookup's result is cast to its field's type, so a view of another class under one of
      // these ids throws ClassCastException rather than the missing-view error.
      NidModalHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }
      id = R.id.customToast;
      ViewStub customToast = ViewBindings.findChildViewById(rootView, id);
      if (customToast == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new NidSimpleLoginModalViewBinding((ConstraintLayout) rootView, header, recyclerView, space, customToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
